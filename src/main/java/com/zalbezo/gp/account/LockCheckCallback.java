/*
 * Stores the lock result of checkPay's request. Only when both Status and Islock are "1" does it
 * save the current time under "locktime" and save "1" under the key it was given. In every other
 * case earlier values stay untouched. Parse errors are just printed and network failures ignored,
 * so nobody is notified either way.
 */
package com.zalbezo.gp.account;

import android.content.Context;

import com.zalbezo.gp.utils.DateUtil;
import com.zalbezo.gp.utils.HttpCallback;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.SharedPrefsUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

final class LockCheckCallback implements HttpCallback {

    final AccountManager manager;
    final Context context;

    /**
     * Preference key for the lock flag; checkPay passes the hdid, so each id keeps its own flag
     * while "locktime" is shared.
     */
    final String key;

    LockCheckCallback(AccountManager manager,
                      Context context, String key) {
        this.manager = manager;
        this.context = context;
        this.key = key;
    }

    @Override
    public void onSuccess(String response) {
        LogUtil.d("checkPay response:" + String.valueOf(response));
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("Status");
            String islock = jsonObject.optString("Islock");
            if (status.equals("1") && islock.equals("1")) {
                // The lock time is written before the flag; both writes happen only on the doubly
                // confirmed lock.
                SharedPrefsUtil.put(context, "locktime", DateUtil.getInstance().getCurrentTime());
                SharedPrefsUtil.put(context, key, islock);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call call, Exception e, int i) {

    }
}
