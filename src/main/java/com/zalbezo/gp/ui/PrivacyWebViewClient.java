/*
 * Shows PrivacyWebDialog's progress bar while a page loads and hides it when the page is done. It
 * shows a toast on load errors and keeps every link navigation inside the same WebView.
 */
package com.zalbezo.gp.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.Toast;

import com.zalbezo.gp.utils.MResource;

final class PrivacyWebViewClient
        extends android.webkit.WebViewClient {

    PrivacyWebViewClient(com.zalbezo.gp.ui.PrivacyWebDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description,
                                      String failingUrl) {
        Toast.makeText(owner.activity,
                MResource.getIdByName(owner.activity, "string", "loading_error"),
                Toast.LENGTH_SHORT).show();
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // 8 is View.GONE, so the bar hides once a page finishes. On pre-KitKat devices, image
        // loading is switched on here after the first page finishes.
        owner.progressBar.setVisibility(8);
        if (!owner.webView.getSettings().getLoadsImagesAutomatically()) {
            owner.webView.getSettings().setLoadsImagesAutomatically(true);
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        // 0 is View.VISIBLE.
        owner.progressBar.setVisibility(0);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning true after loadUrl makes this WebView, rather than an outside app, open the
        // link, and the bar shows again right away.
        owner.progressBar.setVisibility(0);
        webView.loadUrl(url);
        return true;
    }

    final com.zalbezo.gp.ui.PrivacyWebDialog owner;
}
