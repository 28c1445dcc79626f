/*
 * Runnable that calls UILikeLayout.reportLike for the layout it was created with.
 */
package com.zalbezo.gp.ui;

final class LikeRefreshTask implements Runnable {
    final UILikeLayout layout;

    LikeRefreshTask(UILikeLayout uiLikeLayout) {
        this.layout = uiLikeLayout;
    }

    @Override
    public final void run() {
        UILikeLayout.reportLike(this.layout);
    }
}
