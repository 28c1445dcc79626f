/*
 * Builds the gift Dialog, then reads three on/off switches from shared prefs and adds one panel
 * per switch set to "1". Each panel gets the server, role and user ids and the ctext. The Dialog
 * is shown only if at least one panel was added.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.SharedPrefsUtil;

/**
 * The Facebook gift screen. It holds the share, invite and like gift panels that the server's
 * switches ("fbshare", "fbinvite", "fblike", stored by ActiveInfoCallback) turn on, and shows
 * itself on construction; with no panel on, only a toast is shown.
 */
public final class GiftDialog {
    Activity activity;
    Dialog dialog;
    private LinearLayout container;

    /**
     * This short form passes an empty ctext on to every panel.
     */
    public GiftDialog(Activity activity, String serverId, String roleId, String uid) {
        this(activity, serverId, roleId, uid, "");
    }

    public GiftDialog(Activity activity, String serverId, String roleId, String uid, String ctext) {
        this.activity = activity;
        this.dialog = new Dialog(this.activity, MResource.getIdByName(this.activity, "style", "custom_dialog"));
        this.dialog.getWindow().getAttributes().windowAnimations = MResource.getIdByName(this.activity, "style", "dialogAnim");
        this.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(MResource.getIdByName(this.activity, "layout", "dialog_gift"));
        this.container = (LinearLayout) this.dialog.findViewById(MResource.getIdByName(this.activity, "id", "gift_container"));
        ((TextView) this.dialog.findViewById(MResource.getIdByName(this.activity, "id", "gift_close"))).setOnClickListener(new GiftCloseClickListener(this));

        // A switch missing from prefs reads as "0", so its panel stays off until "1" has been
        // stored.
        if ("1".equals(SharedPrefsUtil.get(this.activity, "fbshare", "0"))) {
            // Panels are added in share, invite, like order, and they appear in that order in the
            // container.
            this.container.addView(new UIShareLayout(this.activity, serverId, roleId, uid, ctext, 0));
        }
        if ("1".equals(SharedPrefsUtil.get(this.activity, "fbinvite", "0"))) {
            this.container.addView(new UIInviteLayout(this.activity, serverId, roleId, uid, ctext));
        }
        if ("1".equals(SharedPrefsUtil.get(this.activity, "fblike", "0"))) {
            this.container.addView(new UILikeLayout(this.activity, serverId, roleId, uid, ctext));
        }
        // The count is checked after all three switches, so one switch that is on is enough to
        // show the dialog.
        if (this.container.getChildCount() == 0) {
            Toast.makeText(this.activity, MResource.getIdByName(this.activity, "string", "has_no_share_event"), Toast.LENGTH_LONG).show();
            // The Dialog that was built is simply never shown.
            return;
        }
        this.dialog.show();
    }
}
