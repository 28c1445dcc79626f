/*
 * Queries the owned in-app purchases off the main thread, then delivers them on the main thread,
 * using one Runnable for both passes. The first run fills inventory through helper.queryPurchases,
 * stores a BillingResult and posts itself to helper.handler; the second run clears the helper's
 * async flag and calls the listener.
 */
package com.zalbezo.gp.google;

import com.zalbezo.gp.utils.LogUtil;

/**
 * Runs the owned-items query on a worker thread, then posts itself to the main thread to tell the
 * listener.
 */
final class InventoryQueryTask implements Runnable {
    final GoogleBillingHelper helper;
    final GoogleBillingHelper.InventoryListener listener;
    final Inventory inventory = new Inventory();
    BillingResult result;

    InventoryQueryTask(GoogleBillingHelper helper, GoogleBillingHelper.InventoryListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void run() {
        // result marks the pass: it is null on the worker thread and set before the post, and the
        // listener is skipped if setupDone is false by then.
        if (result != null) {
            helper.flagEndAsync();
            if (helper.setupDone) {
                listener.onQueryFinished(result, inventory);
            }
            return;
        }
        try {
            int response = helper.queryPurchases(inventory, "inapp");
            result = response == GoogleBillingHelper.RESULT_OK
                    ? new BillingResult(response, "Inventory refresh successful.")
                    : new BillingResult(response, "Error refreshing inventory (querying owned items).");
        } catch (Exception e) {
            LogUtil.e("Error refreshing inventory: " + e);
            result = new BillingResult(GoogleBillingHelper.ERROR_REMOTE_EXCEPTION, "Error refreshing inventory.");
        }
        helper.handler.post(this);
    }
}
