package com.zalbezo.gp.iap;

import android.widget.Toast;

import com.zalbezo.gp.utils.HttpCallback;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.PayCacheUtil;
import com.onestore.iap.api.PurchaseData;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the server's reply to the purchase notification. The outcome depends on the "Status" and
 * "Code" fields of a JSON body. A credited purchase is then consumed, so it is not reported again.
 */
final class NotifyCallback implements HttpCallback {

    final OneStorePayment payment;
    final PurchaseData purchaseData;

    NotifyCallback(OneStorePayment payment, PurchaseData purchaseData) {
        this.payment = payment;
        this.purchaseData = purchaseData;
    }
    
     @Override
                public final void onSuccess(String response) {
                    LogUtil.d("OnestoreNotify response" + response);
                    try {
                        JSONObject json = new JSONObject(response);
                        // optString never returns null, so the equals call below cannot throw. A
                        // missing Status does not match "1" and shows Code instead.
                        String status = json.optString("Status");
                        String code = json.optString("Code");
                        // Only status "1" clears the cached order, consumes the purchase and shows
                        // the success message.
                        if (status.equals("1")) {
                            PayCacheUtil.init();
                            PayCacheUtil.clearOrder(payment.context, payment.payOrder);
                            payment.purchaseClient.consumeAsync(5, purchaseData, payment.consumeListener);
                            Toast.makeText(payment.context, MResource.getIdByName(payment.context, "string", "successful_recharge"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(payment.context, code, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException jSONException) {
                        // A reply that is not JSON is only printed, so no toast is shown and the
                        // cached order stays.
                        jSONException.printStackTrace();
                    }
                }

                @Override
                public final void onFailure(Call call, Exception exc, int i) {
                    // Any transport failure shows "404" whatever the cause, and the cached order
                    // is not cleared.
                    Toast.makeText(payment.context, "404", Toast.LENGTH_LONG).show();
                }
}
