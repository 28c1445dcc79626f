/*
 * Parses one store purchase from its signed JSON once, in the constructor, and keeps both the raw
 * text and the signature for later checks and reports. Getters only return what the constructor
 * stored, and PayManager splits the payload into order fields.
 */
package com.zalbezo.gp.google;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Play purchase: the signed purchase JSON (INAPP_PURCHASE_DATA) and its signature.
 */
public final class Purchase {
    final String itemType;
    final String orderId;
    final String packageName;
    final String sku;
    final String payload;
    final String token;
    /**
     * Kept verbatim, since a signature is checked over the exact text rather than over the parsed
     * fields.
     */
    final String originalJson;
    final String signature;

    Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        // Missing keys read as empty strings through optString; only JSON that cannot be parsed
        // throws.
        JSONObject o = new JSONObject(originalJson);
        this.orderId = o.optString("orderId");
        this.packageName = o.optString("packageName");
        this.sku = o.optString("productId");
        this.payload = o.optString("developerPayload");
        this.token = o.optString("purchaseToken");
        this.signature = signature;
    }

    public String getPayload() {
        return payload;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSignature() {
        return signature;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "Purchase(type:" + itemType + "):" + originalJson;
    }
}
