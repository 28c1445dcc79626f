/*
 * Callback for a password change; failure carries a message, not a code.
 */
package com.zalbezo.gp.listener;

/**
 * Result of AccountManager.changePassword.
 */
public interface ChangePasswordListener {
    void onSuccess();

    void onError(String msg);
}
