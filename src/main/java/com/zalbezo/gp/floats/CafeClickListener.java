/*
 * The server, role and user ids are read from the FloatLayout when the click happens, not when the
 * listener is built. They go to the BbsDialog constructor together with the fixed values "0" and
 * "", and the dialog object is not kept.
 */
package com.zalbezo.gp.floats;

import android.view.View;

import com.zalbezo.gp.ui.BbsDialog;

/**
 * Opens a BbsDialog with the layout's server id, role id and user id, after the shared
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
      new BbsDialog(this.floatLayout.activity, this.floatLayout.serverId, this.floatLayout.roleId, this.floatLayout.userId, "0", "");
   }
}
