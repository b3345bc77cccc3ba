package app.account;

import android.content.DialogInterface;

import androidx.appcompat.app.b_2;

import jp.solredex.app.R;

public final class SpinnerNoResponseTask implements Runnable {
  public final CountryListCallback callback;

  public SpinnerNoResponseTask(CountryListCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void run() {
    // The country list got no response. Progress is dismissed first, then am_servernoresponse is
    // set, and pressing OK finishes the activity.
    callback.host.activity.progressDialog.dismiss();
    b_2.a_2 builder = new b_2.a_2(callback.host.activity);
    String message = callback.host.activity.getString(R.string.am_servernoresponse);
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
