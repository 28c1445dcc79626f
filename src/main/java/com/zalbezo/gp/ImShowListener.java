/*
 * Sets EyouSDK.isimshow to true on both success and failure, so the flag shows that the token
 * request ended, not how it ended.
 */
package com.zalbezo.gp;

import com.zalbezo.gp.listener.ImTokenListener;

final class ImShowListener implements ImTokenListener {
    final EyouSDK sdk;

    ImShowListener(EyouSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void onSuccess() {
        sdk.isimshow = true;
    }

    @Override
    public final void onFailure() {
        sdk.isimshow = true;
    }

}
