package com.zalbezo.gp.account;

import android.content.Context;

import com.zalbezo.gp.listener.FacebookIdsListener;
import com.zalbezo.gp.utils.HttpCallback;
import com.zalbezo.gp.utils.HttpUtils;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply that lists Facebook ids. It posts those ids, with the client id and secret, to
 * the checkFacebookPage endpoint.
 */
final class FacebookIdUploader implements HttpCallback{

	private final AccountManager owner;
	private final String clientId;
	private final String clientSecret;
	final Context context;
	final FacebookIdsListener listener;

    FacebookIdUploader(AccountManager owner, String clientId, String clientSecret, Context context, FacebookIdsListener listener){
       this.owner = owner;
       this.clientId = clientId;
       this.clientSecret = clientSecret;
       this.context = context;
       this.listener = listener;
    }

	/**
	 * A failed id lookup fails the login, as a failed link request does.
	 */
	@Override
	public final void onFailure(final Call call, final Exception e, final int responseCode){
		listener.onFailure(e.toString(), "0");
	}

	@Override
	public final void onSuccess(final String response){
		final HashMap<String, String> params = new HashMap<>();
		params.put("Client_id", clientId);
		params.put("Client_secret", clientSecret);
		try{
			final JSONArray items = new JSONObject(response).getJSONArray("data");
			// Each entry i adds a pair of keys. For example, two entries give fb_id_0, app_id_0,
			// fb_id_1 and app_id_1. A reply without data, or an entry without its app object, throws
			// and fails the login below.
			for(int i = 0; i < items.length(); i++){
				final JSONObject object = items.getJSONObject(i);
				params.put("fb_id_" + i, object.optString("id"));
				final JSONObject app = object.getJSONObject("app");
				params.put("app_id_" + i, app.optString("id"));
			}
			// FacebookLoginCallback receives the same params map so it can save it after a
			// successful link.
			HttpUtils.postRequestWithParams(
				ServerConfig.getInstance(context).baseUrl
				+ ServerConfig.getInstance(context).checkFacebookPage,
				params, new FacebookLoginCallback(this, params));
		}catch(JSONException e){
			e.printStackTrace();
			listener.onFailure(e.toString(), "0");
		}
	}

}
