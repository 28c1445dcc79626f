/*
 * Handles the outcome of a phone-binding request for a BindPhoneDialog. Both paths stop its
 * progress wheel; success also stores the bound flag, notifies both listeners and dismisses the
 * dialog.
 */
package com.zalbezo.gp.ui;

import android.widget.Toast;

import com.zalbezo.gp.listener.OnBindPhoneListener;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.SharedPrefsUtil;

final class BindPhoneCallback implements OnBindPhoneListener {
	
	  final BindPhoneDialog owner;

	BindPhoneCallback(BindPhoneDialog owner) {
		this.owner = owner;
	}

		@Override
		public final void success(String string) {
			owner.hideProgress();
			// The flag key is the account key with "bind" appended, so each account keeps its own
			// flag.
			SharedPrefsUtil.put(owner.activity, owner.accountKey+"bind", true);
			Toast.makeText(owner.activity,
					MResource.getIdByName(owner.activity, "string",
							"im_bind_ok"), 0).show();
			if (owner.callback != null) {
				owner.callback.onClose();
			}
			if(owner.bindPhoneListener != null){
				owner.bindPhoneListener.success("100");
			}
			owner.dialog.dismiss();
		}

		@Override
		public final void faile(String codeStr, String dataStr) {
			owner.hideProgress();
			// Codes 109 and 110 still store the bound flag, yet the listener still receives "400"
			// and the dialog stays open.
			if (codeStr.equals("109") || codeStr.equals("110")) {
				SharedPrefsUtil
						.put(owner.activity, owner.accountKey+"bind", true);
			}
			if(owner.bindPhoneListener != null){
				owner.bindPhoneListener.faile("400","faile");
			}
			Toast.makeText(owner.activity, dataStr, 0).show();
		}
	}
