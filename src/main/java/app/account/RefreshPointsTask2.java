/*
 * Runnable that calls the page's JavaScript refreshPoints() in the panel's WebView, or logs under
 * the billing tag when there is no WebView.
 */
package app.account;

import android.util.Log;
import android.webkit.WebView;

public final class RefreshPointsTask2 implements Runnable {
  public final ConsumeResponseHandler owner;

  public RefreshPointsTask2(ConsumeResponseHandler owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    WebView wb = owner.panel.webView;
    if (wb != null) {
      wb.loadUrl("javascript:refreshPoints();");
    } else {
      Log.d("billing", "C mWV is null.");
    }
  }
}
