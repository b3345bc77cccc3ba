package app.account;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import jp.solredex.app.R;

public final class SpinnerErrorRetryTask implements Runnable {
  public final CountryListCallback callback;

  public SpinnerErrorRetryTask(CountryListCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void run() {
    // Posted when the country list status is not SUCCESS. It sets am_applicationerror.
    callback.host.activity.progressDialog.dismiss();
    AlertDialog.Builder builder = new AlertDialog.Builder(callback.host.activity);
    String message = callback.host.activity.getString(R.string.am_applicationerror);
    builder.setMessage(message);
    builder.setPositiveButton(callback.host.activity.getString(R.string.btn_check),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            PageSwitcher swtchr = new PageSwitcher(callback.host.activity);
            swtchr.showPage(R.id.p_reg4a);
          }
        });
    builder.show();
    // Switches to p_reg4a right away, without waiting for the button. The button repeats the same
    // switch, and showPage gives the same result when called twice.
    PageSwitcher swtchr = new PageSwitcher(callback.host.activity);
    swtchr.showPage(R.id.p_reg4a);
  }
}
