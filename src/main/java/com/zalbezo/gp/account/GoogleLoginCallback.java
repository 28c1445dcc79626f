/*
 * Converts the Google-login endpoint's JSON reply into a GoogleLoginListener call. Status "1"
 * delivers the Sdkuid and isnew strings to onSuccess. Any other status, unparsable JSON or a
 * transport failure calls onFailure with no details.
 */
package com.zalbezo.gp.account;

import com.zalbezo.gp.listener.GoogleLoginListener;
import com.zalbezo.gp.utils.HttpCallback;
import com.zalbezo.gp.utils.LogUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

final class GoogleLoginCallback implements HttpCallback {


    final AccountManager manager;
    final GoogleLoginListener listener;

    GoogleLoginCallback(AccountManager manager, GoogleLoginListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        LogUtil.d("谷歌登录接口: " + String.valueOf(response));
        try {
            JSONObject object = new JSONObject(response);
            // optString yields "" for missing keys, so a reply without Status counts as failure
            // rather than throwing, and a success can carry empty Sdkuid or isnew.
            String status = object.optString("Status");
            String isnew = object.optString("isnew");
            String Sdkuid = object.optString("Sdkuid");
            if (status.equals("1")) {
                listener.onSuccess(Sdkuid, isnew);
            } else {
                listener.onFailure();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onFailure();
        }
    }

    @Override
    public void onFailure(Call call, Exception e, int i) {
        listener.onFailure();

    }
}
