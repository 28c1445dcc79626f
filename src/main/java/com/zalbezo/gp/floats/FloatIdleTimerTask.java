package com.zalbezo.gp.floats;

import java.util.TimerTask;

/**
 * Runs on the Timer thread, so it only posts to the view's handler instead of touching views.
 */
final class FloatIdleTimerTask extends TimerTask {
   final FloatLayout view;

   FloatIdleTimerTask(FloatLayout view) {
      this.view = view;
   }

   @Override
   public final void run() {
      // Posts the idle message only while the view is neither touched nor moving
      if(!this.view.touching && !this.view.touchDown) {
         this.view.handler.sendEmptyMessage(0);
      }

   }
}
