// Stand-in for the Facebook SDK (com.facebook.share.widget.ShareDialog): show starts FacebookActivity
// for result with request code 64207 and a new post id; when the host forwards that result to the
// CallbackManager, the registered callback gets onSuccess with the post id (RESULT_OK) or onCancel.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public final class ShareDialog {
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Every content type counts as showable, and the argument is ignored; the SDK's answer depends
     * on the type and on what is installed.
     */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        CallbackManagerImpl.of(callbackManager).registerHandler(CallbackManagerImpl.SHARE_REQUEST_CODE,
                new CallbackManagerImpl.ResultHandler() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK && data != null) {
                            callback.onSuccess(new Sharer.Result(data.getStringExtra(FacebookActivity.EXTRA_POST_ID)));
                        } else {
                            callback.onCancel();
                        }
                    }
                });
    }

    /**
     * The content is not put in the Intent, so it is never shown or checked.
     */
    public void show(ShareContent content) {
        Intent intent = new Intent(activity, FacebookActivity.class)
                .putExtra(FacebookActivity.EXTRA_POST_ID, String.valueOf(System.currentTimeMillis()));
        activity.startActivityForResult(intent, CallbackManagerImpl.SHARE_REQUEST_CODE);
    }
}
