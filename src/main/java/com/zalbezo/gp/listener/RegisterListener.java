/*
 * Callback for registration: the new uid, or an error code.
 */
package com.zalbezo.gp.listener;

/**
 * Result of AccountManager.register.
 */
public interface RegisterListener {
    void onSuccess(String uid);

    void onFailure(String code);
}
