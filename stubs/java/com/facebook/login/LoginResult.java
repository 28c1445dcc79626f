// Stand-in for the Facebook SDK (com.facebook.login.LoginResult): what a successful login hands to
// its FacebookCallback.
package com.facebook.login;

import com.facebook.AccessToken;

public final class LoginResult {
    /**
     * There is no getAccessToken here, unlike the SDK's LoginResult.
     */
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }
}
