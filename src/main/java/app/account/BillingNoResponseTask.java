package app.account;

import android.content.DialogInterface;

import androidx.appcompat.app.b_2;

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
    b_2.a_2 builder = new b_2.a_2(owner.context);
    String message = owner.context.getString(R.string.am_servernoresponse);
    builder.a.f = message;
    builder.d("OK",
      new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
      });
    builder.e();
  }
}
