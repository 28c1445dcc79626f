/*
 * Switches RegisterDialog's password field between masked and plain text when its show-password
 * checkbox changes. A checked box applies PasswordTransformationMethod, which hides the text, and
 * an unchecked box applies HideReturnsTransformationMethod, which shows it. passwordEdit is read
 * from the owner on each change, and the owner sets it before attaching this listener.
 */
package com.zalbezo.gp.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

final class PasswordToggleListener implements
        android.widget.CompoundButton.OnCheckedChangeListener {

    PasswordToggleListener(com.zalbezo.gp.ui.RegisterDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
                                       boolean isChecked) {
        if (isChecked) {
            owner.passwordEdit
                    .setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
        } else {
            owner.passwordEdit
                    .setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
        }
    }

    final com.zalbezo.gp.ui.RegisterDialog owner;
}
