/*
 * Click handler that dismisses the dialog held by the given PopupDialog, with no double-tap check.
 */
package com.zalbezo.gp.ui;

import android.view.View;

final class NormalDismissHandler implements View.OnClickListener
{
    final PopupDialog dialog;

    NormalDismissHandler(PopupDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void onClick(View view)
    {
        this.dialog.dialog.dismiss();
    }
}
