/*
 * Hands the body and purchase of a successful supplement request to
 * PayManager.handleSupplementResult. A failure is only logged, so no handler message follows and
 * the purchase is not passed on.
 */
package com.zalbezo.gp.service;

import com.zalbezo.gp.google.Purchase;
import com.zalbezo.gp.utils.HttpCallback;
import com.zalbezo.gp.utils.LogUtil;

import okhttp3.Call;

final class SupplementCallback implements HttpCallback
{
	final PayManager payManager;
	final Purchase purchase;
    SupplementCallback(PayManager pm,Purchase purchase)
    {
    	payManager = pm;
    	this.purchase = purchase;
    }

    @Override
    public final void onSuccess(String result)
    {
    	PayManager.handleSupplementResult(payManager,result,purchase);
    }

    @Override
    public final void onFailure(Call call, Exception exception, int errorCode)
    {
        LogUtil.d( "补单出现异常");
    }
}
