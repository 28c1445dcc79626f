/*
 * Loads ImTvDialog's fixed page on the UI thread, setting homeHost first so the link and location
 * checks compare against that page's host.
 */
package com.zalbezo.gp.ui;

import android.net.Uri;

final class ImTvLoadTask implements Runnable {
    final ImTvDialog owner;

    ImTvLoadTask(ImTvDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        String url = "https://www.douyu.com/5816376";
        this.owner.homeHost = Uri.parse(url).getHost();
        this.owner.webView.loadUrl(url);
    }
}
