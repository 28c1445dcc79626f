/*
 * Dismisses the error dialog that a failed Facebook server login opened, when its OK button is
 * tapped.
 */
package com.zalbezo.gp.ui;

import android.view.View;

final class ErrorDialogOkListener implements View.OnClickListener {
    final FacebookLoginCallback facebookCallback;

    ErrorDialogOkListener(FacebookLoginCallback facebookCallback) {
        this.facebookCallback = facebookCallback;
    }

    @Override
    public void onClick(View v) {
        facebookCallback.loginDialog.errorDialog.dismiss();
    }
}
