/*
 * Interprets the server's verdict on a Google purchase and reports it to the pay manager's
 * handler, with the purchase as the message object. Status "0" becomes retryWhat, status "1"
 * becomes supplementWhat, and a transport failure becomes message 2.
 */
package com.zalbezo.gp.service;

import android.os.Message;

import com.zalbezo.gp.utils.HttpCallback;
import com.zalbezo.gp.utils.LogUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

final class AddressVerifyCallback implements HttpCallback {
    final AddressVerifyThread parent;

    AddressVerifyCallback(AddressVerifyThread thread) {
        parent = thread;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String resultCode = json.optString("status");
           
            // When status is missing or is neither 0 nor 1, neither branch runs and no message is
            // sent.
            if ("0".equals(resultCode)) {
                LogUtil.i("验证谷歌订单错误");
                // obtainMessage takes a Message bound to this handler, so sendMessage delivers it
                // on the handler's thread.
                Message msg = parent.payManager.handler.obtainMessage();
                msg.obj = parent.purchase;
                msg.what = parent.payManager.retryWhat;
                parent.payManager.handler.sendMessage(msg);
            } else if ("1".equals(resultCode)) {
                LogUtil.i("验证谷歌订单正确");
                Message msg = parent.payManager.handler.obtainMessage();
                msg.obj = parent.purchase;
                msg.what = parent.payManager.supplementWhat;
                parent.payManager.handler.sendMessage(msg);
            }
        } catch (JSONException e) {
            // An unparseable body is handled as a failed request: message 2.
            e.printStackTrace();
            parent.payManager.handler.sendEmptyMessage(2);
        }
    }

    @Override
    public final void onFailure(Call call, Exception e, int errorCode) {
        parent.payManager.handler.sendEmptyMessage(2);
    }
}
