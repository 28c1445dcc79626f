/*
 * Main-looper handler that plays FloatWebLayout's snap to an edge. Each message 2 places the
 * window one step further between slideStartX and slideStartX - slideDistance and posts a
 * WebLayoutTickRunnable 16 ms later. Message 1 only sets animating, and message 3 is ignored.
 */
package com.zalbezo.gp.floats;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class WebLayoutHandler extends Handler {
    final FloatWebLayout owner;

    WebLayoutHandler(FloatWebLayout floatWebLayout, Looper looper) {
        super(looper);
        this.owner = floatWebLayout;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                return;
            case 1:
                this.owner.animating = true;
                return;
            case 2:
                // Reached on the tick after the last step, when stepCount is targetSteps + 1; the
                // window becomes clickable again and no further tick is posted.
                if (this.owner.stepCount == this.owner.targetSteps + 1) {
                    this.owner.clickable = true;
                }
                this.owner.targetSteps = Math.max(1, (int) (2 * this.owner.edgeMargin * Math.abs(this.owner.slideDistance) / this.owner.screenWidth));
                if (this.owner.stepCount <= this.owner.targetSteps) {
                    this.owner.layoutParams.x = ((int) (this.owner.slideStartX - this.owner.stepCount * this.owner.slideDistance / this.owner.targetSteps));
                    this.owner.windowManager.updateViewLayout(this.owner.floatView, this.owner.layoutParams);
                    this.owner.stepCount++;
                    this.owner.handler.postDelayed(new WebLayoutTickRunnable(this), 16L);
                }
                break;
        }
    }
}
