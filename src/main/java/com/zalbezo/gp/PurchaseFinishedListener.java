/*
 * Handles the end of the Google Play purchase flow started by OrderResponseCallback. A successful
 * purchase with a 12-field payload is reported to the server's Google callback page, and
 * ServerRequestCallback decides whether to consume it. It sends the same order_info fields as the
 * pending-purchase branch of InventoryQueryListener. A failed flow ends the attempt, and a
 * malformed payload gets the purchase consumed with no report.
 */
package com.zalbezo.gp;

import android.widget.Toast;

import com.zalbezo.gp.account.ServerConfig;
import com.zalbezo.gp.google.BillingResult;
import com.zalbezo.gp.google.GoogleBillingHelper;
import com.zalbezo.gp.google.Purchase;
import com.zalbezo.gp.utils.ZalbeZoUtil;
import com.zalbezo.gp.utils.HttpUtils;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.SharedPrefsUtil;

import java.util.HashMap;
import java.util.Map;

final class PurchaseFinishedListener implements GoogleBillingHelper.PurchaseListener {
    final GooglePayHelper payHelper;

    PurchaseFinishedListener(GooglePayHelper helper) {
        this.payHelper = helper;
    }

    @Override
    public final void onPurchaseFinished(BillingResult result, Purchase purchase) {
        LogUtil.d("Purchase finished: " + result + ", purchase: " + purchase);

        if (payHelper.helper == null) {
            return;
        }

        // A failed flow ends the attempt here, without reporting or consuming anything.
        if (result.isFailure()) {
            payHelper.notifyPayFailure();
            return;
        }

        // A purchase without a payload gets only a toast; payCallback is not called on this path.
        if (!GooglePayHelper.isPurchaseValid(purchase)) {
            payHelper.showToast("Error purchasing. Authenticity verification failed.");
            return;
        }

        LogUtil.d("Purchase successful.");
        if (purchase == null) {
            payHelper.notifyPayFailure();
            LogUtil.i("purchase null ");
            return;
        }
        final String payData = purchase.getPayload();
        // Because split drops trailing empty fields, a payload needs a non-empty last field to
        // reach 12 entries; OrderResponseCallback's placeholder extra text provides it.
        String[] appdata = payData.split("\\$");
        int len = appdata.length;
        // 12 fields are read below; a one-field payload is consumed further down without a report.
        if (len > 1 && len < 12) {
            Toast.makeText(payHelper.context, "paydata length error " + len, Toast.LENGTH_SHORT).show();
            try {
                payHelper.helper.consumeAsync(purchase,  payHelper.consumeListener);
            } catch (GoogleBillingHelper.BillingException e) {
                payHelper.showToast("Error consuming gas. Another async operation in progress.");
            }
            return;

        }
        if (appdata.length == 1) {
            try {
                payHelper.helper.consumeAsync(purchase,  payHelper.consumeListener);
            } catch (GoogleBillingHelper.BillingException e) {
                payHelper.showToast("Error consuming gas. Another async operation in progress.");
            }
            return;
        }
        LogUtil.d("payData.length" + appdata.length);
        //游戏id
        String gameid = appdata[0];
        //货币 比例
        String coin = appdata[1];

        // Indices 2 to 4 are the server id, role id and SDK uid as OrderResponseCallback wrote
        // them; the role id is sent as Uid and the SDK uid as Lnid.
        String serverid = appdata[2];
        String uid = appdata[3];

        String lnid = appdata[4];
        //商品金额
        String amount = appdata[5];

        String product = appdata[6];
        String cpOrderId = appdata[7];
        //当前商品货币code 是在queryinvertory = 方法查询之后再获取的之后所有结果都会带上
        String currencyCode = appdata[9];
        //apdata8 是组装的商品id
        String eyOrderId = appdata[10];
        String cTextStr = appdata[11];
        LogUtil.d("payAmout" + amount);
        LogUtil.d("payload" + purchase.getPayload());
        LogUtil.d("purchase ==================sku:" + purchase.getSku());
        LogUtil.d("CurrencyCode=============+" + currencyCode);

        String hdid = "" + SharedPrefsUtil.get(payHelper.context, "android_device_id", "");
        Map<String, String> payParams = new HashMap<String, String>();
        payParams.put("Success", "1");
        payParams.put("Mode", "1");
        payParams.put("game_id", gameid);
        payParams.put("Coin", coin);
        payParams.put("Product", product);
        payParams.put("Uid", uid);
        payParams.put("Amount", amount);
        payParams.put("cp_order_id", cpOrderId);
        payParams.put("Sku", purchase.getSku());
        payParams.put("Lnid", lnid);
        payParams.put("Isfix", "0");
        // Gorid is Google's order id, which ServerRequestCallback later uses to clear or save the
        // cached order.
        payParams.put("Gorid", purchase.getOrderId());
        payParams.put("ServerId", serverid);
        payParams.put("ctext", cTextStr);
        payParams.put("hdid", hdid);
        payParams.put("tax", ZalbeZoUtil.getCurrencyCode(currencyCode));
        payParams.put("CurrencyPayCode", currencyCode);
        // The purchase signature, raw JSON, package name and token are sent unchanged alongside
        // the payload fields.
        payParams.put("signture", purchase.getSignature());
        payParams.put("OriginalJson", purchase.getOriginalJson());
        payParams.put("package_name", purchase.getPackageName());
        payParams.put("receipt_token", purchase.getToken());
        payParams.put("pay_account_region", ZalbeZoUtil.getCurrencyCode(currencyCode));

        payParams.put("ey_order_id", eyOrderId);

        // spliceParam flattens the map into a single order_info string; the POST target is baseUrl
        // plus googleCallbackPage from ServerConfig.
        String orderInfo = ZalbeZoUtil.spliceParam(payParams);

        Map<String, String> params = new HashMap<>();
        params.put("order_info", orderInfo);
        // Consumption waits for the server's reply, so the purchase stays owned until
        // ServerRequestCallback consumes it.
        HttpUtils.postRequestWithParams(ServerConfig.getInstance(payHelper.context).baseUrl + ServerConfig.getInstance(payHelper.context).googleCallbackPage, params, new ServerRequestCallback(payHelper, purchase));
    }
}
