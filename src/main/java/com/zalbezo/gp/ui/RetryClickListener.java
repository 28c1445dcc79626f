/*
 * Closes the tip dialog that LoginCallback opened for failure code 250, so tipDialog must already
 * be set.
 */
package com.zalbezo.gp.ui;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final LoginCallback loginCallback;

    RetryClickListener(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public final void onClick(View view) {
        loginCallback.loginDialog.tipDialog.dismiss();
    }
}
