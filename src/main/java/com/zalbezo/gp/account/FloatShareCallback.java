package com.zalbezo.gp.account;

import android.content.Context;

import com.zalbezo.gp.listener.ClientInfoListener;
import com.zalbezo.gp.utils.HttpCallback;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.SharedPrefsUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

final class FloatShareCallback implements HttpCallback{

	private final AccountManager owner;
	private final Context context;
	private final ClientInfoListener listener;

    FloatShareCallback(AccountManager owner, Context context, ClientInfoListener listener){
       this.owner = owner;
       this.context = context;
       this.listener = listener;
    }
    
	/**
	 * Network errors, any Status other than "1" and a reply that can't be read all end in onFailure.
	 */
	@Override
	public final void onFailure(final Call call, final Exception e, final int i){
		listener.onFailure();
	}

	@Override
	public final void onSuccess(final String response){
		LogUtil.d("getFloatShare response:" + response);
		try{
	        final JSONObject json = new JSONObject(response);
	        final String status = json.optString("Status");
	        final String code = json.optString("Code");
	        if(status.equals("1")){
	        	// info arrives as a JSON string and is parsed a second time. An empty or malformed
	        	// info throws and ends in onFailure.
	        	final String info = json.optString("info");
	        	final JSONObject infoObj = new JSONObject(info);
	        	final String sharePic = infoObj.optString("sharepic");
	        	final String content = infoObj.optString("content");
	        	final String url = infoObj.optString("url");
	        	final String appUrl = infoObj.optString("appurl");
	        	// Of the share fields, only appurl is stored.
	        	SharedPrefsUtil.put(context, "appurl", appUrl);
	        	listener.onSuccess(sharePic, url, appUrl);
	        }else{
	        	listener.onFailure();
	        }
        }catch(JSONException e){
            e.printStackTrace();
            listener.onFailure();
        }
	}

}
