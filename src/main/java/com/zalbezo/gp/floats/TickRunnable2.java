package com.zalbezo.gp.floats;

final class TickRunnable2 implements Runnable {

    final WebLayoutHandler layoutHandler;

    TickRunnable2(WebLayoutHandler layoutHandler) {
        this.layoutHandler = layoutHandler;
    }

    @Override
    public final void run() {
        layoutHandler.owner.handler.sendEmptyMessage(2);
    }
}
