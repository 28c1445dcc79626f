/*
 * Chrome client for FloatWebLayout whose progress callback only runs WebChromeClient's default
 * handling.
 */
package com.zalbezo.gp.floats;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {

    final FloatWebLayout owner;

    ProgressChromeClient(FloatWebLayout floatWebLayout) {
        this.owner = floatWebLayout;
    }

    @Override
    public final void onProgressChanged(WebView webView, int paramInt) {
        super.onProgressChanged(webView, paramInt);
    }
}
