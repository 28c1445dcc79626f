/*
 * TimerTask running off the main thread that only sends message 1 to the layout's handler, and
 * skips the run while touching or touchDown is set.
 */
package com.zalbezo.gp.floats;

import java.util.TimerTask;

final class AutoHideTimerTask extends TimerTask {

    private final FloatLayout owner;

    AutoHideTimerTask(FloatLayout floatLayout) {
        this.owner = floatLayout;
    }

    @Override
    public final void run() {
        if ((!owner.touching) && (!owner.touchDown)) {
            owner.handler.sendEmptyMessage(1);
        }
    }
}
