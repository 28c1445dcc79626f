/*
 * Maps the password-change reply onto ChangePasswordListener. For example,
 * {"Status":"0","Code":"203","info":""} sends "203" to onError, while a non-empty info would be
 * sent in its place. A failed request reports onError with a fixed network text.
 */
package com.zalbezo.gp.account;

import com.zalbezo.gp.listener.ChangePasswordListener;
import com.zalbezo.gp.utils.HttpCallback;
import com.zalbezo.gp.utils.LogUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the password change (editPwdPage): Status "1" is success; otherwise the server's info
 * text (or its Code when there is none) goes to onError.
 */
final class EditPwdCallback implements HttpCallback {

    final AccountManager manager;
    final ChangePasswordListener listener;

    EditPwdCallback(AccountManager manager,
                    ChangePasswordListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        LogUtil.d("editPwd response:" + String.valueOf(response));
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("Status");
            String Code = jsonObject.optString("Code");
            String info = jsonObject.optString("info");
            if (status.equals("1")) {
                listener.onSuccess();
            } else {
                // optString gives "" for a missing info as well as an empty one, so both fall back
                // to Code.
                listener.onError(info.equals("") ? Code : info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call call, Exception e, int i) {
        listener.onError("No network, please check");

    }
}
