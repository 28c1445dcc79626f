// Stand-in for the Facebook SDK (com.facebook.FacebookCallback): how login, share and game request
// results reach the code, through the CallbackManager the callback was registered on.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
