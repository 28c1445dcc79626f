/*
 * Handles the reply to an IM token request. When status is "1" and code is "100", it tells the
 * listener and opens ImDialog with the token and the given OnIMCallListener. Every other reply, an
 * unreadable one and a failed request all call the listener's onFailure. Unlike ImTokenCallback,
 * it opens the dialog for every listener type.
 */
package com.zalbezo.gp.account;

import android.app.Activity;

import com.zalbezo.gp.listener.ImTokenListener;
import com.zalbezo.gp.listener.OnIMCallListener;
import com.zalbezo.gp.ui.ImDialog;
import com.zalbezo.gp.utils.HttpCallback;
import com.zalbezo.gp.utils.LogUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

final class ImTokenWithCallbackCallback implements HttpCallback{

	private final AccountManager owner;
	private final ImTokenListener listener;
	private final Activity activity;
	private final String serverId;
    private final String roleId;
    private final String userId;
    private final OnIMCallListener imCallListener;

    ImTokenWithCallbackCallback(AccountManager owner, ImTokenListener listener, Activity activity, 
    		                    String serverId, String roleId, String userId, OnIMCallListener imCallListener){
       this.owner = owner;
       this.listener = listener;
       this.activity = activity;
       this.serverId = serverId;
       this.roleId = roleId;
       this.userId = userId;
       this.imCallListener = imCallListener;
    }
    
	@Override
	public final void onFailure(final Call call, final Exception e, final int responseCode){
		listener.onFailure();
	}

	@Override
	public final void onSuccess(final String response){
		LogUtil.d("getIMTonken: " + response);
		try{
			final JSONObject json = new JSONObject(response);
			// getString throws when status or code is missing; such a reply, like one that is not
			// JSON, ends in onFailure.
			final String status = json.getString("status");
			final String code = json.getString("code");
			// optString yields "" for a missing token, which does not block success, so the dialog
			// can open with an empty token.
			final String token = json.optString("token");
			if(status.equals("1")){
				if(code.equals("100")){
					// The listener is told before the dialog is built, so success is reported even
					// if building the dialog then throws.
					listener.onSuccess();
					// imCallListener is passed through to the dialog unchanged, along with an
					// empty last argument.
					new ImDialog(activity, serverId, roleId, userId, token, "", imCallListener);
				}else{
					listener.onFailure();
				}
			}else{
				listener.onFailure();
			}
		}catch(JSONException e){
			e.printStackTrace();
			listener.onFailure();
		}
	}

}
