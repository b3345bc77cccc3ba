/*
 * Runnable that loads the start URL into the main WebView once. It sends language, afUid, UUID and
 * ssid as query parameters.
 */
package app.account;

import jp.solredex.app.R;

public final class LoadStartPageTask implements Runnable {
    public final LoginResponseCallback owner;

    public LoadStartPageTask(LoginResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        String param = "?m=ap&l=" + owner.outer.holder.activity.locale.getLanguage() + "&afid=" + owner.outer.holder.activity.afUid + "&uuid=" + owner.outer.holder.activity.uuidProvider.getUuid() + "&ssid=" + owner.outer.holder.activity.ssid;
        if (owner.outer.holder.activity.mainWebView != null) {
            // The load is skipped when the WebView already has back history or a current URL, so a
            // page already on screen is not replaced. A null WebView also skips the load.
            if (owner.outer.holder.activity.mainWebView.canGoBack() || owner.outer.holder.activity.mainWebView.getUrl() != null) {
                return;
            }
            owner.outer.holder.activity.mainWebView.loadUrl(owner.outer.holder.activity.getString(R.string.url_start) + param);
        }
    }
}
