/*
 * Runnable posted when the country-list request fails at the network level. It dismisses the
 * progress dialog and shows am_servernoresponse, and its btn_ok button finishes the activity.
 */
package app.account;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import jp.solredex.app.R;

public final class SpinnerNoResponseTask implements Runnable {
  public final CountryListCallback callback;

  public SpinnerNoResponseTask(CountryListCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void run() {
    // CountryListCallback.onFailure posts nothing before this task, so the progress is dismissed
    // only here.
    callback.host.activity.progressDialog.dismiss();
    AlertDialog.Builder builder = new AlertDialog.Builder(callback.host.activity);
    String message = callback.host.activity.getString(R.string.am_servernoresponse);
    builder.setMessage(message);
    builder.setPositiveButton(callback.host.activity.getString(R.string.btn_ok),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            callback.host.activity.finish();
          }
        });
    builder.show();
  }
}
