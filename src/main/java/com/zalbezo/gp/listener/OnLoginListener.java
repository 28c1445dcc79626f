/*
 * Login result passed to the game: server uid, or a failure code.
 */
package com.zalbezo.gp.listener;

/**
 * Login result handed to the game's side; uid is the server's user id.
 */
public interface OnLoginListener {
    void onLoginSuccessful(String uid);

    void onLoginFailed(String code);
}
