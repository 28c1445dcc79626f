/*
 * Callback for binding a guest account; failure carries an error code.
 */
package com.zalbezo.gp.listener;

/**
 * Result of AccountManager.bindAccount (guest account bound to a name and password).
 */
public interface BindListener {
    void onSuccess();

    void onFailure(String code);
}
