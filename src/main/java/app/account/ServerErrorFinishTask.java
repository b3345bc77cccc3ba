/*
 * Shows the generic server-error message for RegisterResultHandler, with an OK button that
 * finishes the activity. Unlike ServerErrorDialogTask, it leaves the progress dialog untouched.
 */
package app.account;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import jp.solredex.app.R;

public final class ServerErrorFinishTask implements Runnable {
  public final RegisterResultHandler holder;

  public ServerErrorFinishTask(RegisterResultHandler in) {
    holder = in;
  }

  @Override
  public void run() {
    AlertDialog.Builder builder =
        new AlertDialog.Builder(holder.activityHolder.activity);
    String message = holder.activityHolder.activity.getString(R.string.am_servererr);
    builder.setMessage(message);
    builder.setPositiveButton(
        holder.activityHolder.activity.getString(R.string.btn_ok),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            holder.activityHolder.activity.finish();
          }
        });
    builder.show();
  }
}
