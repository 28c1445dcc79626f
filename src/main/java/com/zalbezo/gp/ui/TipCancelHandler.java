/*
 * Cancel handler for TipDialog. Once a tap passes the double-tap check, the cancel button is made
 * unclickable and the cancel listener gets a negative-button click on the builder's current
 * dialog.
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;
import android.view.View;

import com.zalbezo.gp.utils.ClickUtil;

final class TipCancelHandler implements View.OnClickListener
{
    final TipDialog.TipDialogBuilder builder;

    TipCancelHandler(TipDialog.TipDialogBuilder builder)
    {
        this.builder = builder;
    }

    public final void onClick(View view)
    {
        if (ClickUtil.isFastDoubleClick(view.getId()))
        {
            return;
        }
        this.builder.cancelButton.setClickable(false);
        this.builder.cancelListener.onClick(this.builder.dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
