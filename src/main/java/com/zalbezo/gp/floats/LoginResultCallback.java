package com.zalbezo.gp.floats;

import com.zalbezo.gp.listener.ClientInfoListener;
import com.zalbezo.gp.ui.FloatShareDialog;

/**
 * Opens FloatShareDialog with the first two submitted values. A cancelled fetch opens nothing.
 */
final class LoginResultCallback implements ClientInfoListener {
   final ShareClickListener clickListener;

   LoginResultCallback(ShareClickListener clickListener) {
      this.clickListener = clickListener;
   }

   @Override
   public final void onSuccess(String first, String second, String third) {
      new FloatShareDialog(this.clickListener.floatLayout.activity, first, second, new LoginDismissCallback(this));
   }

   @Override
   public final void onFailure() {
   }
}
