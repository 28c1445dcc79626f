/*
 * After the server URL step succeeds, starts the update check through AccountManager, passing an
 * InitShowCallback that links back to this callback.
 */
package com.zalbezo.gp;

import android.content.Context;

import com.zalbezo.gp.account.AccountManager;
import com.zalbezo.gp.listener.ServerUrlListener;

final class SdkInitCallback implements ServerUrlListener {
    final EyouSDK sdk;
    final Context context;

    SdkInitCallback(EyouSDK sdk, Context context) {
        this.sdk = sdk;
        this.context = context;
    }

    @Override
    public final void onSuccess() {
        AccountManager.getInstance().checkUpdate(context, new InitShowCallback(SdkInitCallback.this));
    }
}
