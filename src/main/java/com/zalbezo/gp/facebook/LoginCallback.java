/*
 * Adapts Facebook login results to FacebookHelper.LoginListener: success calls onSuccess, an error
 * logs the user out before calling onError, and a cancel is dropped without telling the listener.
 */
package com.zalbezo.gp.facebook;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;

final class LoginCallback implements FacebookCallback {
	LoginCallback(FacebookHelper helper, FacebookHelper.LoginListener listener) {
		this.outer = helper;
		this.listener = listener;
	}

	public final void onCancel() {
	}

	public final void onError(FacebookException error) {
		// Logging out first clears the current access token, so a failed attempt leaves no session
		// behind.
		LoginManager.getInstance().logOut();
		this.listener.onError();
	}

	public final void onSuccess(Object result) {
		this.listener.onSuccess();
	}

	final FacebookHelper outer;
	final FacebookHelper.LoginListener listener;
}
