/*
 * Runnable posted when registration returns DUPLICATEUSER. It shows regerr_duplicateuser with a
 * btn_check button whose click only closes the dialog, so the user stays on the form.
 */
package app.account;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import jp.solredex.app.R;

public final class DuplicateUserDialogTask3 implements Runnable {
  public final RegisterCallback callback;

  public DuplicateUserDialogTask3(RegisterCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void run() {
    // RegisterCallback has already queued DismissProgressTask ahead of this task.
    callback.host.activity.progressDialog.dismiss();
    AlertDialog.Builder builder = new AlertDialog.Builder(callback.host.activity);
    String message = callback.host.activity.getString(R.string.regerr_duplicateuser);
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
