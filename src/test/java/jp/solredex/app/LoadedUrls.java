package jp.solredex.app;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Keeps every URL a web view is asked to load, in order (Robolectric's own shadow keeps the last). */
@Implements(WebView.class)
public class LoadedUrls extends ShadowWebView {
    public final List<String> urls = new ArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        urls.add(url);
        // A real web view runs a javascript: URL in the page it shows; its URL stays.
        if (!url.startsWith("javascript:")) {
            super.loadUrl(url);
        }
    }
}
