/*
 * Callback for the sku details query: a list of JSON texts, or a bare failure.
 */
package com.zalbezo.gp.listener;

import java.util.ArrayList;

/**
 * Result of GooglePayHelper.querySkuDetails (the sku details as JSON texts).
 */
public interface OnQueryPricesListener {
    void querySuccess(ArrayList<String> responseList);

    void queryFaile();
}
