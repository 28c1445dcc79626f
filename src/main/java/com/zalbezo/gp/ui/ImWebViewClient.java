/*
 * Keeps navigation in ImDialog's web view on the host of the chat page and hands every other link
 * to the system.
 */
package com.zalbezo.gp.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ImWebViewClient extends WebViewClient {
    final ImDialog owner;

    ImWebViewClient(ImDialog owner) {
        this.owner = owner;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // A link loads here only when its host equals homeHost, ignoring letter case. A link with
        // another host, or with none, goes to whichever app handles ACTION_VIEW; if no app does,
        // the exception is printed and the link is dropped.
        if (host != null && host.equalsIgnoreCase(this.owner.homeHost)) {
            view.loadUrl(url);
        } else {
            try {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Returning true in every case stops WebView's default loading; the same-host case is
        // loaded explicitly by the loadUrl call above.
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
