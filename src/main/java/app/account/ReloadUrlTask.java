/*
 * Reloads the main web view at the start URL with the current uuid and ssid as query parameters.
 * It builds the same query as LoadWebViewTask but leaves the progress dialog and the current page
 * as they are.
 */
package app.account;

import jp.solredex.app.MainActivity;
import jp.solredex.app.R;

public final class ReloadUrlTask implements Runnable {
  public final RegisterResultHandler holder;

  public ReloadUrlTask(RegisterResultHandler in) {
    holder = in;
  }

  @Override
  public void run() {
    MainActivity act = holder.activityHolder.activity;
    String param =
        "?m=ap&uuid="
            + holder.activityHolder.activity.uuidProvider.getUuid()
            + "&ssid="
            + holder.activityHolder.activity.ssid;
    holder.activityHolder.activity.mainWebView.loadUrl(holder.activityHolder.activity.getString(R.string.url_start) + param);
  }
}
