/*
 * Exit button of the denial explanation dialog: it reports failure to the listener, closes that
 * dialog and then kills the app process.
 */
package com.zalbezo.gp.ui;

import android.view.View;

final class ExitOnDeniedClick implements View.OnClickListener {
    final DeniedAction owner;

    ExitOnDeniedClick(DeniedAction deniedAction) {
        owner = deniedAction;
    }

    @Override
    public final void onClick(View view) {
        owner.owner.permissionListener.onFail();
        owner.owner.settingDialog.dismiss();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
