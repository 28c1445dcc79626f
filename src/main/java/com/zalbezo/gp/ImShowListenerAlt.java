package com.zalbezo.gp;

import com.zalbezo.gp.listener.ImTokenListener;

final class ImShowListenerAlt implements ImTokenListener {
    final EyouSDK sdk;

    ImShowListenerAlt(EyouSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void onSuccess() {
        this.sdk.isimshow = true;
    }

    @Override
    public final void onFailure() {
        this.sdk.isimshow = true;
    }
}
