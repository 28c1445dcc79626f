/*
 * Page-event client for the web dialog. It shows a short toast when a load fails, turns image
 * loading back on once a page finishes, and keeps every followed link inside the same WebView.
 */
package com.zalbezo.gp.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zalbezo.gp.utils.MResource;

final class DialogWebViewClient extends WebViewClient {
    final WebCenterDialog owner;

    DialogWebViewClient(WebCenterDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        Toast.makeText(owner.activity, MResource.getIdByName(owner.activity, "string", "loading_error"), Toast.LENGTH_SHORT).show();
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // On devices older than KitKat, images stay off from setup until here, so they load from
        // the first finished page onward.
        if (!owner.webView.getSettings().getLoadsImagesAutomatically()) {
            owner.webView.getSettings().setLoadsImagesAutomatically(true);
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Loading the URL here and returning true keeps navigation inside this WebView rather than
        // handing it elsewhere.
        webView.loadUrl(url);
        return true;
    }
}
