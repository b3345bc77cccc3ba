/*
 * Runnable posted when the registration request fails at the network level. It dismisses the
 * progress dialog and shows am_servernoresponse, and its btn_ok button finishes the activity.
 */
package app.account;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import jp.solredex.app.R;

public final class NoResponseDialogTask implements Runnable {
  public final RegisterCallback callback;

  public NoResponseDialogTask(RegisterCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void run() {
    // onFailure posts no DismissProgressTask, so this is the only dismissal on this path.
    callback.host.activity.progressDialog.dismiss();
    AlertDialog.Builder builder = new AlertDialog.Builder(callback.host.activity);
    String message = callback.host.activity.getString(R.string.am_servernoresponse);
    builder.setMessage(message);
    builder.setPositiveButton(callback.host.activity.getString(R.string.btn_ok),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            callback.host.activity.finish();
          }
        });
    builder.show();
  }
}
