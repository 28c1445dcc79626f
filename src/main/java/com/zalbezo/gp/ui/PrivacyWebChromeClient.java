/*
 * Copies the WebView's load progress, from 0 to 100, onto PrivacyWebDialog's progress bar.
 * PrivacyWebViewClient shows and hides the bar.
 */
package com.zalbezo.gp.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class PrivacyWebChromeClient extends WebChromeClient {

	PrivacyWebChromeClient(com.zalbezo.gp.ui.PrivacyWebDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
        owner.progressBar.setProgress(newProgress);
        super.onProgressChanged(view, newProgress);
	}

	final com.zalbezo.gp.ui.PrivacyWebDialog owner;
}
