/*
 * Posted between slide steps; running it sends message 2 to the owning layout's handler to ask for
 * the next step.
 */
package com.zalbezo.gp.floats;

final class TickRunnable implements Runnable {

    final FloatAnimHandler animHandler;

    TickRunnable(FloatAnimHandler animHandler) {
        this.animHandler = animHandler;
    }

    @Override
    public final void run() {
        animHandler.owner.handler.sendEmptyMessage(2);
    }
}
