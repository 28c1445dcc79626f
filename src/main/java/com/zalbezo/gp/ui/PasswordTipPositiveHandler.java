/*
 * Positive handler for PasswordTipDialog. It skips rapid repeat taps, then disables the positive
 * button and calls the positive listener with the builder's current dialog and -1. The dialog
 * stays open unless the listener closes it.
 */
package com.zalbezo.gp.ui;

import android.view.View;

import com.zalbezo.gp.utils.ClickUtil;

final class PasswordTipPositiveHandler implements View.OnClickListener
{
    final PasswordTipDialog.PasswordTipDialogBuilder builder;

    PasswordTipPositiveHandler(final PasswordTipDialog.PasswordTipDialogBuilder builder)
    {
        this.builder = builder;
    }

    public final void onClick(final View view)
    {
        if (ClickUtil.isFastDoubleClick(view.getId()))
        {
            return;
        }
        this.builder.positiveButton.setClickable(false);
        this.builder.positiveListener.onClick(this.builder.dialog, -1);
    }
}
