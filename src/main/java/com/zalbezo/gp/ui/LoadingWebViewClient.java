/*
 * Keeps BbsDialog's web pages inside its own WebView and reacts to load events. A failed load
 * shows a toast, and a finished page switches automatic image loading back on if it was off.
 */
package com.zalbezo.gp.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zalbezo.gp.utils.MResource;

final class LoadingWebViewClient extends WebViewClient {
    final BbsDialog host;

    LoadingWebViewClient(BbsDialog bbsDialog) {
        this.host = bbsDialog;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        Toast.makeText(host.activity, MResource.getIdByName(host.activity, "string", "loading_error"), Toast.LENGTH_SHORT).show();
        super.onReceivedError(view, errorCode, description, failingUrl);

    }

    // 当页面加载结束的调用
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Images held back while the page loaded are fetched once it has finished.
        if (!host.webView.getSettings().getLoadsImagesAutomatically()) {
            host.webView.getSettings().setLoadsImagesAutomatically(true);
        }
    }

    // 当页面加载开始的时候调用
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

    }

    // 在当前 WebView 中加载链接
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Opens every link in this same view; returning true tells the WebView the URL was
        // handled, so no outside app opens it.
        view.loadUrl(url);
        return true;
    }

}
