/*
 * Adapts Facebook share results to FacebookHelper.ShareListener, passing cancel and error straight
 * through to it.
 */
package com.zalbezo.gp.facebook;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

final class ShareCallback implements FacebookCallback {
	ShareCallback(FacebookHelper helper, FacebookHelper.ShareListener listener) {
		this.outer = helper;
		this.listener = listener;
	}

	public final void onCancel() {
		this.listener.onCancel();
	}

	public final void onError(FacebookException error) {
		this.listener.onError();
	}

	public final void onSuccess(Object result) {
		// A success that carries a null result is reported to the listener as an error.
		if (result != null) {
			this.listener.onSuccess();
		} else {
			this.listener.onError();
		}
	}

	final FacebookHelper outer;
	final FacebookHelper.ShareListener listener;
}
