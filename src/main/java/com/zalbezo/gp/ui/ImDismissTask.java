/*
 * Tears down an ImDialog on the UI thread: it empties and destroys the web view, then dismisses
 * the dialog, and does nothing if either was never created.
 */
package com.zalbezo.gp.ui;

final class ImDismissTask implements Runnable {
    final ImDialog owner;

    ImDismissTask(ImDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.dialog == null || this.owner.webView == null) {
            return;
        }
        this.owner.webView.removeAllViews();
        this.owner.webView.destroy();
        this.owner.dialog.dismiss();
    }
}
