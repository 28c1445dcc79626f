/*
 * The dialog gets a FloatDialogCallback that wraps this listener and reaches the FloatLayout
 * through the floatLayout field. The dialog object itself is not kept.
 */
package com.zalbezo.gp.floats;

import android.view.View;

import com.zalbezo.gp.ui.BindDialog;

/**
 * Runs the shared item-click handling, then opens a BindDialog.
 */
final class BindClickListener implements View.OnClickListener {
   final FloatLayout floatLayout;

   BindClickListener(FloatLayout floatLayout) {
      this.floatLayout = floatLayout;
   }

   @Override
   public final void onClick(View view) {
      this.floatLayout.onItemClick(view);
      new BindDialog(this.floatLayout.activity, new FloatDialogCallback(this));
   }
}
