/*
 * Turns the reply of the bound-phone check into exactly one of unbind, bind or error on
 * OnCheckBindPhoneListener, except in the silent case noted below. A failed request and a body
 * that isn't JSON both call error. For example, {"status":"1","code":"100"} gives unbind,
 * {"status":"0","code":"109"} gives bind, and {"status":"0","code":"5"} gives error.
 */
package com.zalbezo.gp.account;

import com.zalbezo.gp.listener.OnCheckBindPhoneListener;
import com.zalbezo.gp.utils.HttpCallback;
import com.zalbezo.gp.utils.LogUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

final class CheckBindPhoneCallback implements HttpCallback{
	
	private final AccountManager owner;
	private final OnCheckBindPhoneListener listener;

    CheckBindPhoneCallback(AccountManager owner, OnCheckBindPhoneListener listener){
        this.owner = owner;
        this.listener = listener;
    }
    
	@Override
	public final void onFailure(final Call call, final Exception e, final int responseCode){
		listener.error();
	}

	@Override
	public final void onSuccess(final String response){
		LogUtil.d("checkbindphone response:" + response);
		try{
	        final JSONObject json = new JSONObject(response);
	        // These keys are lower-case, unlike the capitalised Status and Code in the other
	        // replies.
	        final String status = json.optString("status");
	        final String code = json.optString("code");
	        // Status "1" with a code other than "100" calls no listener method. Otherwise code
	        // "109" means bind and anything else means error.
	        if(status.equals("1")){
	        	if(code.equals("100")){
	        		listener.unbind();
	        	}
	        }else{
	        	if(code.equals("109")){
	        		listener.bind();
	        	}else{
	        		listener.error();
	        	}
	        }
		}catch(JSONException e){
            e.printStackTrace();
            listener.error();
        }
	}

}
