/*
 * Adapts the game-request dialog's callback to FacebookHelper.GameRequestListener, passing cancel
 * straight through, an error as its toString text, and success as the request id with the
 * recipient list.
 */
package com.zalbezo.gp.facebook;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.GameRequestDialog;

final class GameRequestCallback implements FacebookCallback {
	GameRequestCallback(FacebookHelper helper,
			FacebookHelper.GameRequestListener listener) {
		this.outer = helper;
		this.listener = listener;
	}

	public final void onCancel() {
		this.listener.onCancel();
	}

	public final void onError(FacebookException error) {
		this.listener.onError(error.toString());
	}

	public final void onSuccess(Object result) {
		// The class implements the raw FacebookCallback type, so the result arrives as Object and
		// is cast here; a result of another type throws ClassCastException.
		GameRequestDialog.Result mResult = ((GameRequestDialog.Result) result);
		this.listener.onSuccess(mResult.getRequestId(),
				mResult.getRequestRecipients());
	}

	final FacebookHelper outer;
	final FacebookHelper.GameRequestListener listener;
}
