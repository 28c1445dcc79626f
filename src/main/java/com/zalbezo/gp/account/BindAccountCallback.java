/*
 * Turns the reply of an account-binding request into BindListener calls. Status "1" means
 * onSuccess, and any other Status sends the reply's Code to onFailure. A body that isn't JSON, or
 * a failed request, also ends in onFailure with a text. Every outcome calls exactly one listener
 * method.
 */
package com.zalbezo.gp.account;

import com.zalbezo.gp.listener.BindListener;
import com.zalbezo.gp.utils.HttpCallback;
import com.zalbezo.gp.utils.LogUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

final class BindAccountCallback implements HttpCallback {


    final AccountManager manager;
    final BindListener listener;

    BindAccountCallback(AccountManager manager,
                      BindListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        LogUtil.d("getPhonecode response:" + String.valueOf(response));
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("Status");
            String Code = jsonObject.optString("Code");
            // optString converts a numeric 1 to "1", so both forms match. A missing Status reads
            // as "" and counts as failure.
            if (status.equals("1")) {
                listener.onSuccess();
            } else {
                listener.onFailure(Code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onFailure(e.toString());
        }
    }

    @Override
    public void onFailure(Call call, Exception e, int i) {
        listener.onFailure("No network, please check");

    }
}
