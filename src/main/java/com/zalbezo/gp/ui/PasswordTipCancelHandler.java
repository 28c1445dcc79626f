/*
 * Cancel handler for PasswordTipDialog. After the double-tap check, it makes the cancel button
 * unclickable, then reports a negative-button click on the builder's current dialog to the cancel
 * listener. It does not dismiss the dialog itself.
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;
import android.view.View;

import com.zalbezo.gp.utils.ClickUtil;

final class PasswordTipCancelHandler implements View.OnClickListener
{
    final PasswordTipDialog.PasswordTipDialogBuilder builder;

    PasswordTipCancelHandler(final PasswordTipDialog.PasswordTipDialogBuilder builder)
    {
        this.builder = builder;
    }

    public final void onClick(final View view)
    {
        if (ClickUtil.isFastDoubleClick(view.getId()))
        {
            return;
        }
        this.builder.cancelButton.setClickable(false);
        this.builder.cancelListener.onClick(this.builder.dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
