/*
 * Receives the server's answer on whether an order was already submitted and hands it, with the
 * inventory and the order, to PayManager.handleCheckOrderResult.
 */
package com.zalbezo.gp.service;

import com.zalbezo.gp.model.PurchaseOrder;
import com.zalbezo.gp.utils.HttpCallback;
import com.zalbezo.gp.google.Inventory;
import com.zalbezo.gp.utils.LogUtil;

import okhttp3.Call;

final class CheckOrderCallback implements HttpCallback
{
	final Inventory inventory;
    final PurchaseOrder order;
	final PayManager.PayHandler owner;
    CheckOrderCallback(PayManager.PayHandler handler,Inventory inventory,PurchaseOrder order)
    {
    	this.owner = handler;
    	this.inventory = inventory;
    	this.order = order;
    }

    @Override
    public final void onSuccess(String result)
    {
    	LogUtil.i("检查是否提交过订单返回结果："+result);
    	// With a null inventory the result is only logged and nothing further happens.
    	if(inventory!=null) PayManager.handleCheckOrderResult(owner.payManager,result,inventory,order);
    }

    @Override
    public final void onFailure(Call call, Exception exception, int errorCode)
    {
    	// A failed request is reported as handler message 2.
    	owner.payManager.handler.sendEmptyMessage(2);
    }
}
