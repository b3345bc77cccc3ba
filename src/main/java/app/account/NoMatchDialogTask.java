/*
 * Runnable posted for any registration status other than SUCCESS or DUPLICATEUSER. It shows
 * regerr_nomatch with a btn_check button that only closes the dialog.
 */
package app.account;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import jp.solredex.app.R;

public final class NoMatchDialogTask implements Runnable {
  public final RegisterCallback callback;

  public NoMatchDialogTask(RegisterCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void run() {
    // No dismissal here, because DismissProgressTask is queued first by RegisterCallback.
    AlertDialog.Builder builder = new AlertDialog.Builder(callback.host.activity);
    String message = callback.host.activity.getString(R.string.regerr_nomatch);
    builder.setMessage(message);
    builder.setPositiveButton(callback.host.activity.getString(R.string.btn_check),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
          }
        });
    builder.show();
  }
}
