/*
 * Handler on the given looper that animates a FloatLayout. Message 1 calls clearAnimPending and
 * prepareAnimation, then starts the half-left or half-right animation on the main button depending
 * on dockedRight. Message 3 calls showNewFlag. Message 2 moves the window one step of a horizontal
 * slide and posts a TickRunnable 16 ms later, which sends message 2 again; once every step is done
 * it starts the auto-hide timer.
 */
package com.zalbezo.gp.floats;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class FloatAnimHandler extends Handler {
    final FloatLayout owner;

    FloatAnimHandler(FloatLayout floatLayout, Looper looper) {
        super(looper);
        this.owner = floatLayout;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                return;
            case 1:
                FloatLayout.clearAnimPending(this.owner);
                if (this.owner.dockedRight) {
                    FloatLayout.prepareAnimation(this.owner);
                    this.owner.mainButton.startAnimation(this.owner.halfRightAnim);
                    return;
                }
                FloatLayout.prepareAnimation(this.owner);
                this.owner.mainButton.startAnimation(this.owner.halfLeftAnim);
                return;
            case 3:
                this.owner.showNewFlag();
                return;
            case 2:
        }
        // On the tick after the final step animStep equals layoutMode + 1, so beginAnimStep runs
        // once as the slide ends.
        if (this.owner.animStep == this.owner.layoutMode + 1) {
            FloatLayout.beginAnimStep(this.owner);
        }
        // Steps grow with distance: edgeMargin 20, slideDistance 540 and screenWidth 1080 give 20
        // steps, and a short slide still gets one.
        this.owner.layoutMode = Math.max(1, (int) (2 * this.owner.edgeMargin * Math.abs(this.owner.slideDistance) / this.owner.screenWidth));
        if (this.owner.animStep <= this.owner.layoutMode) {
            this.owner.layoutParams.x = ((int) (this.owner.dragOffsetX - this.owner.animStep * this.owner.slideDistance / this.owner.layoutMode));
            try {
                this.owner.windowManager.updateViewLayout(this.owner.rootView, this.owner.layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.owner.animStep++;
            this.owner.handler.postDelayed(new TickRunnable(this), 16L);
            return;
        }
        this.owner.startAutoHideTimer();
    }
}
