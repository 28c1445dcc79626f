/*
 * Handles the SKU details reply that follows an inventory query with no owned purchase. It takes
 * the price currency code from each details entry, stores it on GooglePayHelper and in shared
 * preferences, and asks the server for an order. OrderResponseCallback turns that order into the
 * purchase flow.
 */
package com.zalbezo.gp;

import com.zalbezo.gp.account.AccountManager;
import com.zalbezo.gp.listener.OnQueryPricesListener;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.SharedPrefsUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class PriceQueryListener implements OnQueryPricesListener {
    final InventoryQueryListener inventoryCallback;

    PriceQueryListener(InventoryQueryListener inventoryCallback) {
        this.inventoryCallback = inventoryCallback;
    }

    @Override
    public final void querySuccess(ArrayList<String> responseList) {
        LogUtil.d("querySuccess");
        // No details came back for the SKU, so no order is made and the attempt ends.
        if (responseList.size() == 0) {
            inventoryCallback.payHelper.notifyPayFailure();
            LogUtil.i("queryFaile responseList 为 0 ");
        } else {
            for (String thisResponse : responseList) {
                JSONObject object = null;
                try {
                    object = new JSONObject(thisResponse);
                    // This must be set before submitGoogleOrder, because OrderResponseCallback
                    // puts currencyCode in the tenth payload field. getString throws if the key is
                    // absent, which skips this entry with only a stack trace.
                    inventoryCallback.payHelper.currencyCode=object.getString("price_currency_code");
                    SharedPrefsUtil.put(inventoryCallback.payHelper.context,"currency_code",inventoryCallback.payHelper.currencyCode);
                    LogUtil.d("currency_code"+inventoryCallback.payHelper.currencyCode);
                    AccountManager.getInstance().submitGoogleOrder(inventoryCallback.payHelper.context, inventoryCallback.payHelper.gameId, inventoryCallback.payHelper.serverId, inventoryCallback.payHelper.roleId, inventoryCallback.payHelper.sdkUid, inventoryCallback.payHelper.product, inventoryCallback.payHelper.amount, inventoryCallback.payHelper.cpOrderId, inventoryCallback.payHelper.sku, inventoryCallback.payHelper.coin, new OrderResponseCallback(PriceQueryListener.this));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void queryFaile() {
        inventoryCallback.payHelper.notifyPayFailure();
        LogUtil.i("queryFaile");
    }
}
