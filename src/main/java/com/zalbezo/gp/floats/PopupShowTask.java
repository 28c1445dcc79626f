/*
 * Debounced click handler that opens the floating menu popup beside the floating button. It reads
 * which screen side the button is on and stores that in the shared FloatLayout. It then inflates
 * the matching left or right layout into contentView and lets FloatLayout set up the items.
 * Finally it shows a wrap-content PopupWindow at that side of rootView, with the matching
 * animation style.
 */
package com.zalbezo.gp.floats;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalbezo.gp.utils.MResource;

final class PopupShowTask extends DebouncedClickListener {
   final FloatLayout floatLayout;

   PopupShowTask(FloatLayout floatLayout) {
      this.floatLayout = floatLayout;
   }

   @Override
   public final void onDebouncedClick() {
      this.floatLayout.resetMainButtonBackground();
      FloatLayout layout = this.floatLayout;
      // dockedRight is written first because the layout choice below, the animation and the
      // gravity all read it.
      layout.dockedRight = layout.position.isRight();
      if(layout.dockedRight) {
         layout.contentView = View.inflate(layout.activity, MResource.getIdByName(layout.activity, "layout", "float_popup_window_right"), null);
      } else {
         layout.contentView = View.inflate(layout.activity, MResource.getIdByName(layout.activity, "layout", "float_popup_window_left"), null);
      }

      FloatLayout.initPopupItems(this.floatLayout);
      layout.popupWindow = new PopupWindow(layout.contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      this.floatLayout.popupWindow.setTouchable(true);
      // With clipping off, the popup can extend past the screen edge instead of being pushed back
      // inside.
      this.floatLayout.popupWindow.setClippingEnabled(false);
      // Gravity.RIGHT (5) when docked right, Gravity.LEFT (3) otherwise
      if(this.floatLayout.dockedRight) {
         this.floatLayout.popupWindow.setAnimationStyle(MResource.getIdByName(this.floatLayout.activity, "style", "popupWindowRightAnimation"));
         this.floatLayout.popupWindow.showAtLocation(this.floatLayout.rootView, Gravity.RIGHT, 0, 0);
      } else {
         this.floatLayout.popupWindow.setAnimationStyle(MResource.getIdByName(this.floatLayout.activity, "style", "popupWindowAnimation"));
         this.floatLayout.popupWindow.showAtLocation(this.floatLayout.rootView, Gravity.LEFT, 0, 0);
      }
   }
}
