/*
 * Sets EyouSDK.payStatus to true whenever a pay attempt ends, since GooglePayHelper calls
 * onPayFinished on success and failure alike.
 */
package com.zalbezo.gp;

import com.zalbezo.gp.listener.PayCallback;

final class PayStatusListener implements PayCallback {
    final EyouSDK sdk;

    PayStatusListener(EyouSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void onPayFinished() {
        sdk.payStatus = true;
    }
}
