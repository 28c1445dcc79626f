package com.zalbezo.gp.service;

import com.zalbezo.gp.google.BillingResult;
import com.zalbezo.gp.google.GoogleBillingHelper;
import com.zalbezo.gp.google.Purchase;
import com.zalbezo.gp.utils.LogUtil;

final class ConsumeResultListener implements GoogleBillingHelper.ConsumeListener {
	final PayManager payManager;
    ConsumeResultListener(PayManager pm) {
        payManager = pm;
    }
    @Override
    public final void onConsumeFinished(Purchase purchase, BillingResult result) {
        LogUtil.i( "PayListener 消费结果： "+result.getMessage());
        if(result.isSuccess()){
            LogUtil.i("PayListener 消费成功");
        }else{
            LogUtil.i("PayListener 消费失败");
        }
        // Failed consumptions count too, so the manager is disposed once every ownedPurchases entry has
        // reported.
        payManager.consumedCount++;
        // The == test expects exactly one callback per ownedPurchases entry; a count that passes the size
        // never matches again.
        if(payManager.consumedCount == payManager.ownedPurchases.size()){
            payManager.destroy();
            LogUtil.v("PayListener mHelper.dispose()");
        }
    }
}
