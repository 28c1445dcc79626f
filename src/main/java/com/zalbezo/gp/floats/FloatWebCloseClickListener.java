/*
 * Click listener for a FloatWebLayout control: any click closes that layout through its close
 * method.
 */
package com.zalbezo.gp.floats;

import android.view.View;

final class FloatWebCloseClickListener implements View.OnClickListener {
   final FloatWebLayout layout;

   FloatWebCloseClickListener(FloatWebLayout layout) {
      this.layout = layout;
   }

   @Override
   public final void onClick(View view) {
      this.layout.close();
   }
}
