/*
 * Handles the server's reply to a reported Google purchase, for both the fresh-purchase and the
 * pending-purchase paths. Status 1 clears the cached order, stores the paid amount and consumes
 * the purchase, so ConsumeFinishedListener ends the attempt. Codes 409 and 466 also consume it.
 * Other error codes and network failures keep it unconsumed and save it through PayManager with
 * state 3 or 2.
 */
package com.zalbezo.gp;

import android.widget.Toast;

import com.zalbezo.gp.google.GoogleBillingHelper;
import com.zalbezo.gp.google.Purchase;
import com.zalbezo.gp.service.PayManager;
import com.zalbezo.gp.utils.HttpCallback;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.PayCacheUtil;

import okhttp3.Call;

import org.json.JSONObject;

final class ServerRequestCallback implements HttpCallback {
    final GooglePayHelper payHelper;
    final Purchase purchase;

    ServerRequestCallback(GooglePayHelper payHelper, Purchase purchase) {
        this.payHelper = payHelper;
        this.purchase = purchase;
    }

    @Override
    public final void onSuccess(String response) {
        // An empty or blank body counts as a failed report; the purchase is neither consumed nor
        // saved.
        if (response == null || "".equals(response.trim())) {
            Toast.makeText(payHelper.context, MResource.getIdByName(payHelper.context, "string", "request_order_error"), Toast.LENGTH_LONG).show();
            payHelper.notifyPayFailure();
            return;
        }
        LogUtil.d("服务器返回数据 : " + response);
        try {
            JSONObject jobj = new JSONObject(response);
            String status = jobj.optString("status");
            String message = jobj.optString("message");
            String code = jobj.optString("code");
            if (status.equals("1")) {
                // The cached order is keyed by Google's order id, the same id sent as Gorid.
                PayManager.clearOrder(payHelper.context, purchase.getOrderId());
                Toast.makeText(payHelper.context, MResource.getIdByName(payHelper.context, "string", "successful_recharge"), Toast.LENGTH_SHORT).show();
                String payData = purchase.getPayload();
                String[] appdata = payData.split("\\$");
                int len = appdata.length;
                // The payload is checked again because this callback holds only the purchase. A
                // short payload stops here after the success toast, and the purchase stays
                // unconsumed.
                if (len < 12) {
                    Toast.makeText(payHelper.context, "paydata length error " + len, Toast.LENGTH_SHORT).show();
                    return;
                }

                String lnid = appdata[4];
                //商品金额
                String amount = appdata[5];

                // The cache is cleared before saving, so it holds only this payment's amount, the
                // payload's sixth field.
                PayCacheUtil.clear();
                PayCacheUtil.save(payHelper.context, amount);
                LogUtil.v("请求成功    mHelper是否为空: " + (payHelper.helper == null));
                try {
                    payHelper.helper.consumeAsync(purchase, payHelper.consumeListener);

                } catch (GoogleBillingHelper.BillingException e) {
                    payHelper.showToast("Error consuming gas. Another async operation in progress.");
                }
            } else {
                // Every status other than 1 ends the attempt here, before the code decides whether
                // the purchase is consumed or saved.
                payHelper.notifyPayFailure();
                Toast.makeText(payHelper.context, code + ":" + message, Toast.LENGTH_SHORT).show();
                if (code.equals("409")) {
                    LogUtil.i("服务端已加过元宝");
                    try {
                        payHelper.helper.consumeAsync(purchase, payHelper.consumeListener);

                    } catch (GoogleBillingHelper.BillingException e) {
                        payHelper.showToast("Error consuming gas. Another async operation in progress.");
                    }
                } else if (code.equals("466")) {
                    LogUtil.i("黑名单支付失败");
                    try {
                        payHelper.helper.consumeAsync(purchase, payHelper.consumeListener);

                    } catch (GoogleBillingHelper.BillingException e) {
                        payHelper.showToast("Error consuming gas. Another async operation in progress.");
                    }
                } else {
                    // Other codes keep the purchase owned and record it with state 3 and the
                    // server's code and message.
                    PayManager.saveOrder(payHelper.context, purchase, "3", code + ":" + message);
                }
            }


        } catch (Exception e) {
            // Any parse or handling error stops here with only a stack trace.
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call call, Exception exception, int id) {
        payHelper.notifyPayFailure();
        // A transport failure saves the order with state 2 and the exception text; the purchase
        // stays unconsumed.
        PayManager.saveOrder(payHelper.context, purchase, "2", String.valueOf(exception));
        LogUtil.d("SECOND_REQUEST" + "Call" + call + "Exception " + exception.toString() + "arg2 " + id);
        LogUtil.d("支付成功，提交服务器失败,尝试重新请求");
        Toast.makeText(payHelper.context, MResource.getIdByName(payHelper.context, "string", "network_error_request_again"), Toast.LENGTH_LONG).show();
    }
}
