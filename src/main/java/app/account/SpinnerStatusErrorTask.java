/*
 * Runnable posted when the country-list reply has a status other than SUCCESS. It dismisses the
 * progress dialog, shows am_applicationerror and moves to page p_reg4a.
 */
package app.account;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import jp.solredex.app.R;

public final class SpinnerStatusErrorTask implements Runnable {
  public final CountryListCallback callback;

  public SpinnerStatusErrorTask(CountryListCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void run() {
    callback.host.activity.progressDialog.dismiss();
    AlertDialog.Builder builder = new AlertDialog.Builder(callback.host.activity);
    String message = callback.host.activity.getString(R.string.am_applicationerror);
    builder.setMessage(message);
    builder.setPositiveButton(callback.host.activity.getString(R.string.btn_check),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            PageSwitcher switcher = new PageSwitcher(callback.host.activity);
            switcher.showPage(R.id.p_reg4a);
          }
        });
    builder.show();
    // The switch to p_reg4a happens at once, behind the dialog. Pressing btn_check calls
    // showPage(p_reg4a) again, and that leaves the same panel shown, since it is already the only
    // visible one.
    PageSwitcher switcher = new PageSwitcher(callback.host.activity);
    switcher.showPage(R.id.p_reg4a);
  }
}
