/*
 * Logs the reply to a Facebook store request, or the error when the request fails. No state
 * changes and no listener is told either way.
 */
package com.zalbezo.gp.account;

import com.zalbezo.gp.utils.HttpCallback;
import com.zalbezo.gp.utils.LogUtil;

import okhttp3.Call;

final class FacebookStoreCallback implements HttpCallback{

	private final AccountManager owner;

    FacebookStoreCallback(AccountManager owner){
       this.owner = owner;
    }

	@Override
	public final void onFailure(final Call call, final Exception e, final int responseCode){
		LogUtil.d("FACEBOOK_STORE error" + e);
	}

	@Override
	public final void onSuccess(final String response){
		LogUtil.d("FACEBOOK_STORE" + response);
	}

}
