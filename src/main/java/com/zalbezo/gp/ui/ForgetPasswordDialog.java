/*
 * Full-screen, non-cancelable form built and shown from its constructor, with user name and e-mail
 * fields, an OK button and a back button. OK hands the trimmed input to AccountManager with a
 * ResetPasswordCallback. Both the back button and ForgetBackKeyListener go through close(), which
 * dismisses the form and then notifies the OnBackListener.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbezo.gp.account.AccountManager;
import com.zalbezo.gp.utils.ClickUtil;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.ZalbeZoUtil;

/**
 * Forgotten password: sends the user name and e-mail to AccountManager.resetPasswordByEmail, which
 * e-mails a reset. Back, by button or key, closes it and reports onBack to the listener.
 */
public final class ForgetPasswordDialog implements View.OnClickListener {
    Activity activity;
    Dialog dialog;
    /**
     * Called exactly once per close(). The constructor builds nothing unless this listener is
     * non-null.
     */
    OnBackListener backListener;
    private EditText usernameEdit;
    private EditText emailEdit;
    private TextView okButton;
    private ImageView backButton;

    public interface OnBackListener {
        void onBack();
    }

    /**
     * A null listener returns before activity and dialog are set, so nothing is built or shown.
     */
    public ForgetPasswordDialog(Activity activity, OnBackListener listener) {
        this.backListener = listener;
        if (listener == null) {
            LogUtil.d("OnBackListener 监听失败");
            return;
        }
        this.activity = activity;
        this.dialog = new Dialog(this.activity, MResource.getIdByName(this.activity, "style", "Dialog_Fullscreen"));
        this.dialog.getWindow().getAttributes().windowAnimations = MResource.getIdByName(this.activity, "style", "dialogAnim");
        this.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(MResource.getIdByName(this.activity, "layout", "dialog_forget_password"));
        // Since the dialog is not cancelable, back presses are handled only by the key listener
        // set below, which routes them to close().
        this.dialog.setCancelable(false);
        this.usernameEdit = (EditText) this.dialog.findViewById(MResource.getIdByName(this.activity, "id", "edt_forget_username"));
        this.emailEdit = (EditText) this.dialog.findViewById(MResource.getIdByName(this.activity, "id", "edt_forget_email"));
        this.okButton = (TextView) this.dialog.findViewById(MResource.getIdByName(this.activity, "id", "btn_forget_ok"));
        this.backButton = (ImageView) this.dialog.findViewById(MResource.getIdByName(this.activity, "id", "btn_forget_back"));
        this.okButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.dialog.setOnKeyListener(new ForgetBackKeyListener(this));
        this.dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MResource.getIdByName(this.activity, "id", "btn_forget_ok")) {
            // Repeated taps that ClickUtil flags for this id are dropped before any request is
            // made.
            if (ClickUtil.isFastClick(v.getId())) {
                return;
            }
            // The inputs are trimmed, so a field holding only spaces counts as empty and fails the
            // check below.
            String username = this.usernameEdit.getText().toString().trim();
            String email = this.emailEdit.getText().toString().trim();
            if (ZalbeZoUtil.isNullOrEmpty(username) || ZalbeZoUtil.isNullOrEmpty(email)) {
                Toast.makeText(this.activity, MResource.getIdByName(this.activity, "string", "content_can_not_be_empty"), Toast.LENGTH_SHORT).show();
                return;
            }
            // The e-mail is passed as typed, without any format check here. AccountManager's
            // answer goes to ResetPasswordCallback.
            AccountManager.getInstance().resetPasswordByEmail(this.activity, username, email, new ResetPasswordCallback(this));
        } else if (v.getId() == MResource.getIdByName(this.activity, "id", "btn_forget_back")) {
            close();
        }
    }

    /**
     * The form is dismissed before onBack, so the listener can show its next screen with the form
     * already gone. This method is package-visible so ForgetBackKeyListener can call it.
     */
    void close() {
        this.dialog.dismiss();
        this.backListener.onBack();
    }
}
