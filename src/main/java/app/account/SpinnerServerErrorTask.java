/*
 * Runnable posted when the country-list reply lacks JSON, a status or the country array. It
 * dismisses the progress dialog and shows am_servererr, and btn_ok finishes the activity.
 */
package app.account;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import jp.solredex.app.R;

public final class SpinnerServerErrorTask implements Runnable {
  public final CountryListCallback callback;

  public SpinnerServerErrorTask(CountryListCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void run() {
    callback.host.activity.progressDialog.dismiss();
    AlertDialog.Builder builder = new AlertDialog.Builder(callback.host.activity);
    // Unlike SpinnerStatusErrorTask, this path ends the activity instead of moving to another
    // page.
    String message = callback.host.activity.getString(R.string.am_servererr);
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
