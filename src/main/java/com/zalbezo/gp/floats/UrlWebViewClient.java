/*
 * Keeps navigation inside the floating WebView: http and https links load in the same view, any
 * other scheme or a null url is dropped, and returning true stops the WebView's own handling
 * either way. Page start and finish only run the default behaviour.
 */
package com.zalbezo.gp.floats;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UrlWebViewClient extends WebViewClient {

    private final FloatWebLayout owner;

    UrlWebViewClient(FloatWebLayout floatWebLayout) {
        this.owner = floatWebLayout;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            view.loadUrl(url);
        }
        return true;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }


    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
}
