/*
 * Shows a full-screen registration form and submits it through AccountManager. The quick-register
 * button fills the fields with random digits and opens a prompt whose confirm saves the result
 * layout as an image. The register button checks that the fields are filled and validates a given
 * email with a regex. With no email, it asks through EmailDialog before registering. register
 * shows the progress wheel and passes username, password and email to AccountManager with a
 * RegisterResultListener, which reports back to the RegisterListener given here.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbezo.gp.account.AccountManager;
import com.zalbezo.gp.account.ServerConfig;
import com.zalbezo.gp.utils.ZalbeZoUtil;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;

import java.security.SecureRandom;
import java.util.regex.Pattern;

public final class RegisterDialog implements View.OnClickListener {
    /**
     * Created with the instance, so it already exists when the constructor installs it on the
     * dialog.
     */
    DialogInterface.OnKeyListener backKeyListener = new RegisterBackKeyListener(
            this);
    RegisterListener registerListener;
    Activity activity;
    Dialog dialog;
    ProgressWheel progressWheel;
    String username, password;
    EditText usernameEdit, passwordEdit;
    LinearLayout resultLayout;
    private TextView registFastView, registView;
    private ImageView backView;
    private CheckBox showPasswordCheck;
    private String email;
    private EditText emailEdit;
    private String gameId;
    private String clientSecret;

    /**
     * A null listener makes the constructor return early. No dialog is built or shown, and every
     * other field stays null.
     */
    public RegisterDialog(Activity activity, RegisterListener registListener) {
        this.registerListener = registListener;

        if (this.registerListener == null) {
            LogUtil.d("onRegistListener 监听失败");
            return;
        }

        this.activity = activity;
        this.dialog = new Dialog(this.activity, MResource.getIdByName(
                this.activity, "style", "Dialog_Fullscreen"));
        this.dialog.getWindow().getAttributes().windowAnimations = MResource
                .getIdByName(this.activity, "style", "dialogAnim");
        this.dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                        | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(MResource.getIdByName(this.activity, "layout",
                "dialog_register"));

        // Not cancelable, so Back closes the dialog only through the key listener set below, which
        // also calls onBack.
        this.dialog.setCancelable(false);

        this.progressWheel = (ProgressWheel) this.dialog
                .findViewById(MResource.getIdByName(this.activity, "id", "progress_wheel"));
        this.registFastView = (TextView) this.dialog.findViewById(MResource.getIdByName(
                this.activity, "id", "btn_registfast"));
        this.registView = (TextView) this.dialog.findViewById(MResource.getIdByName(
                this.activity, "id", "btn_regist"));
        this.backView = (ImageView) this.dialog.findViewById(MResource.getIdByName(
                this.activity, "id", "btn_back"));
        this.usernameEdit = (EditText) this.dialog.findViewById(MResource.getIdByName(
                this.activity, "id", "edt_reg_username"));
        this.passwordEdit = (EditText) this.dialog.findViewById(MResource.getIdByName(
                this.activity, "id", "edt_reg_psw"));
        this.emailEdit = (EditText) this.dialog.findViewById(MResource.getIdByName(
                this.activity, "id", "edt_email"));
        this.resultLayout = (LinearLayout) this.dialog.findViewById(MResource.getIdByName(
                this.activity, "id", "layout_res"));
        this.showPasswordCheck = (CheckBox) this.dialog.findViewById(MResource
                .getIdByName(this.activity, "id", "show_password_chk"));
        this.backView.setOnClickListener(this);
        this.registFastView.setOnClickListener(this);
        this.registView.setOnClickListener(this);
        this.showPasswordCheck.setOnCheckedChangeListener(new PasswordToggleListener(this));

        this.dialog.setOnKeyListener(this.backKeyListener);

        this.dialog.show();
        // Read from ServerConfig after the dialog is shown, and only gameId is logged.
        this.gameId = ServerConfig.getInstance(activity).gameId;
        this.clientSecret = ServerConfig.getInstance(activity).clientSecret;
        LogUtil.d("GAME_ID:" + this.gameId);
    }

    @Override
    public void onClick(View v) {
        //快速注册
        if (v.getId() == MResource.getIdByName(this.activity, "id",
                "btn_registfast")) {
            // Math.random() in [0,1) becomes [1,10) after *9+1, then times 10000 and truncated, so
            // each part is 10000 to 99999. Joining two parts gives a ten-digit username: 12345 and
            // 67890 give "1234567890".
            int username1 = (int) ((Math.random() * 9 + 1) * 10000);
            int username2 = (int) ((Math.random() * 9 + 1) * 10000);
            // Same mapping scaled by 100000 and drawn from SecureRandom, which gives a six-digit
            // password from 100000 to 999999.
            int password = (int) ((new SecureRandom().nextDouble() * 9 + 1) * 100000);

            // Only the edit fields are filled. The username and password fields are set later,
            // when the register button reads these fields back.
            this.usernameEdit.setText("" + username1 + username2);
            this.passwordEdit.setText("" + password);

            // 显示弹框
            com.zalbezo.gp.ui.NormalDialog.NormalDialogBuilder builder = new com.zalbezo.gp.ui.NormalDialog.NormalDialogBuilder(
                    this.activity);
            // Confirming this prompt captures resultLayout as a bitmap and saves it to the gallery
            // through SaveImageClickListener.
            builder.setPositiveButton(new SaveImageClickListener(this));
            builder.create().show();
        }
        //注册
        else if (v.getId() == MResource.getIdByName(this.activity, "id",
                "btn_regist")) {
            // Values are trimmed, so input of only spaces counts as empty.
            this.username = this.usernameEdit.getText().toString().trim();
            this.password = this.passwordEdit.getText().toString().trim();
            this.email = this.emailEdit.getText().toString().trim();

            // Username and password are required. An empty email is allowed but goes through a
            // confirm prompt first.
            if (!ZalbeZoUtil.isNullOrEmpty(username)
                    && !ZalbeZoUtil.isNullOrEmpty(password)) {
                if (!ZalbeZoUtil.isNullOrEmpty(email)) {

                    if (Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$")
                            .matcher(this.email).matches()) {
                        register();
                    } else {
                        Toast.makeText(
                                this.activity,
                                MResource.getIdByName(this.activity, "string",
                                        "email_is_error"), Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    // With no email, EmailDialog asks first. Its confirm runs
                    // RegisterWithoutEmailListener, and its cancel only closes the prompt.
                    EmailDialog.EmailDialogBuilder builder = new EmailDialog.EmailDialogBuilder(
                            this.activity);
                    builder.setPositiveButton(new RegisterWithoutEmailListener(this));
                    builder.setCancelButton(new DismissClickListener(this));

                    builder.create().show();
                }
            } else {
                Toast.makeText(
                        this.activity,
                        MResource.getIdByName(this.activity, "string",
                                "content_can_not_be_empty"),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == MResource.getIdByName(this.activity, "id",
                "btn_back")) {
            // Same effect as Back through RegisterBackKeyListener.
            this.dialog.dismiss();
            registerListener.onBack();
        }
    }

    /**
     * The null check covers a layout without a progress_wheel view. The wheel is hidden again only
     * in RegisterResultListener.onFailure, because on success the whole dialog is dismissed.
     */
    private void showProgress() {
        if (this.progressWheel != null) {
            this.progressWheel.setVisibility(View.VISIBLE);
            this.progressWheel.spin();
        }
    }

    /**
     * Uses username, password and email as last stored by the register button's click, so that
     * step must come first. The outcome arrives in RegisterResultListener.
     */
    public void register() {
        showProgress();
        AccountManager.getInstance().register(this.activity, this.username,
                this.password, this.email, new RegisterResultListener(this));
    }

    /**
     * Caller's callbacks: onRegisterSuccess after a server success, and onBack when the user
     * leaves through the back button or the Back key.
     */
    public interface RegisterListener {
        public void onRegisterSuccess(String account, String password, String uid);

        public void onBack();
    }

}
