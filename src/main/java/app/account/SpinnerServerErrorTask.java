package app.account;

import android.content.DialogInterface;

import androidx.appcompat.app.b_2;

import jp.solredex.app.R;

public final class SpinnerServerErrorTask implements Runnable {
  public final CountryListCallback callback;

  public SpinnerServerErrorTask(CountryListCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void run() {
    // The country list body could not be parsed. Progress is dismissed, am_servererr is set, and
    // pressing OK finishes the activity.
    callback.host.activity.progressDialog.dismiss();
    b_2.a_2 builder = new b_2.a_2(callback.host.activity);
    String message = callback.host.activity.getString(R.string.am_servererr);
    builder.a.f = message;
    builder.d(callback.host.activity.getString(R.string.btn_ok),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            callback.host.activity.finish();
          }
        });
    builder.e();
  }
}
