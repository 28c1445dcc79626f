/*
 * Turns the server's reply into a call on an EmailListener. Success needs Status "1" and Code
 * "100"; anything else calls onFailure.
 */
package com.zalbezo.gp.account;

import com.zalbezo.gp.listener.EmailListener;
import com.zalbezo.gp.utils.HttpCallback;
import com.zalbezo.gp.utils.LogUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

final class FindWordCallback implements HttpCallback{
	
	private final AccountManager owner;
	private final EmailListener listener;

    FindWordCallback(AccountManager owner, EmailListener listener){
       this.owner = owner;
       this.listener = listener;
    }
    
	@Override
	public final void onFailure(final Call call, final Exception e, final int responseCode){
		listener.onFailure(e.toString());
	}

	@Override
	public final void onSuccess(final String response){
		LogUtil.d("findMyWord onResponse :" + response);
		try{
			final JSONObject json = new JSONObject(response);
			// getString throws when either key is missing; such a reply, like one that is not JSON,
			// ends in onFailure.
			final String status = json.getString("Status");
			final String code = json.getString("Code");
			// Both values must match. Status "1" with Code "200" calls onFailure("200"), so
			// onFailure's argument is either a server code or, after an error, exception text.
			if("1".equals(status) && "100".equals(code)){
				listener.onSuccess();
			}else{
				listener.onFailure(code);
			}
		}catch(JSONException e){
			e.printStackTrace();
			listener.onFailure(e.toString());
		}
	}

}
