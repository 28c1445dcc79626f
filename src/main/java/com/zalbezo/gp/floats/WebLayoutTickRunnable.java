/*
 * When run, reaches the FloatLayout through WebLayoutHandler.owner and sends an empty message with
 * what value 2 to its handler.
 */
package com.zalbezo.gp.floats;

final class WebLayoutTickRunnable implements Runnable {

    final WebLayoutHandler layoutHandler;

    WebLayoutTickRunnable(WebLayoutHandler layoutHandler) {
        this.layoutHandler = layoutHandler;
    }

    @Override
    public final void run() {
        layoutHandler.owner.handler.sendEmptyMessage(2);
    }
}
