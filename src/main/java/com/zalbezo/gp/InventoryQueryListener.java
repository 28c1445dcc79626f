/*
 * Decides the next step of a payment once the query for owned purchases returns. If the store
 * still holds a purchase of the requested SKU with a payload, that purchase is reported to the
 * server instead of starting a new one, and ServerRequestCallback consumes it. Otherwise the SKU
 * details are queried, and PriceQueryListener carries on to order creation and the purchase flow.
 * A failed query ends the attempt via notifyPayFailure, and a payload of the wrong shape is
 * consumed without any report.
 */
package com.zalbezo.gp;

import android.widget.Toast;

import com.zalbezo.gp.account.ServerConfig;
import com.zalbezo.gp.google.BillingResult;
import com.zalbezo.gp.google.GoogleBillingHelper;
import com.zalbezo.gp.google.Inventory;
import com.zalbezo.gp.google.Purchase;
import com.zalbezo.gp.listener.OnQueryPricesListener;
import com.zalbezo.gp.utils.ZalbeZoUtil;
import com.zalbezo.gp.utils.HttpUtils;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class InventoryQueryListener implements GoogleBillingHelper.InventoryListener {
    final GooglePayHelper payHelper;

    InventoryQueryListener(GooglePayHelper helper) {
        this.payHelper= helper;
    }

    /**
     * 查询已有购买，有未处理的购买则提交服务器，否则查询商品价格后下单
     */
    @Override
    public final void onQueryFinished(BillingResult result, Inventory inv) {
        LogUtil.d("Query inventory finished.");
        // The billing helper may already be gone when this async callback arrives, so nothing
        // further runs.
        if (payHelper.helper == null) {
            return;
        }

        if (result.isFailure()) {
            payHelper.showToast("Failed to query inventory: " + result);
            payHelper.notifyPayFailure();
            return;
        }
        // Only the SKU of the current startPay call is checked. A purchase with a null payload is
        // treated as no purchase, and a new order is started.
        Purchase premiumPurchase = inv.getPurchase(payHelper.sku);
        if (premiumPurchase != null && GooglePayHelper.isPurchaseValid(premiumPurchase)) {
            LogUtil.d(" inventory query go to callback pay");
            Purchase purchase = premiumPurchase;
            if (purchase == null) {
                payHelper.notifyPayFailure();
                LogUtil.i("purchase null ");
                return;
            }
            final String payData = purchase.getPayload();
            // The separator is escaped because split takes a regex and a bare dollar sign matches
            // end of input; for example, "g$c$s$r$u$5$p$o$k$USD$e$x" gives 12 fields, and a
            // payload holding an extra dollar sign gives more, which are ignored.
            String[] appdata = payData.split("\\$");
            int len = appdata.length;
            // 12 fields are read below; a one-field payload is consumed further down without a report.
            if (len > 1 && len < 12) {
                Toast.makeText(payHelper.context, "paydata length error " + len, Toast.LENGTH_SHORT).show();
                try {
                    payHelper.helper.consumeAsync(purchase, payHelper.consumeListener);
                } catch (GoogleBillingHelper.BillingException e) {
                    payHelper.showToast("Error consuming gas. Another async operation in progress.");
                }
                return;

            }
            if (appdata.length == 1) {
                try {
                    payHelper.helper.consumeAsync(purchase, payHelper.consumeListener);
                } catch (GoogleBillingHelper.BillingException e) {
                    payHelper.showToast("Error consuming gas. Another async operation in progress.");
                }
                return;
            }
            LogUtil.d("payData.length" + appdata.length);
            // In the payload OrderResponseCallback builds, index 3 holds the role id and index 4
            // the SDK uid; they are sent as Uid and Lnid. Index 8, the payload SKU, is skipped,
            // and purchase.getSku() is sent instead.
            String gameid = appdata[0];
            String coin = appdata[1];

            String serverid = appdata[2];
            String uid = appdata[3];

            String lnid = appdata[4];
            String amount = appdata[5];

            String product = appdata[6];
            String cpOrderId = appdata[7];
            String currencyCode = appdata[9];
            String eyOrderId = appdata[10];
            String cTextStr = appdata[11];
            LogUtil.d("payAmout" + amount);
            LogUtil.d("payload" + purchase.getPayload());
            LogUtil.d("purchase ==================sku:" + purchase.getSku());
            LogUtil.d("CurrencyCode=============+" + currencyCode);

            // The device id comes from shared preferences, and the string concatenation turns the
            // stored value into a String.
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
            payParams.put("Gorid", purchase.getOrderId());
            payParams.put("ServerId", serverid);
            payParams.put("ctext", cTextStr);
            payParams.put("hdid", hdid);
            // tax and pay_account_region receive the same value, derived from the currency code.
            payParams.put("tax", ZalbeZoUtil.getCurrencyCode(currencyCode));
            payParams.put("CurrencyPayCode", currencyCode);
            payParams.put("signture", purchase.getSignature());
            payParams.put("OriginalJson", purchase.getOriginalJson());
            payParams.put("package_name", purchase.getPackageName());
            payParams.put("receipt_token", purchase.getToken());
            payParams.put("pay_account_region", ZalbeZoUtil.getCurrencyCode(currencyCode));
            payParams.put("ey_order_id", eyOrderId);

            // All fields are spliced into one order_info parameter and posted to the Google
            // callback page. ServerRequestCallback then consumes or keeps the purchase depending
            // on the reply.
            String orderInfo = ZalbeZoUtil.spliceParam(payParams);

            Map<String, String> params = new HashMap<>();
            params.put("order_info", orderInfo);
            HttpUtils.postRequestWithParams(ServerConfig.getInstance(payHelper.context).baseUrl + ServerConfig.getInstance(payHelper.context).googleCallbackPage, params, new ServerRequestCallback(payHelper, purchase));
        } else {
            // With no pending purchase, querySkuDetails calls the price listener before returning,
            // and that listener continues the flow.
            final ArrayList<String> skuList = new ArrayList<String>();
            skuList.add(payHelper.sku);
            OnQueryPricesListener listener = new PriceQueryListener(InventoryQueryListener.this);
            payHelper.querySkuDetails(skuList, listener);
            LogUtil.d("Initial inventory query finished; enabling main UI.");
        }
    }
}
