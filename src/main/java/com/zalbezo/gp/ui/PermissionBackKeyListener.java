/*
 * Key listener for PermissionDialog. On each back press it rebuilds owner.exitDialog's title,
 * message and two buttons from string resources and shows it.
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zalbezo.gp.utils.MResource;

/**
 * Turns the back key on the permission dialog into an exit prompt.
 */
final class PermissionBackKeyListener implements DialogInterface.OnKeyListener {
    /**
     * Gives access to the activity for the string resources and to the exitDialog that is reused
     * for every prompt.
     */
    final PermissionDialog owner;

    PermissionBackKeyListener(PermissionDialog permissionDialog) {
        owner = permissionDialog;
    }

    /**
     * If exitDialog is null the press is ignored. Because false is returned, the Dialog still gets
     * the event either way.
     */
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the press counts, not its release, and a zero repeat count keeps
        // a held key from rebuilding the prompt on every repeat.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0
                && owner.exitDialog != null) {
            // The positive button only closes the prompt; the negative button ends the process.
            owner.exitDialog.builder().
                    setTitle(owner.activity.getString(MResource.getIdByName(owner.activity,
                            "string", "exit_tip"))).setMessage(owner.activity.getString(MResource.getIdByName(owner.activity,
                    "string", "exit_message"))).
                    setPositiveButton(owner.activity.getString(MResource.getIdByName(owner.activity,
                            "string", "exit_positive_button")), new ExitDismissClick(owner)).
                    setNegativeButton(owner.activity.getString(MResource.getIdByName(owner.activity,
                            "string", "exit_negative_button")), new ExitConfirmClick(owner));
            // builder() dismissed any earlier prompt, so only one exit prompt is ever on screen.
            owner.exitDialog.show();
        }
        // Always false, so the event is never consumed here.
        return false;
    }
}
