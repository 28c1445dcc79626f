/*
 * Turns the server's order reply into a Google Play purchase. On a reply with status 1 and code
 * 100, it reads the order data and builds a dollar-separated payload from the values startPay
 * stored plus the server's order ids. It then launches the purchase flow, whose result goes to
 * PurchaseFinishedListener. Any other reply, a parse error or a request failure ends the attempt
 * through notifyPayFailure.
 */
package com.zalbezo.gp;

import android.widget.Toast;

import com.zalbezo.gp.google.GoogleBillingHelper;
import com.zalbezo.gp.listener.GoogleOrderListener;
import com.zalbezo.gp.utils.ZalbeZoUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class OrderResponseCallback implements GoogleOrderListener {
    final PriceQueryListener queryCallback;

    OrderResponseCallback(PriceQueryListener queryCallback) {
        this.queryCallback = queryCallback;
    }

    @Override
    public final void onFailure() {
        queryCallback.inventoryCallback.payHelper.notifyPayFailure();
    }

    @Override
    public final void onSuccess(String jsonResponse) {
        if (queryCallback.inventoryCallback.payHelper.helper == null) {
            return;
        }
        try {
            JSONObject jobj = new JSONObject(jsonResponse);
            String status = jobj.optString("status");
            String code = jobj.optString("code");
            String message = jobj.optString("message");
            if (status.equals("1") && code.equals("100")) {
                // The data field is parsed again as JSON, so a missing or non-object value throws
                // and ends in the catch below.
                String data = jobj.optString("data");
                JSONObject dataObject = new JSONObject(data);

                String eyOrderId = dataObject.optString("ey_order_id");
                String cpOrderId = dataObject.optString("cp_order_id");
                String sku = dataObject.optString("sku");
                String amount = dataObject.optString("amount");
                // Amount and sku fall back to the startPay values when the server leaves them
                // empty; the two order ids have no fallback.
                if (ZalbeZoUtil.isNullOrEmpty(amount)) {
                    amount = queryCallback.inventoryCallback.payHelper.amount;
                }
                if (ZalbeZoUtil.isNullOrEmpty(sku)) {
                    sku = queryCallback.inventoryCallback.payHelper.sku;
                }
                // The placeholder keeps the last field non-empty. String.split drops trailing
                // empty strings, so an empty extra text would leave 11 fields and the listeners
                // would reject the payload.
                if (ZalbeZoUtil.isNullOrEmpty(queryCallback.inventoryCallback.payHelper.extraText)) {
                    queryCallback.inventoryCallback.payHelper.extraText = "ctext";
                }
                //拼接返回扩展字段 按顺序
                String cpExtra = queryCallback.inventoryCallback.payHelper.gameId + "$" + queryCallback.inventoryCallback.payHelper.coin + "$" + queryCallback.inventoryCallback.payHelper.serverId + "$" + queryCallback.inventoryCallback.payHelper.roleId + "$" + queryCallback.inventoryCallback.payHelper.sdkUid + "$" + amount + "$" + queryCallback.inventoryCallback.payHelper.product + "$" + cpOrderId + "$" + sku + "$" + queryCallback.inventoryCallback.payHelper.currencyCode + "$" + eyOrderId + "$" + queryCallback.inventoryCallback.payHelper.extraText;
                // The field order is fixed, indices 0 to 11, as the listeners read them: game id,
                // coin, server id, role id, SDK uid, amount, product, cp order id, sku, currency
                // code, ey order id, extra text.
                try {
                    queryCallback.inventoryCallback.payHelper.helper.launchPurchaseFlow(queryCallback.inventoryCallback.payHelper.activity, sku, "inapp", queryCallback.inventoryCallback.payHelper.purchaseListener, cpExtra);
                } catch (GoogleBillingHelper.BillingException e) {
                    e.printStackTrace();
                    queryCallback.inventoryCallback.payHelper.notifyPayFailure();
                }
            } else {
                queryCallback.inventoryCallback.payHelper.notifyPayFailure();
                Toast.makeText(queryCallback.inventoryCallback.payHelper.activity, message + "", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            queryCallback.inventoryCallback.payHelper.notifyPayFailure();
        }
    }
}
