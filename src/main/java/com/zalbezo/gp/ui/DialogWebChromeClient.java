/*
 * Chrome client for the web dialog; progress updates go straight to the default handling, and the
 * held dialog is not used here.
 */
package com.zalbezo.gp.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class DialogWebChromeClient extends WebChromeClient {
    final WebCenterDialog owner;

    DialogWebChromeClient(WebCenterDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);
    }
}
