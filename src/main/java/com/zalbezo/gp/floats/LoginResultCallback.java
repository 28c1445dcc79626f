package com.zalbezo.gp.floats;

import com.zalbezo.gp.listener.ClientInfoListener;
import com.zalbezo.gp.ui.ShareDialog2;

/**
 * Opens ShareDialog2 with the first two submitted values. A cancelled fetch opens nothing.
 */
final class LoginResultCallback implements ClientInfoListener {
   final ShareClickListener clickListener;

   LoginResultCallback(ShareClickListener clickListener) {
      this.clickListener = clickListener;
   }

   @Override
   public final void onSuccess(String sharePic, String url, String appUrl) {
      new ShareDialog2(this.clickListener.floatLayout.activity, sharePic, url, new LoginDismissCallback(this));
   }

   @Override
   public final void onFailure() {
   }
}
