/*
 * Click handler that first checks that the form is valid. It then switches to page p_reg2 and
 * loads the terms URL into that page's WebView. The reg_ok view is made visible only once a page
 * has finished loading, and any navigation started from inside the page is blocked.
 */
package app.account;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.solredex.app.R;

public final class TermsClickListener implements View.OnClickListener {
    public final RegistrationForm owner;

    public TermsClickListener(RegistrationForm owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // If the form is invalid, the page stays as it is and nothing is loaded.
        if (!owner.isValid()) return;

        new PageSwitcher(owner.activity).showPage(R.id.p_reg2);

        owner.activity.termsWebView = (WebView) owner.activity.findViewById(R.id.kiyaku_web);
        WebSettings settings = owner.activity.termsWebView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        // Together with clearCache below, this makes each load fetch the terms from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A 1 percent initial scale, together with overview mode and a wide viewport, starts the
        // page zoomed out to fit the screen width.
        owner.activity.termsWebView.setInitialScale(1);
        owner.activity.termsWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        owner.activity.termsWebView.setWebChromeClient(new TermsChromeClient());
        owner.activity.termsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public final void onPageFinished(WebView webView, String url) {
                // Runs after each finished load, so the confirm view cannot appear before the
                // terms page has loaded.
                owner.activity.findViewById(R.id.reg_ok).setVisibility(View.VISIBLE);
            }

            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels every navigation the page itself starts, so tapping a
                // link keeps the terms shown. The app's own loadUrl is not affected.
                return true;
            }
        });
        // m=ap is the only query parameter sent with the terms URL.
        String url = owner.activity.getString(R.string.url_kiyaku) + "?m=ap";
        owner.activity.termsWebView.clearCache(true);
        owner.activity.termsWebView.loadUrl(url);
    }
}
