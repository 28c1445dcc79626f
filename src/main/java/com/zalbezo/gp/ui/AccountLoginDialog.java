/*
 * Shows a full-screen consent dialog as soon as it is constructed, and one click handler serves
 * all of its views. Two rows open PrivacyWebDialog pages "1" and "2". Two checkboxes change the
 * look of the confirm button, and that button moves on only when both boxes are ticked. A second
 * confirm button moves on without looking at the boxes. Moving on dismisses this dialog and builds
 * a LoginDialog2 with the same activity, login listener and sign-in client, so constructing the
 * object is its whole lifecycle.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalbezo.gp.account.ServerConfig;
import com.zalbezo.gp.listener.OnLoginListener;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

public final class AccountLoginDialog implements View.OnClickListener {
    private Button okButton, doubleOkButton;
    private Dialog dialog;
    private Activity activity;
    private OnLoginListener loginListener;
    private String clientSecret;
    private String gameId;
    private LinearLayout teamLayout1;
    private LinearLayout teamLayout2;
    private CheckBox checkBox1;
    private CheckBox checkBox2;
    private GoogleSignInClient signInClient = null;

    public AccountLoginDialog(Activity activity,
                              OnLoginListener loginListener, GoogleSignInClient signInClient) {
        this.loginListener = loginListener;
        this.activity = activity;
        this.signInClient = signInClient;
        // Every style, layout and view here is looked up by name through MResource rather than
        // through generated R fields, so these names must match the resources exactly.
        this.dialog = new Dialog(this.activity, MResource.getIdByName(
                this.activity, "style", "Dialog_Fullscreen"));
        this.dialog.getWindow().getAttributes().windowAnimations = MResource
                .getIdByName(this.activity, "style", "dialogAnim");
        this.dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                        | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content has been added.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(MResource.getIdByName(this.activity, "layout",
                "dialog_privacy"));

        // Back and outside touches can't close the dialog, so the two confirm buttons are the only
        // ways out.
        this.dialog.setCancelable(false);
        this.doubleOkButton = (Button) this.dialog.findViewById(MResource.getIdByName(
                this.activity, "id", "btn_double_ok"));
        this.okButton = (Button) this.dialog.findViewById(MResource.getIdByName(
                this.activity, "id", "btn_ok"));
        this.teamLayout1 = (LinearLayout) this.dialog.findViewById(MResource.getIdByName(
                this.activity, "id", "ll_userteam1"));
        this.teamLayout2 = (LinearLayout) this.dialog.findViewById(MResource.getIdByName(
                this.activity, "id", "ll_userteam2"));
        this.checkBox1 = (CheckBox) this.dialog.findViewById(MResource.getIdByName(
                this.activity, "id", "chk_choose1"));
        this.checkBox2 = (CheckBox) this.dialog.findViewById(MResource.getIdByName(
                this.activity, "id", "chk_choose2"));

        // This one object handles all six views, and onClick tells them apart by id.
        this.doubleOkButton.setOnClickListener(this);
        this.okButton.setOnClickListener(this);
        this.teamLayout1.setOnClickListener(this);
        this.teamLayout2.setOnClickListener(this);
        this.checkBox1.setOnClickListener(this);
        this.checkBox2.setOnClickListener(this);

        // The dialog is shown here, so callers only construct the object and never call show
        // themselves.
        this.dialog.show();
        // Both values come from the ServerConfig singleton after the dialog is shown, and only the
        // game id is logged.
        this.gameId = ServerConfig.getInstance(activity).gameId;
        this.clientSecret = ServerConfig.getInstance(activity).clientSecret;
        LogUtil.d("GAME_ID:" + this.gameId);
    }

    @Override
    public void onClick(View v) {
        // Each id is resolved by name again on every click and compared with the clicked view's
        // id.
        if (v.getId() == MResource.getIdByName(this.activity, "id",
                "btn_double_ok")) {
            this.dialog.dismiss();
            // This path skips the checkbox test that btn_ok applies.
            new LoginDialog2(activity, this.loginListener, this.signInClient);
        } else if (v.getId() == MResource.getIdByName(this.activity, "id",
                "btn_ok")) {
            // Both boxes must be ticked. Otherwise a short toast with the icom_notagree string
            // appears and the dialog stays open.
            if (checkBox1.isChecked() && checkBox2.isChecked()) {
                this.dialog.dismiss();
                new LoginDialog2(activity, this.loginListener, this.signInClient);
            } else {
                Toast.makeText(this.activity,
                        MResource.getIdByName(activity, "string", "icom_notagree"),
                        Toast.LENGTH_SHORT).show();
            }

        } else if (v.getId() == MResource.getIdByName(this.activity, "id",
                "ll_userteam1")) {
            // Opens a separate page dialog on top, and this dialog stays shown underneath.
            PrivacyWebDialog.show(this.activity, "1");
        } else if (v.getId() == MResource.getIdByName(this.activity, "id",
                "ll_userteam2")) {
            PrivacyWebDialog.show(this.activity, "2");
        } else if (v.getId() == MResource.getIdByName(this.activity, "id",
                "chk_choose1")) {
            // The click has already toggled the box, so isChecked gives the new state. Both boxes
            // ticked selects icom_btn_bg_select, and any other combination selects
            // btn_bg_normal_right.
            if (checkBox1.isChecked() && checkBox2.isChecked()) {
                okButton.setBackgroundResource(MResource.getIdByName(activity, "drawable", "icom_btn_bg_select"));
            } else {
                okButton.setBackgroundResource(MResource.getIdByName(activity, "drawable", "btn_bg_normal_right"));
            }
        } else if (v.getId() == MResource.getIdByName(this.activity, "id",
                "chk_choose2")) {
            // Same rule as for the first box, so the button's look follows the pair of boxes
            // whichever one was clicked.
            if (checkBox1.isChecked() && checkBox2.isChecked()) {
                okButton.setBackgroundResource(MResource.getIdByName(activity, "drawable", "icom_btn_bg_select"));
            } else {
                okButton.setBackgroundResource(MResource.getIdByName(activity, "drawable", "btn_bg_normal_right"));
            }
        }
    }
}
