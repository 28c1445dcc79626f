/*
 * Handles the reply to a request for server-side feature flags. Before parsing, it copies a local
 * marker: when "nutoken" is "1", "tokenf" is set to "1", whatever the reply holds. Only a reply
 * whose Status is "1" is acted on: its flags are written to shared preferences, and the listener,
 * when set, gets five values read through AccountManager. Any other Status, an unreadable reply or
 * a failed request changes no flags and tells no listener.
 */
package com.zalbezo.gp.account;

import android.content.Context;

import com.zalbezo.gp.listener.OnActiveListener;
import com.zalbezo.gp.utils.HttpCallback;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.SharedPrefsUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

final class ActiveInfoCallback implements HttpCallback{
	
	private final AccountManager owner;
	private final Context context;
	private final OnActiveListener listener;

    ActiveInfoCallback(AccountManager owner, Context context, OnActiveListener listener){
       this.owner = owner;
       this.context = context;
       this.listener = listener;
    }
    
	@Override
	public final void onFailure(final Call call, final Exception e, final int responseCode){}

	@Override
	public final void onSuccess(final String response){
		LogUtil.d("getActiveinfo response:" + response);
		// With the default "0", a nutoken that was never stored never sets tokenf.
		final String nuToken = (String) SharedPrefsUtil.get(context, "nutoken", "0");
        if(nuToken.equals("1")){
        	SharedPrefsUtil.put(context, "tokenf", "1");
        }
        try{
            final JSONObject json = new JSONObject(response);
            final String status = json.optString("Status");
            final String fbShare = json.optString("Share");
            final String fbInvite = json.optString("Invite");
            final String fbLike = json.optString("Like");
            final String cnPaymentFlag = json.optString("cnpaymentflag");
            final String rateFlag = json.optString("rateflag");
            final String paymentFlag = json.optString("paymentflag");
            final String isShowBBS = json.optString("isShowBBS");
            final String fbflag = json.optString("fbflag");
            // optString yields "" for any missing key, so a reply without Status is skipped here,
            // and a missing flag inside a valid reply is stored as "", replacing the earlier
            // value.
            if(status.equals("1")){
            	final String onestorePayFlag = json.optString("onestorepayflag");
            	SharedPrefsUtil.put(context, "onestorepayflag", onestorePayFlag);
            	final String rewardFlag = json.optString("rewardflag");
            	SharedPrefsUtil.put(context, "rewardflag", rewardFlag);
            	final String isShowTv = json.optString("isshowtv");
            	SharedPrefsUtil.put(context, "isshowtv", isShowTv);
            	final String dailyGift = json.optString("dailygift");
            	SharedPrefsUtil.put(context, "fbshare", fbShare);
            	SharedPrefsUtil.put(context, "fbinvite", fbInvite);
            	SharedPrefsUtil.put(context, "fblike", fbLike);
            	SharedPrefsUtil.put(context, "cnpaymentflag", cnPaymentFlag);
            	SharedPrefsUtil.put(context, "rateflag", rateFlag);
            	SharedPrefsUtil.put(context, "paymentflag", paymentFlag);
            	SharedPrefsUtil.put(context, "fbflag", fbflag);
            	SharedPrefsUtil.put(context, "dailygift", dailyGift);
            	// Every flag from this reply has been put before the listener is called, and a
            	// null listener only skips the call.
            	if(listener != null){
		       		listener.onSuccess(AccountManager.isFbEnabled(context),
		       			                 AccountManager.isPaymentEnabled(context), 
		       			                 AccountManager.isShareEnabled(context), 
		       			                 AccountManager.isRateEnabled(context), 
		       			                 AccountManager.isTvShown(context));
		        }
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
	}

}
