/*
 * Callback for server-side Google login; the is-new flag arrives as a string.
 */
package com.zalbezo.gp.listener;

/**
 * Result of the Google login on the SDK's server (sdk uid and the is-new flag).
 */
public interface GoogleLoginListener {
    void onSuccess(String sdkUid, String isNew);

    void onFailure();
}
