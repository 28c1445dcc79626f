/*
 * Each object in the chain ShareClickListener, ShareInfoCallback, ShareCloseCallback keeps a back
 * reference to the one before it. That is how the share dialog reaches the activity, through
 * clickListener.floatLayout.
 */
package com.zalbezo.gp.floats;

import android.view.View;

import com.zalbezo.gp.account.AccountManager;

final class ShareClickListener implements View.OnClickListener {
   final FloatLayout floatLayout;

   ShareClickListener(FloatLayout floatLayout) {
      this.floatLayout = floatLayout;
   }

   @Override
   public final void onClick(View view) {
      this.floatLayout.onItemClick(view);
      // Client info is fetched first. The share dialog opens only if that fetch submits.
      AccountManager.getInstance().fetchClientInfo(this.floatLayout.activity, new ShareInfoCallback(this));
   }
}
