/*
 * Receives AppsFlyer install-conversion and attribution callbacks and holds the EGameApplication
 * it was built with. Every callback body is empty, so conversion data, attribution data and
 * failure messages arrive and are then dropped.
 */
package com.zalbezo.gp;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

final class AppsFlyerAttributionListener implements AppsFlyerConversionListener {
    final EGameApplication application;

    AppsFlyerAttributionListener(EGameApplication application) {
        this.application = application;
    }

    @Override
    public final void onInstallConversionDataLoaded(Map<String, String> conversionData) {
    }

    @Override
    public final void onInstallConversionFailure(String errorMessage) {
    }

    @Override
    public final void onAppOpenAttribution(Map<String, String> attributionData) {
    }

    @Override
    public final void onAttributionFailure(String errorMessage) {
    }
}
