/*
 * When the attached dialog closes, sets EyouSDK.isGoshow to true; nothing here resets the flag.
 */
package com.zalbezo.gp;

import com.zalbezo.gp.listener.OnDialogCloseListener;

final class GoShowListener implements OnDialogCloseListener {
    final EyouSDK sdk;

    GoShowListener(EyouSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void onDialogClose() {
        sdk.isGoshow = true;
    }
}
