package app.account;

import jp.solredex.app.R;

/**
 * Hides the progress dialog and switches to the p_reg4a registration page.
 */
public final class ShowRegisterPageTask implements Runnable {
  public final RegisterResponseHandler holder;

  public ShowRegisterPageTask(RegisterResponseHandler in) {
    holder = in;
  }

  @Override
  public void run() {
    holder.activityHolder.activity.progressDialog.dismiss();
    PageSwitcher pageSwitcher = new PageSwitcher(holder.activityHolder.activity);
    pageSwitcher.showPage(R.id.p_reg4a);
  }
}
