package app.account;

import android.content.DialogInterface;

import jp.solredex.app.R;

/**
 * Hides the progress dialog, then shows a server error. Its OK button finishes the activity, so
 * the user cannot continue past it.
 */
public final class ServerErrorDialogTask implements Runnable {
  public final RegisterResponseHandler holder;

  public ServerErrorDialogTask(RegisterResponseHandler in) {
    holder = in;
  }

  @Override
  public void run() {
    holder.activityHolder.activity.progressDialog.dismiss();
    androidx.appcompat.app.b_2.a_2 dlgMsgBlder =
        new androidx.appcompat.app.b_2.a_2(holder.activityHolder.activity);
    String message = holder.activityHolder.activity.getString(R.string.am_servererr);
    dlgMsgBlder.a.f = message;
    dlgMsgBlder.d(
        holder.activityHolder.activity.getString(R.string.btn_ok),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            holder.activityHolder.activity.finish();
          }
        });
    dlgMsgBlder.e();
  }
}
