/*
 * Receives the result of a request to one candidate base URL. On success the candidate becomes
 * ServerConfig's baseUrl and the listener is told. On failure a second GET goes to the fallback
 * address with a FallbackServerUrlCallback, which reuses this object's context and listener
 * through their package-visible fields. The chain ends after these two candidates.
 */
package com.zalbezo.gp.account;

import android.content.Context;

import com.zalbezo.gp.listener.ServerUrlListener;
import com.zalbezo.gp.utils.HttpCallback;
import com.zalbezo.gp.utils.HttpUtils;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.SharedPrefsUtil;

import okhttp3.Call;

/**
 * Tries one candidate base URL. Success makes it the base URL, and failure moves on to the next
 * candidate.
 */
final class ServerUrlCallback implements HttpCallback{
	
	private final AccountManager owner;
	private final String url;
	final Context context;
	final ServerUrlListener listener;

    ServerUrlCallback(AccountManager owner, String url, Context context, ServerUrlListener listener){
       this.owner = owner;
       this.url = url;
       this.context = context;
       this.listener = listener;
    }
    
	@Override
	public final void onFailure(final Call call, final Exception e, final int responseCode){
		// The fallback is the stored "urllist1" or, if none is stored, entry 1 of urlList.
		// FallbackServerUrlCallback handles that attempt.
		final String urlList1 = (String) SharedPrefsUtil.get(context, "urllist1", 
				ServerConfig.getInstance(context).urlList.get(1));
        HttpUtils.getRequest(urlList1, new FallbackServerUrlCallback(this, urlList1));
	}

	@Override
	public final void onSuccess(final String response){
		LogUtil.d(new StringBuilder()
			.append("response").append(url).toString());
		// Any successful reply counts. The body is not checked before baseUrl switches.
		ServerConfig.getInstance(context).baseUrl = url;
		listener.onSuccess();
	}

}
