/*
 * Result handler for a bind-phone code request. Both outcomes first hide BindPhoneDialog's
 * progress. On success it shows a code-sent toast and stores the returned token; on failure it
 * shows the failure message as a toast.
 */
package com.zalbezo.gp.ui;

import android.widget.Toast;

import com.zalbezo.gp.listener.CodeResultListener;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.SharedPrefsUtil;

final class BindPhoneCodeCallback implements CodeResultListener{
	final BindPhoneDialog owner;

		BindPhoneCodeCallback(BindPhoneDialog owner) {
			this.owner = owner;
		}

		@Override
		public final void onSuccess(String string) {
			owner.hideProgress();
			// The 0 is Toast.LENGTH_SHORT. The text is a string resource id looked up by name.
			Toast.makeText(owner.activity, MResource.getIdByName(owner.activity,"string","im_sendcode"), 0).show();
			// The returned string is stored under BindPhoneDialog.tokenKey, so a later request can
			// read it back from shared prefs.
			SharedPrefsUtil.put(owner.activity, BindPhoneDialog.tokenKey, string);
		}

		@Override
		public final void onFailure(String string) {
			owner.hideProgress();
			// Concatenating with "" turns a null message into the text "null" instead of throwing.
			Toast.makeText(owner.activity, string+"", 0).show();
		}	
}
