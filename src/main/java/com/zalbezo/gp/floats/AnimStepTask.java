/*
 * When run, sends an empty message with what value 2 to the owning FloatLayout's handler, leaving
 * the work to that handler.
 */
package com.zalbezo.gp.floats;

final class AnimStepTask implements Runnable {

    private final FloatLayout owner;

    AnimStepTask(FloatLayout floatLayout) {
        this.owner = floatLayout;
    }

    @Override
    public final void run() {
        owner.handler.sendEmptyMessage(2);
    }
}
