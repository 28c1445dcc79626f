/*
 * NormalDialog's positive-button handler. After the double-tap check, it makes the builder's
 * button unclickable before calling the listener, so one accepted tap cannot be followed by
 * another.
 */
package com.zalbezo.gp.ui;

import android.view.View;

import com.zalbezo.gp.utils.ClickUtil;

final class NormalPositiveHandler implements View.OnClickListener
{
    final NormalDialog.NormalDialogBuilder builder;

    NormalPositiveHandler(NormalDialog.NormalDialogBuilder builder)
    {
        this.builder = builder;
    }

    public final void onClick(View view)
    {
        if (ClickUtil.isFastDoubleClick(view.getId()))
        {
            return;
        }
        this.builder.positiveButton.setClickable(false);
        this.builder.positiveListener.onClick(this.builder.dialog, -1);
    }
}
