/*
 * Positive-button click handler for EmailDialog. After the double-tap check, it calls the
 * builder's positive listener with the builder's current dialog and -1, and leaves the button
 * clickable.
 */
package com.zalbezo.gp.ui;

import android.view.View;

import com.zalbezo.gp.utils.ClickUtil;

final class EmailPositiveHandler implements View.OnClickListener
{
    final EmailDialog.EmailDialogBuilder builder;

    EmailPositiveHandler(EmailDialog.EmailDialogBuilder builder)
    {
        this.builder = builder;
    }

    public final void onClick(View view)
    {
        if (ClickUtil.isFastDoubleClick(view.getId()))
        {
            return;
        }
        this.builder.positiveListener.onClick(this.builder.dialog, -1);
    }
}
