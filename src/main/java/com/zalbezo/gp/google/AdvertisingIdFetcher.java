/*
 * Background task that asks Google Play services for the device's advertising ID and saves it
 * under the "advertId" preference. GoogleSignInHelper.fetchAdvertisingId runs it on its own thread
 * because getAdvertisingIdInfo blocks and may not be called on the main thread. If the info cannot
 * be fetched, the error is printed and the stored value is left unchanged.
 */
package com.zalbezo.gp.google;

import android.content.Context;

import com.zalbezo.gp.utils.SharedPrefsUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

final class AdvertisingIdFetcher implements Runnable {
   final GoogleSignInHelper helper;
   final Context context;

   AdvertisingIdFetcher(GoogleSignInHelper helper, Context context) {
      this.helper = helper;
      this.context = context;
   }

   @Override
   public final void run() {
      AdvertisingIdClient.Info info = null;

      try {
         info = AdvertisingIdClient.getAdvertisingIdInfo(this.context.getApplicationContext());
      } catch (GooglePlayServicesNotAvailableException e) {
         e.printStackTrace();
      } catch (GooglePlayServicesRepairableException e) {
         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      }

      if(info != null) {
         try {
            String id = info.getId();
            // String.valueOf turns a null ID into the text "null", and that text is stored as it
            // is.
            SharedPrefsUtil.put(this.context.getApplicationContext(), "advertId", String.valueOf(id));
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }
}
