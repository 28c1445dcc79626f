/*
 * Makes ImTvDialog's web view invisible (4 is View.INVISIBLE) on the UI thread, keeping its page
 * loaded.
 */
package com.zalbezo.gp.ui;

final class ImTvHideTask implements Runnable {
    final ImTvDialog owner;

    ImTvHideTask(ImTvDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.webView.setVisibility(4);
    }
}
