// Stand-in for the AppsFlyer SDK (com.appsflyer.AppsFlyerConversionListener): the conversion and
// attribution callbacks, under the names AppsFlyerAttributionListener implements. The stand-in has
// no attribution server, so none of them is ever called.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    void onInstallConversionFailure(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
