/*
 * Parses one product listing from JSON into its fields and keeps the raw string for toString.
 */
package com.zalbezo.gp.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details.
 */
public final class SkuDetails {
    String itemType;
    String type;
    String price;
    String title;
    String description;
    String productId;
    String json;

    /**
     * itemType comes from the caller and is stored separately from the "type" field in the JSON.
     */
    public SkuDetails(String itemType, String jsonSkuDetails) {
        try {
            this.itemType = itemType;
            this.json = jsonSkuDetails;
            JSONObject o = new JSONObject(this.json);
            // optString returns "" for a missing key, so absent fields become empty strings. Only
            // malformed JSON fails, and it is rethrown unchecked as JSONException.
            this.productId = o.optString("productId");
            this.type = o.optString("type");
            this.price = o.optString("price");
            this.title = o.optString("title");
            this.description = o.optString("description");
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final String toString() {
        // Returns the JSON exactly as passed in, not rebuilt from the fields.
        return "SkuDetails:" + json;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
