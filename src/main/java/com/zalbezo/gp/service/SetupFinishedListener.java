/*
 * Reacts to billing setup. A failed setup goes straight to the query for other payment modes. A
 * successful one starts an asynchronous inventory query that the manager's inventoryListener
 * answers.
 */
package com.zalbezo.gp.service;

import com.zalbezo.gp.google.GoogleBillingHelper;
import com.zalbezo.gp.google.BillingResult;
import com.zalbezo.gp.utils.LogUtil;

final class SetupFinishedListener implements GoogleBillingHelper.SetupListener
{
	final PayManager.PayHandler owner;

    SetupFinishedListener(PayManager.PayHandler handler)
    {
    	owner = handler;
    }

    @Override
    public final void onSetupFinished(BillingResult result)  {
        if (!result.isSuccess()){
        	PayManager.startOtherPayQuery(owner.payManager);
            return;
        }
        // A null helper after a successful setup stops here without starting either query.
        if (owner.payManager.helper == null) return;
        LogUtil.v("开始查询商品");
        try
        {
        	// If another async operation is running, the IllegalStateException is only logged and
        	// no inventory query runs.
        	owner.payManager.helper.queryInventoryAsync(owner.payManager.inventoryListener);
        } 
        catch (IllegalStateException ex) 
        {
        	LogUtil.d("Error querying inventory. Another async operation in progress.");
        }
    }
}
