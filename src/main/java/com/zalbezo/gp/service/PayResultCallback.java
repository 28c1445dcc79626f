/*
 * Turns the server's reply to a payment-result request into a handler message. The message holds
 * the order in a bundle and, if present, the purchase. A status of 0 or 1 produces a message, and
 * a failed request sends message 2.
 */
package com.zalbezo.gp.service;

import android.os.Bundle;
import android.os.Message;

import com.zalbezo.gp.model.PurchaseOrder;
import com.zalbezo.gp.google.Purchase;
import com.zalbezo.gp.utils.HttpCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

final class PayResultCallback implements HttpCallback
{
	final PayManager payManager;
	final PurchaseOrder order;
    final Purchase purchase;
    PayResultCallback(PayManager pm,PurchaseOrder order,Purchase purchase)
    {
    	payManager = pm;
    	this.order = order;
    	this.purchase = purchase;
    }

    @Override
    public final void onSuccess(String result)
    {
        try
        {
			// A body that is not JSON is only printed by the catch below, so the handler receives
			// no message for it.
			JSONObject json = new JSONObject(result);
			// When status is missing or is neither 0 nor 1, neither branch runs and nothing is
			// sent.
			String resultCode = json.optString("status");
        
            // what mirrors status, but a refusal that finishes the order (409, 466) counts as 1. Both 0 and 1
            // carry the order under the "purchase" bundle key and, when present, the purchase in obj.
            if("0".equals(resultCode)){
            	Message msg = payManager.handler.obtainMessage();
            	Bundle bundle = new Bundle();
            	// The order travels in the bundle rather than in obj, which leaves obj free for
            	// the purchase.
            	bundle.putSerializable("purchase", order);
            	msg.setData(bundle);
            	msg.what = PayManager.finished(result) ? 1 : 0;
            	if(purchase!=null) msg.obj = purchase;
            	payManager.handler.sendMessage(msg);
            }
            else if("1".equals(resultCode))
            {
            	Message msg = payManager.handler.obtainMessage();
            	Bundle bundle = new Bundle();
            	bundle.putSerializable("purchase", order);
            	msg.setData(bundle);
            	msg.what = 1;
            	if(purchase!=null) msg.obj = purchase;
            	payManager.handler.sendMessage(msg);
            }
			
          }catch (JSONException jsonexception){
              jsonexception.printStackTrace();
         }
        
    }

    @Override
    public final void onFailure(Call call, Exception exception, int errorCode)
    {
    	payManager.handler.sendEmptyMessage(2);
    }
}
