/*
 * Turns the account-login reply into a LoginListener call. Success requires Status "1" and Code
 * "100" and passes the Uid. Any other reply forwards the server's Code and Msg to onFailure. Parse
 * errors and transport failures send the exception text as the code with an empty message.
 */
package com.zalbezo.gp.account;

import com.zalbezo.gp.listener.LoginListener;
import com.zalbezo.gp.utils.HttpCallback;
import com.zalbezo.gp.utils.LogUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

final class OriginalLoginCallback implements HttpCallback {

    final AccountManager manager;
    final LoginListener listener;

    OriginalLoginCallback(AccountManager manager, LoginListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        LogUtil.d("原生登录接口:" + String.valueOf(response));
        String uid = "";
        try {
            JSONObject object = new JSONObject(response);
            // getString throws when Status or Code is missing, which lands in the catch and
            // reports failure; Uid and Msg use optString and default to "".
            String status = object.getString("Status");
            uid = object.optString("Uid");
            String code = object.getString("Code");
            String msg = object.optString("Msg");
            if ("1".equals(status) && "100".equals(code)) {// success
                listener.onSuccess(uid);
            } else {
                listener.onFailure(code, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onFailure(e.toString(), "");
        }
    }

    @Override
    public void onFailure(Call call, Exception e, int i) {
        // Network failure reuses the code slot of onFailure for the exception text, so listeners
        // cannot rely on that value being a numeric server code.
        listener.onFailure(e.toString(), "");
    }
}
