/*
 * The result field marks the phase. On the worker thread it is still null, so run consumes and
 * posts this same object to the helper's main-thread handler. On the second run result is set, so
 * run ends the async flag and reports.
 */
package com.zalbezo.gp.google;

/**
 * Consumes one purchase on a worker thread, then posts itself to the main thread to tell the
 * listener.
 */
final class ConsumeTask implements Runnable {
    final GoogleBillingHelper helper;
    final Purchase purchase;
    final GoogleBillingHelper.ConsumeListener listener;
    BillingResult result;

    ConsumeTask(GoogleBillingHelper helper, Purchase purchase, GoogleBillingHelper.ConsumeListener listener) {
        this.helper = helper;
        this.purchase = purchase;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (result != null) {
            // The flag is cleared before the listener runs, so the listener may start the next
            // operation. If dispose ran meanwhile, setupDone is false and the listener is skipped.
            helper.flagEndAsync();
            if (helper.setupDone) {
                listener.onConsumeFinished(purchase, result);
            }
            return;
        }
        result = helper.consume(purchase);
        helper.handler.post(this);
    }
}
