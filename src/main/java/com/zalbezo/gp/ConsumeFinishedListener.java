/*
 * Receives the result of consuming a purchase, the last step of every payment path, and ends the
 * pay attempt through GooglePayHelper's PayCallback whether consumption worked or not. It does
 * nothing once the billing helper is gone.
 */
package com.zalbezo.gp;

import com.zalbezo.gp.google.BillingResult;
import com.zalbezo.gp.google.GoogleBillingHelper;
import com.zalbezo.gp.google.Purchase;
import com.zalbezo.gp.utils.LogUtil;

final class ConsumeFinishedListener implements GoogleBillingHelper.ConsumeListener {
    final GooglePayHelper payHelper;

    ConsumeFinishedListener(GooglePayHelper helper) {
        payHelper = helper;
    }

    @Override
    public final void onConsumeFinished(Purchase purchase, BillingResult result) {
        LogUtil.d("Consumption finished. Purchase: " + purchase + ", result: " + result);
        if (payHelper.helper == null) {
            return;
        }

        // Both branches end in onPayFinished, because notifyPayFailure calls that same callback.
        if (result.isSuccess()) {
            LogUtil.d("Consumption successful. Provisioning.");
            if (payHelper.payCallback != null) {
                payHelper.payCallback.onPayFinished();
            }
        } else {
            payHelper.notifyPayFailure();
            LogUtil.d("Consumption faile ");
        }
    }
}
