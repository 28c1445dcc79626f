/*
 * Click handler for the float's main button. It acts only on the FloatLayout it was built with and
 * ignores the clicked view.
 */
package com.zalbezo.gp.floats;

import android.view.View;

final class MainButtonClickListener implements View.OnClickListener {
   final FloatLayout floatLayout;

   MainButtonClickListener(FloatLayout floatLayout) {
      this.floatLayout = floatLayout;
   }

   @Override
   public final void onClick(View view) {
      // Closes the popup first, then refreshes the new flag. This item skips onItemClick.
      this.floatLayout.dismissPopup();
      this.floatLayout.refreshNewFlag();
   }
}
