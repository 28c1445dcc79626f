package com.zalbezo.gp.floats;

import java.util.TimerTask;

/**
 * Runs on the Timer thread, so it only posts to the view's handler instead of touching views.
 */
final class FloatIdleTimerTask extends TimerTask {
   final FloatView view;

   FloatIdleTimerTask(FloatView view) {
      this.view = view;
   }

   @Override
   public final void run() {
      // Posts the idle message only while the view is neither touched nor moving
      if(!this.view.isTouching && !this.view.isMoving) {
         this.view.handler.sendEmptyMessage(0);
      }

   }
}
