/*
 * Closes the progress dialog and shows the generic server-error message. Its OK button finishes
 * the activity, which ends the flow that posted this task. It is used with
 * RegisterResponseHandler.
 */
package app.account;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import jp.solredex.app.R;

public final class ServerErrorDialogTask implements Runnable {
  public final RegisterResponseHandler holder;

  public ServerErrorDialogTask(RegisterResponseHandler in) {
    holder = in;
  }

  @Override
  public void run() {
    // The progress dialog is dismissed before the error dialog is built, so both are not showing
    // at once.
    holder.activityHolder.activity.progressDialog.dismiss();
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
