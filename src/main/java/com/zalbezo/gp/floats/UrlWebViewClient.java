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
    public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
        String scheme = paramString == null ? null : Uri.parse(paramString).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            paramWebView.loadUrl(paramString);
        }
        return true;
    }

    @Override
    public final void onPageStarted(WebView webViewIn, String url, Bitmap favicon) {
        super.onPageStarted(webViewIn, url, favicon);
    }


    @Override
    public final void onPageFinished(WebView paramWebView, String paramString) {
        super.onPageFinished(paramWebView, paramString);
    }
}
