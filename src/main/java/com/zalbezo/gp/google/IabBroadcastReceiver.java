/*
 * Broadcast receiver whose onReceive does nothing with any broadcast or intent it is given.
 */
package com.zalbezo.gp.google;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {
   @Override
   public void onReceive(Context context, Intent intent) {
   }
}
