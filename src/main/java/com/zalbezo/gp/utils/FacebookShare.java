/*
 * Shares a photo or a link to Facebook from the current Activity. A single shared instance keeps
 * the most recent Context. sharePhoto(String) downloads the image through OkHttpUtils, and
 * SharePhotoCallback passes the resulting Bitmap to sharePhoto(Bitmap). Both share paths build a
 * ShareDialog on that Context and register the caller's callback with
 * FacebookHelper.callbackManager. They show the dialog when it can present the content and
 * otherwise post directly through ShareApi.
 */
package com.zalbezo.gp.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.zalbezo.gp.facebook.FacebookHelper;
import com.facebook.FacebookCallback;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class FacebookShare {
    private static FacebookShare instance = null;
    /**
     * Must be an Activity whenever a share method runs, because it is cast to Activity to build
     * the dialog.
     */
    private Context mContext;
    private ShareDialog shareWebDialog;
    private boolean canPresentShareWebDialog;

    public static FacebookShare getInstance(Context ctx) {
        if (instance == null) {
            synchronized (FacebookShare.class) {
                if (instance == null) {
                    instance = new FacebookShare(ctx);
                }
            }
        }
        // the share dialogs are built on the caller's Activity, not on the first one, which may be gone
        instance.mContext = ctx;
        return instance;
    }

    FacebookShare(Context ctx) {
        mContext = ctx;
    }

    /**
     * A blocking download on the calling thread, so it cannot run on Android's main thread. It
     * returns null on any failure, including a body that BitmapFactory cannot decode.
     */
    public Bitmap getBitmap(String url) {
        Bitmap bm = null;
        try {
            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();
            // The cast assumes an http or https URL; other schemes fail here, fall into the catch
            // and give null.
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            int length = httpConn.getContentLength();
            conn.connect();
            InputStream is = conn.getInputStream();
            // the content length is -1 when the server does not send it
            BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);
            bm = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }

    public void sharePhoto(String url, FacebookCallback<Sharer.Result> callback) {
        // The download is asynchronous. The share starts only when SharePhotoCallback receives the
        // Bitmap, and a failed download goes to callback.onError instead.
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new SharePhotoCallback(this, callback));
    }

    public void sharePhoto(Bitmap bitmap, FacebookCallback<Sharer.Result> callback) {
        // A new dialog is built on each call, so the callback registered here applies only to this
        // share. It fires only if the Activity forwards its results to
        // FacebookHelper.callbackManager.
        shareWebDialog = new ShareDialog((Activity) this.mContext);
        shareWebDialog.registerCallback(FacebookHelper.callbackManager, callback);
        // canShow is asked about the content class, so the choice of fallback depends on the
        // content type, not on this dialog instance.
        canPresentShareWebDialog = ShareDialog.canShow(SharePhotoContent.class);
        SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
        SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
        if (canPresentShareWebDialog) {
            shareWebDialog.show(content);
        } else {
            // The fallback posts without any UI and reports to the same callback.
            ShareApi.share(content, callback);
        }
    }

    public void shareWeb(String url, FacebookCallback<Sharer.Result> callback) {
        shareWebDialog = new ShareDialog((Activity) this.mContext);
        shareWebDialog.registerCallback(FacebookHelper.callbackManager, callback);
        // Same flow as sharePhoto(Bitmap), but for link content built from the URL.
        canPresentShareWebDialog = ShareDialog.canShow(ShareLinkContent.class);
        ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build();
        if (canPresentShareWebDialog) {
            shareWebDialog.show(content);
        } else {
            ShareApi.share(content, callback);
        }
    }
}
