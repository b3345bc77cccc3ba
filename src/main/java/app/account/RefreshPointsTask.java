/*
 * Runnable that asks the page in the UI activity's main web view to run its refreshPoints script.
 * When that web view is null, it only logs the fact and does nothing else.
 */
package app.account;

import android.util.Log;
import android.webkit.WebView;

public final class RefreshPointsTask implements Runnable {
    public final ConsumeResultHandler holder;

    public RefreshPointsTask(final ConsumeResultHandler holderIn) {
        this.holder = holderIn;
    }

    public void run() {
        Log.d("billing", "M mWV do refreshPoints.");
        WebView webView = holder.uiActivity.mainWebView;
        if (webView != null) {
            webView.loadUrl("javascript:refreshPoints();");
        } else {
            Log.d("billing", "M mWV is null.");
        }
    }
}
