// Stand-in for the OneStore IAP SDK (com.onestore.iap.api.PurchaseData): a purchase, that is its
// signed JSON data (orderId, packageName, productId, purchaseTime, purchaseId, developerPayload)
// and the signature.
package com.onestore.iap.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON holds purchaseTime, but the stub has no getter for it, unlike the SDK's
 * getPurchaseTime.
 */
public final class PurchaseData {
    private final String purchaseData;
    private final String signature;
    private final JSONObject json;

    public PurchaseData(String purchaseData, String signature) throws JSONException {
        this.purchaseData = purchaseData;
        this.signature = signature;
        this.json = new JSONObject(purchaseData);
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public String getSignature() {
        return signature;
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getPackageName() {
        return json.optString("packageName");
    }

    public String getProductId() {
        return json.optString("productId");
    }

    public String getPurchaseId() {
        return json.optString("purchaseId");
    }

    public String getDeveloperPayload() {
        return json.optString("developerPayload");
    }

    @Override
    public String toString() {
        return purchaseData;
    }
}
