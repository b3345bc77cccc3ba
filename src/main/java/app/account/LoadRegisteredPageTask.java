/*
 * Runnable posted after a successful registration. It loads the start URL into the main WebView
 * with the query m=ap, the device UUID and the activity's ssid.
 */
package app.account;

import jp.solredex.app.MainActivity;
import jp.solredex.app.R;

public final class LoadRegisteredPageTask implements Runnable {
    public final RegisterResponseHandler2 owner;

    public LoadRegisteredPageTask(RegisterResponseHandler2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MainActivity activity = owner.owner.activity;
        // The UUID and ssid are concatenated into the query string as they are, without URL
        // encoding.
        String params = "?m=ap&uuid=" + owner.owner.activity.uuidProvider.getUuid() + "&ssid=" + owner.owner.activity.ssid;
        owner.owner.activity.mainWebView.loadUrl(owner.owner.activity.getString(R.string.url_start) + params);
    }
}
