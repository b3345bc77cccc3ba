/*
 * Closes the progress dialog and switches to the web view page. It then loads the start URL with
 * the device uuid and the current session id appended as query parameters.
 */
package app.account;

import jp.solredex.app.R;

public final class LoadWebViewTask implements Runnable {
  public final RegisterResponseHandler holder;

  public LoadWebViewTask(RegisterResponseHandler in) {
    holder = in;
  }

  @Override
  public void run() {
    holder.activityHolder.activity.progressDialog.dismiss();
    PageSwitcher pageSwitcher = new PageSwitcher(holder.activityHolder.activity);
    pageSwitcher.showPage(R.id.p_webview);
    // For example, uuid "u1" and ssid "s1" give "?m=ap&uuid=u1&ssid=s1", which is appended to
    // url_start.
    String param =
        "?m=ap&uuid="
            + holder.activityHolder.activity.uuidProvider.getUuid()
            + "&ssid="
            + holder.activityHolder.activity.ssid;
    holder.activityHolder.activity.mainWebView.loadUrl(
        holder.activityHolder.activity.getString(R.string.url_start) + param);
  }
}
