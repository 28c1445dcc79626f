/*
 * The third fetched value is ignored. The dialog gets its activity through the listener chain, and
 * it gets a ShareCloseCallback whose onClose does nothing.
 */
package com.zalbezo.gp.floats;

import com.zalbezo.gp.listener.ClientInfoListener;
import com.zalbezo.gp.ui.FloatShareDialog;

/**
 * Opens FloatShareDialog with the first two submitted values. A cancelled fetch opens nothing.
 */
final class ShareInfoCallback implements ClientInfoListener {
   final ShareClickListener clickListener;

   ShareInfoCallback(ShareClickListener clickListener) {
      this.clickListener = clickListener;
   }

   @Override
   public final void onSuccess(String sharePic, String url, String appUrl) {
      new FloatShareDialog(this.clickListener.floatLayout.activity, sharePic, url, new ShareCloseCallback(this));
   }

   @Override
   public final void onFailure() {
   }
}
