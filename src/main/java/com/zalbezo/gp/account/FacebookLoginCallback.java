/*
 * Handles the server's reply to the Facebook link request that FacebookIdUploader posts. When
 * Status is "2", it saves the posted parameters through UserInfoSaver and gives the listener the
 * Uid and Is_new values. Any other reply reaches the listener's onFailure, with either the
 * server's Code and Msg or an error text.
 */
package com.zalbezo.gp.account;

import com.zalbezo.gp.utils.HttpCallback;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.UserInfoSaver;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

final class FacebookLoginCallback implements HttpCallback{

	private final FacebookIdUploader uploader;
	private final HashMap params;

    FacebookLoginCallback(FacebookIdUploader uploader, HashMap params){
       this.uploader = uploader;
       this.params = params;
    }

	@Override
	public final void onFailure(final Call call, final Exception e, final int responseCode){
		uploader.listener.onFailure(e.toString(), "0");
	}

	@Override
	public final void onSuccess(final String response){
		LogUtil.i("关联Facebook接口： " + response);
		// A null body, like one that is not JSON or lacks Code, fails the link.
		if(response == null){
			uploader.listener.onFailure("0", "0");
			return;
		}
		try{
			final JSONObject json = new JSONObject(response);
			// getString throws when Code is missing; such a reply ends in onFailure below.
			final String code = json.getString("Code");
			final String message = json.optString("Msg");
			final String status = json.optString("Status");
			// Only Status "2" counts as linked. A reply with Status "1", for example, goes to
			// onFailure with its Code and Msg.
			if("2".equals(status)){
				final String userId = json.optString("Uid");
				final String isNew = json.optString("Is_new");
				// The saved map is the same one that was posted: the client id and secret plus the
				// fb_id_ and app_id_ pairs. It is saved before the listener hears of success.
				new UserInfoSaver(uploader.context.getApplicationContext(),
					params).save();
				uploader.listener.onSuccess(userId, isNew);
			}else{
				uploader.listener.onFailure(code, message);
			}
		}catch(JSONException e){
			e.printStackTrace();
			uploader.listener.onFailure(e.toString(), "0");
		}
	}

}
