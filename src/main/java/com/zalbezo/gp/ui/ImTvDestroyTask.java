/*
 * Tears down the shared ImTvDialog on the UI thread: it destroys the web view, hides and dismisses
 * the dialog, and clears the static instance so the next show() builds a new one.
 */
package com.zalbezo.gp.ui;

final class ImTvDestroyTask implements Runnable {
    final ImTvDialog owner;

    ImTvDestroyTask(ImTvDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.webView.removeAllViews();
        this.owner.webView.destroy();
        this.owner.dialog.hide();
        this.owner.dialog.dismiss();
        ImTvDialog.instance = null;
    }
}
