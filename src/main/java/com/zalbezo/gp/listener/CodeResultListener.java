/*
 * Callback for the SMS code request: a token on success, a message otherwise.
 */
package com.zalbezo.gp.listener;

/**
 * Result of the SMS verification-code request; on success it carries the token.
 */
public interface CodeResultListener {
    void onSuccess(String token);

    void onFailure(String msg);
}
