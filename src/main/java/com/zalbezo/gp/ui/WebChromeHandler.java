/*
 * Chrome client for BbsDialog's web view; its progress override only passes the value on to the
 * default WebChromeClient handling.
 */
package com.zalbezo.gp.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebChromeHandler extends WebChromeClient {
    final BbsDialog owner;

    WebChromeHandler(BbsDialog bbsDialog) {
        this.owner = bbsDialog;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
