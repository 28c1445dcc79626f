/*
 * Asks for confirmation through an ImHideDialog built for the FloatLayout's activity. OK closes
 * the dialog and then the whole float through FloatManager. Cancel closes only the dialog.
 */
package com.zalbezo.gp.floats;

import android.content.DialogInterface;
import android.view.View;

import com.zalbezo.gp.ui.ImHideDialog;

final class SettingClickListener implements View.OnClickListener {

    private final FloatLayout owner;

    SettingClickListener(FloatLayout floatLayout) {
        this.owner = floatLayout;
    }

    @Override
    public void onClick(View view) {
        this.owner.onItemClick(view);
        ImHideDialog.Builder dialogBuilder = new ImHideDialog.Builder(this.owner.activity);
        dialogBuilder.setOkListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The confirmation dialog is dismissed before FloatManager removes the float for
                // this activity.
                FloatManager.getInstance(owner.activity).dismiss();
            }
        });
        dialogBuilder.setCancelListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder.create().show();
    }

}
