/*
 * Runnable posted when the registration reply is not usable JSON. It shows am_servererr with a
 * btn_ok button that finishes the activity. The progress dialog is left to DismissProgressTask,
 * which RegisterCallback posts before parsing.
 */
package app.account;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import jp.solredex.app.R;

public final class RegisterServerErrorTask implements Runnable {
  public final RegisterCallback callback;

  public RegisterServerErrorTask(RegisterCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void run() {
    AlertDialog.Builder builder = new AlertDialog.Builder(callback.host.activity);
    String message = callback.host.activity.getString(R.string.am_servererr);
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
