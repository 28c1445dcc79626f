package com.zalbezo.gp;

import com.zalbezo.gp.listener.GoShowCallback;

final class GoShowListener implements GoShowCallback {
    final EyouSDK sdk;

    GoShowListener(EyouSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void onGoShow() {
        sdk.isGoshow = true;
    }
}
