/*
 * Passes the raw reply of the Google order request to the GoogleOrderListener unparsed, after
 * logging it. Any status in the body is left for the listener to read, and a failed request calls
 * onFailure with no detail.
 */
package com.zalbezo.gp.account;

import com.zalbezo.gp.listener.GoogleOrderListener;
import com.zalbezo.gp.utils.HttpCallback;
import com.zalbezo.gp.utils.LogUtil;

import okhttp3.Call;

final class GooglePayCallback implements HttpCallback{

	private final AccountManager owner;
	private final GoogleOrderListener listener;

    GooglePayCallback(AccountManager owner, GoogleOrderListener listener){
       this.owner = owner;
       this.listener = listener;
    }
    
	@Override
	public final void onFailure(final Call call, final Exception e, final int responseCode){
		listener.onFailure();
	}

	@Override
	public final void onSuccess(final String response){
		LogUtil.i("谷歌下单接口： " + response);
		listener.onSuccess(response);
	}

}
