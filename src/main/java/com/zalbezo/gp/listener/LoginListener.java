/*
 * Callback for account and password login: uid, or error code and message.
 */
package com.zalbezo.gp.listener;

/**
 * Result of the account and password login (AccountManager.login).
 */
public interface LoginListener {
    void onSuccess(String uid);

    void onFailure(String code, String msg);
}
