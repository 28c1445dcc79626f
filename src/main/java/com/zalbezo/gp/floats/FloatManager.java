/*
 * Tracks whether the floating button layout for one Activity is shown, and forwards show and
 * dismiss requests to that Activity's FloatLayout. The showing flag makes repeated show or
 * showWithInfo calls no-ops until dismiss. dismiss removes the layout only while it is shown. A
 * call with a different Activity yields a new manager, so showing starts out false for it.
 */
package com.zalbezo.gp.floats;

import android.app.Activity;

import com.zalbezo.gp.utils.SharedPrefsUtil;

public class FloatManager {
   private Activity activity;
   private boolean showing = false;
   private static FloatManager instance;

   private FloatManager(Activity activity) {
      this.activity = activity;
   }

   /**
    * One manager per Activity: a call with another Activity (the game started again) gets a new
    * manager for it.
    */
   public static FloatManager getInstance(Activity activity) {
      if(instance == null || instance.activity != activity) {
         synchronized(FloatManager.class) {
            if(instance == null || instance.activity != activity) {
               instance = new FloatManager(activity);
            }
         }
      }

      return instance;
   }

   public final void showWithInfo(String serverId, String roleId, String userId) {
      if(!this.showing) {
         FloatLayout.getInstance(this.activity).show(serverId, roleId, userId);
         this.showing = true;
      }
   }

   public final void show() {
      if(!this.showing) {
         FloatLayout.getInstance(this.activity).showDefault();
         this.showing = true;
      }
   }

   public final void dismiss() {
      // The "isnew" preference is set to false on every dismiss, even when nothing is showing.
      SharedPrefsUtil.put(this.activity, "isnew", Boolean.valueOf(false));
      if(this.showing) {
         FloatLayout.getInstance(this.activity).remove();
         this.showing = false;
      }
   }
}
