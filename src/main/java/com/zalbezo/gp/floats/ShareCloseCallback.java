/*
 * Keeps the ShareInfoCallback that created it. Because onClose does nothing, closing the share
 * dialog leaves the float unchanged.
 */
package com.zalbezo.gp.floats;

import com.zalbezo.gp.listener.CloseListener;

/**
 * Close callback for FloatShareDialog. Its completion needs no further action.
 */
final class ShareCloseCallback implements CloseListener {
   final ShareInfoCallback callback;

   ShareCloseCallback(ShareInfoCallback callback) {
      this.callback = callback;
   }

   @Override
   public final void onClose() {
   }
}
