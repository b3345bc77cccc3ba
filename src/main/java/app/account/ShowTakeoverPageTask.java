package app.account;

import jp.solredex.app.R;

/**
 * Hides the progress dialog and switches to the p_reg4a takeover page.
 */
public final class ShowTakeoverPageTask implements Runnable {
  public final RegisterResponseHandler holder;

  public ShowTakeoverPageTask(RegisterResponseHandler in) {
    holder = in;
  }

  @Override
  public void run() {
    holder.activityHolder.activity.progressDialog.dismiss();
    PageSwitcher pageSwitcher = new PageSwitcher(holder.activityHolder.activity);
    pageSwitcher.showPage(R.id.p_reg4a);
  }
}
