/*
 * Resume button of the denial explanation: it reports failure to the listener and closes that
 * dialog without exiting the app.
 */
package com.zalbezo.gp.ui;

import android.view.View;

final class ResumeClickListener implements View.OnClickListener {
    final DeniedAction owner;

    ResumeClickListener(DeniedAction deniedAction) {
        owner = deniedAction;
    }

    @Override
    public final void onClick(View view) {
        owner.owner.permissionListener.onFail();
        owner.owner.settingDialog.dismiss();
    }
}
