/*
 * Runnable that sends an empty message with what value 2 to the FloatLayout's handler.
 */
package com.zalbezo.gp.floats;

final class FloatSendMessageTask implements Runnable {
   final FloatLayout view;

   FloatSendMessageTask(FloatLayout view) {
      this.view = view;
   }

   @Override
   public final void run() {
      this.view.handler.sendEmptyMessage(2);
   }
}
