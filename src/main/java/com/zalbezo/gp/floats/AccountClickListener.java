/*
 * Click listener for an item of a FloatLayout. It first lets the layout handle the click through
 * onItemClick, then hides the image view it was built with, and last constructs a UserCenterDialog
 * from the layout's activity, server, role and user ids.
 */
package com.zalbezo.gp.floats;

import android.view.View;
import android.widget.ImageView;

import com.zalbezo.gp.ui.UserCenterDialog;

/**
 * Opens the user center. The image view given at construction is hidden as soon as the item is
 * clicked.
 */
final class AccountClickListener implements View.OnClickListener {
   final ImageView imageView;
   final FloatLayout floatLayout;

   AccountClickListener(FloatLayout floatLayout, ImageView imageView) {
      this.floatLayout = floatLayout;
      this.imageView = imageView;
   }

   @Override
   public final void onClick(View view) {
      this.floatLayout.onItemClick(view);
      this.imageView.setVisibility(View.GONE);
      // The dialog receives the static FloatLayout.instance rather than the layout held in this
      // listener.
      new UserCenterDialog(this.floatLayout.activity, this.floatLayout.serverId, this.floatLayout.roleId, this.floatLayout.userId, FloatLayout.instance);
   }
}
