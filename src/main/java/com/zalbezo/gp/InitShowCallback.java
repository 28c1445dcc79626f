/*
 * Update-check listener that SdkInitCallback hands to AccountManager.checkUpdate, keeping a
 * reference back to that callback.
 */
package com.zalbezo.gp;

import com.zalbezo.gp.listener.UpdateListener;

final class InitShowCallback implements UpdateListener {
    final SdkInitCallback initCallback;

    InitShowCallback(SdkInitCallback initCallback) {
        this.initCallback = initCallback;
    }

}
