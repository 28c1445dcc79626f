/*
 * Receives the outcome of a Facebook share for FloatShareDialog and only logs success, cancel or
 * error; the dialog is kept in owner.
 */
package com.zalbezo.gp.ui;

import com.zalbezo.gp.utils.LogUtil;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

final class FacebookShareCallback implements FacebookCallback
{


    public final void onSuccess(final Object result) {
        // The callback is raw, so the result arrives as Object and is cast to Sharer.Result just
        // for the log line.
        LogUtil.d("float_share_fb"+(Sharer.Result)result);
    }

    public final void onCancel() {
        LogUtil.d("onCancel");
    }

    public final void onError(final FacebookException ex) {
        LogUtil.d("error" +ex.toString());
    }

    FacebookShareCallback(FloatShareDialog owner) {
        this.owner=owner;
    }

    final  FloatShareDialog owner;
}
