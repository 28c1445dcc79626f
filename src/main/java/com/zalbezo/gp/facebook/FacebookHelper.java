/*
 * Wraps Facebook login, link sharing and game requests behind a lazily created singleton. initSdk
 * creates the static CallbackManager that every dialog and the login manager register with, so it
 * has to run before those calls. The hosting activity must pass its results to
 * handleActivityResult, which hands them to that manager; the manager then reaches LoginCallback,
 * ShareCallback or GameRequestCallback, and each of them calls one of the listener interfaces
 * declared here.
 */
package com.zalbezo.gp.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zalbezo.gp.utils.LogUtil;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;

/**
 * Facebook接入
 */
public class FacebookHelper {
	public static CallbackManager callbackManager;
	private static FacebookHelper instance;

	private FacebookHelper() {

	}

	/**
	 * The second null check inside the lock stops two threads that both saw null from each
	 * creating an instance.
	 */
	public static FacebookHelper getInstance() {
		if (instance == null) {
			synchronized (FacebookHelper.class) {
				if (instance == null) {
					instance = new FacebookHelper();
				}
			}
		}
		return instance;
	}

	public static void initSdk() {
		FacebookSdk.isInitialized();
		callbackManager = CallbackManager.Factory.create();

	}

	public final void showGameRequest(Activity activity, String msg,
			final GameRequestListener game) {
		GameRequestDialog gameRequestDialog = new GameRequestDialog(activity);
		gameRequestDialog.registerCallback(callbackManager,
				new GameRequestCallback(FacebookHelper.this, game));
		GameRequestContent gameRequestContent = new GameRequestContent.Builder()
				.setMessage(URLDecoder.decode(msg)).build();
		gameRequestDialog.show(gameRequestContent);
	}

	public final void shareLink(Activity activity, String url,
			final ShareListener share) {
		ShareDialog shareDialog = new ShareDialog(activity);
		shareDialog.registerCallback(callbackManager, new ShareCallback(
				FacebookHelper.this, share));
		// The callback is registered even when the dialog cannot show link content; in that case
		// nothing is displayed and the listener is never called.
		boolean canShow = ShareDialog.canShow(ShareLinkContent.class);
		ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(
				Uri.parse(url)).build();
		if (canShow) {
			shareDialog.show(content);
		}
	}

	public static AccessToken getAccessToken() {
		return AccessToken.getCurrentAccessToken();
	}

	// 登录方法
	public final void login(Activity activity, final LoginListener listener) {
		// 登录请求,返回callback
		LoginManager.getInstance().logInWithReadPermissions(activity,
				Arrays.asList("email", "public_profile"));
		// Each login call registers a new LoginCallback on the shared LoginManager; the outcome
		// arrives later through handleActivityResult.
		LoginManager.getInstance().registerCallback(callbackManager,
				new LoginCallback(FacebookHelper.this, listener));
	}

	public static void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		LogUtil.d("facebook requestCode" + requestCode + "resultCode"
				+ resultCode);
		// A null callbackManager, meaning initSdk has not run, makes this a no-op, and any
		// exception thrown while delivering the result is swallowed.
		try {
			if (callbackManager != null) {
				callbackManager.onActivityResult(requestCode, resultCode,
						data);
			}
		} catch (Exception e) {
		}
	}

	public interface LoginListener {
		// Facebook登录成功
		public void onSuccess();

		// Facebook登录失败
		public void onError();
	}

	public interface ShareListener {
		public void onSuccess();

		// Facebook取消分享
		public void onCancel();

		// Facebook分享失败
		public void onError();
	}

	public interface GameRequestListener {
		// Facebook取消请求
		public void onCancel();

		// Facebook请求失败,reason为失败原因
		public void onError(String reason);

		// Facebook请求成功
		public void onSuccess(String requestId, List<String> recipients);
	}
}
