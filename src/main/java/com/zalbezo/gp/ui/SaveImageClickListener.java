/*
 * Confirm action after quick registration. It ignores clicks that ClickUtil.isFastClick flags.
 * Otherwise it renders RegisterDialog's result layout to a bitmap, saves that to the gallery, and
 * dismisses the prompt only after the save call returns.
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.zalbezo.gp.utils.ClickUtil;
import com.zalbezo.gp.utils.ZalbeZoUtil;

final class SaveImageClickListener implements
        android.content.DialogInterface.OnClickListener {

    SaveImageClickListener(com.zalbezo.gp.ui.RegisterDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (ClickUtil.isFastClick())
            return;

        Bitmap bitmap = ZalbeZoUtil.getViewBitmap(owner.resultLayout);
        ZalbeZoUtil.saveImageToGallery(owner.activity, bitmap);
        dialog.dismiss();
    }

    final com.zalbezo.gp.ui.RegisterDialog owner;
}
