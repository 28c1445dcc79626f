/*
 * WebViewClient for FloatWebLayout's WebView. It keeps every link navigation inside that same
 * WebView and turns on automatic image loading once a page has finished.
 */
package com.zalbezo.gp.floats;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class FloatWebViewClient extends WebViewClient {
   final FloatWebLayout layout;

   FloatWebViewClient(FloatWebLayout layout) {
      this.layout = layout;
   }

   @Override
   public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
   }

   @Override
   public final void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      // The setting is changed only while it is off, so later page finishes leave it as it is.
      if(!this.layout.webView.getSettings().getLoadsImagesAutomatically()) {
         this.layout.webView.getSettings().setLoadsImagesAutomatically(true);
      }

   }

   @Override
   public final boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Loading the URL here and returning true keeps navigation in this WebView rather than
      // passing it to another app.
      view.loadUrl(url);
      return true;
   }

   @Override
   public final void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
   }
}
