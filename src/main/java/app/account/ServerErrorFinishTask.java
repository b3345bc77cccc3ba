package app.account;

import android.content.DialogInterface;

import jp.solredex.app.R;

/**
 * Shows the server error dialog without dismissing any progress dialog. Its OK button finishes the
 * activity.
 */
public final class ServerErrorFinishTask implements Runnable {
  public final RegisterResultHandler holder;

  public ServerErrorFinishTask(RegisterResultHandler in) {
    holder = in;
  }

  @Override
  public void run() {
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
