/*
 * Handles the reply of the phone-binding request. optString turns missing keys into empty strings,
 * so a reply without Code reaches the listener with "". A failed request reaches faile with an
 * empty code and a fixed network text.
 */
package com.zalbezo.gp.account;

import com.zalbezo.gp.listener.OnBindPhoneListener;
import com.zalbezo.gp.utils.HttpCallback;
import com.zalbezo.gp.utils.LogUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the phone binding (bindPhonePage): Status "1" gives success(Code); otherwise
 * faile(Code, info). Codes "109" and "110" mean the phone is already bound.
 */
final class BindPhoneCallback implements HttpCallback {

    final AccountManager manager;
    final OnBindPhoneListener listener;

    BindPhoneCallback(AccountManager manager,
                      OnBindPhoneListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        LogUtil.d("bindPhone response:" + String.valueOf(response));
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("Status");
            String Code = jsonObject.optString("Code");
            String info = jsonObject.optString("info");
            // A numeric Status 1 also matches because optString converts it. A missing Status
            // reads as "" and goes to faile.
            if (status.equals("1")) {
                listener.success(Code);
            } else {
                listener.faile(Code, info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call call, Exception e, int i) {
        listener.faile("", "No network, please check");

    }
}
