/*
 * Backed by a LinkedHashMap, so getAllOwnedSkus lists skus in the order purchases were added, as a
 * new list on each call. A second purchase with the same sku replaces the first. Only code in the
 * google package can add entries, and getPurchase returns null for a sku that is not owned.
 */
package com.zalbezo.gp.google;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The purchases the user owns, by sku, as returned by an inventory query.
 */
public final class Inventory {
    final Map<String, Purchase> purchases = new LinkedHashMap<String, Purchase>();

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public List<String> getAllOwnedSkus() {
        return new ArrayList<String>(purchases.keySet());
    }

    void addPurchase(Purchase p) {
        purchases.put(p.getSku(), p);
    }
}
