/*
 * Reads the reply to an update check, stores four display flags and, when Status and switch are
 * both "1", shows an UpdateDialog with the description. Its positive button opens buildUrl through
 * UpdateDialogClickListener, which reads this callback's context field. A DismissClickListener
 * negative button is added only when isUpdate is "0". A failed request is only logged.
 */
package com.zalbezo.gp.account;

import android.content.Context;

import com.zalbezo.gp.listener.UpdateListener;
import com.zalbezo.gp.ui.UpdateDialog;
import com.zalbezo.gp.utils.HttpCallback;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.SharedPrefsUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateCheckCallback implements HttpCallback{
	
	private final AccountManager owner;
	final Context context;
	private final UpdateListener listener;

    UpdateCheckCallback(AccountManager owner, Context context, UpdateListener listener){
       this.owner = owner;
       this.context = context;
       this.listener = listener;
    }
    
	@Override
	public final void onFailure(final Call call, final Exception e, final int responseCode){
		LogUtil.d("UpGradeGame error" + e);
	}

	@Override
	public final void onSuccess(final String response){
		try{
			final JSONObject json = new JSONObject(response);
			final String status = json.optString("Status");
			final String description = json.optString("uprDesc");
			final String buildUrl = json.optString("urlBuildid");
			final String switchFlag = json.optString("switch");
			final String isForceUpdate = json.optString("isUpdate");
			final String isShowFloat = json.optString("isShowFloat");
			final String isShowContact = json.optString("isShowContact");
			final String isShowCafe = json.optString("isShowCafe");
			final String isShowBBS = json.optString("isShowBBS");
			// The flags are stored before the Status check, so they are refreshed even when no
			// dialog shows. A missing key is stored as "".
			SharedPrefsUtil.put(context, "isShowFloat", isShowFloat);
			SharedPrefsUtil.put(context, "isShowContact", isShowContact);
			SharedPrefsUtil.put(context, "isShowCafe", isShowCafe);
			SharedPrefsUtil.put(context, "isShowBBS", isShowBBS);
			if(status.equals("1") && switchFlag.equals("1")){
				final UpdateDialog.DialogHolder dialogHolder = new UpdateDialog.DialogHolder(context);
				dialogHolder.setMessage(description);
				dialogHolder.setPositiveButton(new UpdateDialogClickListener(this, buildUrl));
				// Example: an isUpdate of "1", or a missing one read as "", gives a dialog with
				// only the update button.
				if(isForceUpdate.equals("0")){
					dialogHolder.setNegativeButton(new DismissClickListener(this));
				}
				dialogHolder.create().show();
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		// The reply is logged after parsing, even when it could not be read.
		LogUtil.d("response" + response);
	}

}
