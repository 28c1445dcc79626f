/*
 * When LoginDialog is cancelled, builds a LoginDialog2 on the static EyouSDK.mActivity with the
 * same login listener and the SDK's Google sign-in client.
 */
package com.zalbezo.gp;

import com.zalbezo.gp.listener.OnLoginListener;
import com.zalbezo.gp.ui.LoginDialog;
import com.zalbezo.gp.ui.LoginDialog2;

final class LoginDialogCallback implements LoginDialog.OnCancelListener {
    final EyouSDK sdk;
    final OnLoginListener loginListener;

    LoginDialogCallback(EyouSDK sdk, OnLoginListener loginListener) {
        this.sdk = sdk;
        this.loginListener = loginListener;
    }

    @Override
    public final void onCancel() {
        new LoginDialog2(EyouSDK.mActivity, loginListener, sdk.mGoogleSignInClient);
    }
}
