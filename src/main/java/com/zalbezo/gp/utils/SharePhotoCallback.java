/*
 * Receives an image downloaded for FacebookShare.sharePhoto(String) and continues the share with
 * the Bitmap through the same FacebookShare, so the dialog uses that instance's current Context. A
 * failed download is reported to the Facebook callback as a FacebookException that carries the
 * original message.
 */
package com.zalbezo.gp.utils;

import android.graphics.Bitmap;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.zhy.http.okhttp.callback.BitmapCallback;

import okhttp3.Call;

final class SharePhotoCallback extends BitmapCallback {
    final FacebookShare share;
    final FacebookCallback callback;

    SharePhotoCallback(FacebookShare share, FacebookCallback callback) {
        super();
        this.share = share;
        this.callback = callback;
    }

    @Override
    public void onResponse(Bitmap bitmap, int id) {
        LogUtil.d("=======" + bitmap);
        share.sharePhoto(bitmap, callback);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        callback.onError(new FacebookException(e.getMessage()));
    }
}
