/*
 * WebChromeClient for the terms WebView; its progress override only passes through to the default
 * behaviour.
 */
package app.account;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class TermsChromeClient extends WebChromeClient {
    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
