/*
 * Callback for submitting a Google order, passing the raw server reply on success.
 */
package com.zalbezo.gp.listener;

/**
 * Result of AccountManager.submitGoogleOrder; on success it carries the raw reply.
 */
public interface GoogleOrderListener {
    void onSuccess(String response);

    void onFailure();
}
