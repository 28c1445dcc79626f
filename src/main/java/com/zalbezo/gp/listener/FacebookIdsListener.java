/*
 * Callback for server-side Facebook login: uid and is-new flag, or code and message.
 */
package com.zalbezo.gp.listener;

/**
 * Result of the Facebook login on the SDK's server (uid and the is-new flag).
 */
public interface FacebookIdsListener {
    void onSuccess(String uid, String isNew);

    void onFailure(String code, String msg);
}
