/*
 * At process start, before any Activity, stores the application context in FcmPush.context for the
 * push code. It then initialises AppsFlyer with the dev key and an AppsFlyerAttributionListener,
 * and starts tracking after init.
 */
package com.zalbezo.gp;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;
import com.zalbezo.gp.push.FcmPush;

/**
 * The host's application: it hands its context to the SDK (FcmPush.context) and starts AppsFlyer.
 */
public class EGameApplication extends Application {
    private static final String APPSFLYER_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    @Override
    public void onCreate() {
        super.onCreate();
        FcmPush.context = getApplicationContext();
        AppsFlyerLib.getInstance().init(APPSFLYER_DEV_KEY, new AppsFlyerAttributionListener(this), getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(this);
    }
}
