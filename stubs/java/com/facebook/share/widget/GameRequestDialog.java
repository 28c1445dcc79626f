// Stand-in for the Facebook SDK (com.facebook.share.widget.GameRequestDialog): show starts
// FacebookActivity for result with request code 64208 and a new request id; when the host forwards
// that result to the CallbackManager, the registered callback gets onSuccess (RESULT_OK) or
// onCancel. The local machine has no friends to pick, so the recipients are those the result
// Intent carries in its string-array extra "recipients" (none unless a test puts them there).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GameRequestDialog {
    public static final class Result {
        private final String requestId;
        private final List<String> recipients;

        Result(String requestId, List<String> recipients) {
            this.requestId = requestId;
            this.recipients = recipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }

    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        CallbackManagerImpl.of(callbackManager).registerHandler(CallbackManagerImpl.GAME_REQUEST_CODE,
                new CallbackManagerImpl.ResultHandler() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK && data != null) {
                            String[] to = data.getStringArrayExtra(FacebookActivity.EXTRA_RECIPIENTS);
                            callback.onSuccess(new Result(data.getStringExtra(FacebookActivity.EXTRA_REQUEST_ID),
                                    to == null ? new ArrayList<String>() : Arrays.asList(to)));
                        } else {
                            callback.onCancel();
                        }
                    }
                });
    }

    /**
     * The content, message included, is not put in the Intent, so it reaches neither
     * FacebookActivity nor the result.
     */
    public void show(GameRequestContent content) {
        Intent intent = new Intent(activity, FacebookActivity.class)
                .putExtra(FacebookActivity.EXTRA_REQUEST_ID, String.valueOf(System.currentTimeMillis()));
        activity.startActivityForResult(intent, CallbackManagerImpl.GAME_REQUEST_CODE);
    }
}
