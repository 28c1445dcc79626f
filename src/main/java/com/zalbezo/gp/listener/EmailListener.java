/*
 * Callback for email password reset; failure reports only an error code.
 */
package com.zalbezo.gp.listener;

/**
 * Result of AccountManager.resetPasswordByEmail.
 */
public interface EmailListener {
    void onSuccess();

    void onFailure(String code);
}
