/*
 * Chrome client that passes progress updates to the base class and leaves permission requests with
 * an empty body, so no grant or deny is called.
 */
package jp.solredex.app;

import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class MainWebChromeClient extends WebChromeClient {

    @Override
    public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
    }
}
