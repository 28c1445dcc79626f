// Stand-in for the Facebook SDK (com.facebook.share.ShareApi): shares without a dialog as the
// signed-in local account; with no account signed in the callback gets onError.
package com.facebook.share;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;

public final class ShareApi {
    private ShareApi() {
    }

    public static void share(ShareContent content, FacebookCallback<Sharer.Result> callback) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            callback.onError(new FacebookException("no signed-in account"));
        } else {
            // The content is ignored and the callback runs at once, on the calling thread.
            callback.onSuccess(new Sharer.Result(token.getUserId() + "_" + System.currentTimeMillis()));
        }
    }
}
