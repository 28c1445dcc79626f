/*
 * Handles the end of the billing setup started by GooglePayHelper's constructor. On success it
 * marks setup as finished, which startPay requires before it queries inventory, and runs a first
 * inventory query through the shared inventory listener.
 */
package com.zalbezo.gp;

import com.zalbezo.gp.google.BillingResult;
import com.zalbezo.gp.google.GoogleBillingHelper;
import com.zalbezo.gp.utils.LogUtil;

final class SetupFinishedListener implements GoogleBillingHelper.SetupListener {
    final GooglePayHelper payHelper;

    SetupFinishedListener(GooglePayHelper helper) {
        this.payHelper= helper;
    }

    @Override
    public final void onSetupFinished(BillingResult result) {
        LogUtil.d("Setup finished");

        if (!result.isSuccess()) {
            payHelper.showToast("Problem setting up in-app com.android.vending.billing: " + result);
            return;
        }

        if (payHelper.helper == null) {
            return;
        }
        LogUtil.d("Setup successful. Querying inventory.");
        // This is set before the query, so later startPay calls go on to queryInventoryAsync
        // instead of ending at once.
        payHelper.setupFinished = true;
        try {
            payHelper.helper.queryInventoryAsync(payHelper.inventoryListener);
        }catch (GoogleBillingHelper.BillingException e){
            payHelper.showToast("Error querying inventory. Another async operation in progress.");
        }

    }

}
