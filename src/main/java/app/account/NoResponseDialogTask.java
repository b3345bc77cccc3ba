package app.account;

import android.content.DialogInterface;

import androidx.appcompat.app.b_2;

import jp.solredex.app.R;

public final class NoResponseDialogTask implements Runnable {
  public final RegisterCallback callback;

  public NoResponseDialogTask(RegisterCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void run() {
    // Progress is dismissed first so it does not remain over the am_servernoresponse message.
    // Pressing OK then finishes the activity.
    callback.host.activity.progressDialog.dismiss();
    b_2.a_2 builder = new b_2.a_2(callback.host.activity);
    String message = callback.host.activity.getString(R.string.am_servernoresponse);
    builder.a.f = message;
    builder.d(callback.host.activity.getString(R.string.btn_ok),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            callback.host.activity.finish();
          }
        });
    builder.e();
  }
}
