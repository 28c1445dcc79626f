/*
 * Close listener that keeps the BindClickListener it was built with; its onClose performs no
 * action.
 */
package com.zalbezo.gp.floats;

import com.zalbezo.gp.listener.CloseListener;

final class FloatDialogCallback implements CloseListener {
   final BindClickListener clickListener;

   FloatDialogCallback(BindClickListener clickListener) {
      this.clickListener = clickListener;
   }

   @Override
   public final void onClose() {
   }
}
