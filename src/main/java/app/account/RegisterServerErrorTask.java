package app.account;

import android.content.DialogInterface;

import androidx.appcompat.app.b_2;

import jp.solredex.app.R;

public final class RegisterServerErrorTask implements Runnable {
  public final RegisterCallback callback;

  public RegisterServerErrorTask(RegisterCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void run() {
    // DismissProgressTask was posted earlier on the same handler, so this only sets am_servererr.
    // Pressing OK finishes the activity.
    b_2.a_2 builder = new b_2.a_2(callback.host.activity);
    String message = callback.host.activity.getString(R.string.am_servererr);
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
