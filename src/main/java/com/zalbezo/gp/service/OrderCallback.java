/*
 * Routes the body of a successful order request, with the order and purchase it concerns, to
 * PayManager.handleOrderResult. A failed request is dropped without any handler message.
 */
package com.zalbezo.gp.service;

import com.zalbezo.gp.model.PurchaseOrder;
import com.zalbezo.gp.google.Purchase;
import com.zalbezo.gp.utils.HttpCallback;

import okhttp3.Call;

final class OrderCallback implements HttpCallback
{
	final PayManager payManager;
    final PurchaseOrder order;
    final Purchase purchase;
    OrderCallback(PayManager pm,PurchaseOrder order,Purchase purchase)
    {
    	payManager = pm;
    	this.order = order;
        this.purchase = purchase;
    }

    @Override
    public final void onSuccess(String result)
    {
    	PayManager.handleOrderResult(payManager,result,order,purchase);
    }

    @Override
    public final void onFailure(Call call, Exception exception, int errorCode)
    {
    }
}
