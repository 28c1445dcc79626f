/*
 * Cancel-button click handler made by EmailDialog's builder. It ignores rapid repeat taps and
 * passes the click on to the builder's cancel listener as a negative-button click on the builder's
 * current dialog.
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;
import android.view.View;

import com.zalbezo.gp.utils.ClickUtil;

final class EmailCancelHandler implements View.OnClickListener
{
    final EmailDialog.EmailDialogBuilder builder;

    EmailCancelHandler(EmailDialog.EmailDialogBuilder builder)
    {
        this.builder = builder;
    }

    public final void onClick(View view)
    {
        if (ClickUtil.isFastDoubleClick(view.getId()))
        {
            return;
        }
        this.builder.cancelListener.onClick(this.builder.dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
