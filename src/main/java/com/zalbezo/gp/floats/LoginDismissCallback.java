package com.zalbezo.gp.floats;

import com.zalbezo.gp.listener.CloseListener;

/**
 * Close callback for ShareDialog2. Its completion needs no further action.
 */
final class LoginDismissCallback implements CloseListener {
   final LoginResultCallback callback;

   LoginDismissCallback(LoginResultCallback callback) {
      this.callback = callback;
   }

   @Override
   public final void onClose() {
   }
}
