package com.zalbezo.gp.floats;

import android.view.View;

import com.zalbezo.gp.ui.BbsDialog;

/**
 * Opens a BbsDialog with the layout's app id, Facebook flag and contact flag, after the shared
 * item-click handling.
 */
final class CafeClickListener implements View.OnClickListener {
   final FloatLayout floatLayout;

   CafeClickListener(FloatLayout floatLayout) {
      this.floatLayout = floatLayout;
   }

   @Override
   public final void onClick(View view) {
      this.floatLayout.onItemClick(view);
      new BbsDialog(this.floatLayout.activity, this.floatLayout.appId, this.floatLayout.facebookFlag, this.floatLayout.contactFlag, "0", "");
   }
}
