package com.zalbezo.gp.floats;

import com.zalbezo.gp.listener.CloseListener;

/**
 * Close callback for FloatShareDialog. Its completion needs no further action.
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
