package app.account;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import jp.solredex.app.R;

public final class BillingNoResponseTask implements Runnable {
  public final ConsumeResponseHandler owner;

  public BillingNoResponseTask(ConsumeResponseHandler owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    // The purchase progress is dismissed, then am_servernoresponse is set. Its OK button does
    // nothing, so the activity stays open.
    owner.context.progressDialog.dismiss();
    AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
    String message = owner.context.getString(R.string.am_servernoresponse);
    builder.setMessage(message);
    builder.setPositiveButton("OK",
      new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
      });
    builder.show();
  }
}
