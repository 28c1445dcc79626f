/*
 * Turns the registration reply into a RegisterListener call. Success needs Status "1" and Code
 * "100" and passes the Uid. Otherwise the server's Code, or the exception text on parse or
 * transport failure, goes to onFailure.
 */
package com.zalbezo.gp.account;

import com.zalbezo.gp.listener.RegisterListener;
import com.zalbezo.gp.utils.HttpCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterCallback implements HttpCallback {

    final AccountManager manager;
    final RegisterListener listener;

    RegisterCallback(AccountManager manager, RegisterListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // getString makes a missing Status or Code throw, reporting the JSONException text
            // instead of a server code.
            String status = object.getString("Status");
            String code = object.getString("Code");

            if ("1".equals(status) && "100".equals(code)) {// success
                // Uid is read only after success is confirmed and is "" if the server omits it.
                String uid = object.optString("Uid");
                listener.onSuccess(uid);
            } else {
                listener.onFailure(code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onFailure(e.toString());
        }
    }

    @Override
    public void onFailure(Call call, Exception e, int i) {
        listener.onFailure(e.toString());
    }
}
