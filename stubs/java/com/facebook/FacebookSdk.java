// Stand-in for the Facebook SDK (com.facebook.FacebookSdk): the stand-ins need no set-up, so the SDK
// always counts as initialised.
package com.facebook;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static boolean isInitialized() {
        return true;
    }
}
