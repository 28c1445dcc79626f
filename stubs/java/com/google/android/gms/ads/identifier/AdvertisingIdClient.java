// Stand-in for Google Play services (com.google.android.gms.ads.identifier.AdvertisingIdClient): the
// advertising id of this machine, a UUID created once and kept in SharedPreferences
// "com.google.android.gms.standin".
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public final class AdvertisingIdClient {
    private AdvertisingIdClient() {
    }

    public static synchronized Info getAdvertisingIdInfo(Context context) throws IOException, IllegalStateException,
            GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        // Never blocks or throws, unlike Play services, which throws IllegalStateException on the
        // main thread; here the id is a UUID kept in preferences.
        SharedPreferences prefs = context.getSharedPreferences("com.google.android.gms.standin", Context.MODE_PRIVATE);
        String id = prefs.getString("advertising_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("advertising_id", id).apply();
        }
        return new Info(id);
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
