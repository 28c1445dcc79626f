/*
 * Builds and shows the full-screen username and password login dialog, restores the saved checkbox
 * states and credentials, and may log in automatically. Every click on the dialog's views goes to
 * onClick, which toggles the remember and auto-login boxes, validates input and starts the login,
 * or hands off to the register and forgot-password dialogs; the login result arrives in
 * LoginCallback. The dialog, activity and login listener are static, so the helper listener
 * classes reach them by class name, and each new instance replaces them.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbezo.gp.account.AccountManager;
import com.zalbezo.gp.account.ServerConfig;
import com.zalbezo.gp.listener.OnLoginListener;
import com.zalbezo.gp.utils.AesCipher;
import com.zalbezo.gp.utils.ClickUtil;
import com.zalbezo.gp.utils.ZalbeZoUtil;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.SharedPrefsUtil;

public final class LoginDialog implements View.OnClickListener {
    /**
     * Shared with LoginCallback, LoginKeyListener, RegisterListener and ForgetPasswordListener
     * through the class name.
     */
    static Dialog dialog;
    static Activity activity;
    static OnLoginListener loginListener;
    /**
     * Set by LoginCallback for failure code 250 and closed by RetryClickListener.
     */
    AppDialog tipDialog;
    // 跳转到注册或忘记密码时为true，下一次返回键不触发取消
    boolean skipCancel;
    /**
     * Told when the user backs out with the back button or the back key; may be null.
     */
    OnCancelListener callback;
    ProgressWheel progressWheel;
    /**
     * Read from ServerConfig after the dialog is shown; also passed along with device-info
     * uploads.
     */
    String gameId;
    boolean rememberFlag; // 记住用户名
    boolean autoLoginFlag; // 下次自动登陆
    /**
     * Backed by preference flag3; the auto-login box's checked image follows this flag.
     */
    boolean rememberPasswordFlag;
    /**
     * Holds the restored name, then the trimmed field text on a manual login; doLogin sends this
     * value.
     */
    String username;
    private EditText usernameField;
    EditText passwordField;
    private Button rememberUserButton;
    private Button autoLoginButton;
    private TextView loginButton;
    private TextView registerButton;
    private LinearLayout loginLayout;
    private TextView forgetPasswordView;
    private ImageView logoView;
    private LinearLayout facebookLayout;
    private LinearLayout twitterLayout;
    private LinearLayout googleLayout;
    private TextView contactView;
    private TextView backButton;
    private String clientSecret;
    /**
     * Holds plain text by the time doLogin runs; the stored preference is decrypted before use.
     */
    private String password;
    /**
     * Created at field initialisation, so it exists before the constructor attaches it to the
     * dialog.
     */
    DialogInterface.OnKeyListener keyListener = new LoginKeyListener(this);

    public interface OnCancelListener {
        void onCancel();
    }

    /**
     * Builds nothing and leaves the static fields as they are.
     */
    public LoginDialog() {
    }

    /**
     * The static fields are set first because every lookup below and every listener uses them.
     * With a null login listener it returns before building any view, leaving the static dialog as
     * it was.
     */
    public LoginDialog(Activity activity, OnLoginListener onLoginListener, OnCancelListener onCancelListener) {
        LoginDialog.loginListener = onLoginListener;
        LoginDialog.activity = activity;
        this.callback = onCancelListener;
        if (loginListener == null) {
            LogUtil.d("mOnLoginListener 监听失败");
            return;
        }

        // All resource ids are looked up by name through MResource at runtime.
        dialog = new Dialog(LoginDialog.activity, MResource.getIdByName(LoginDialog.activity, "style", "Dialog_Fullscreen"));
        dialog.getWindow().getAttributes().windowAnimations = MResource.getIdByName(LoginDialog.activity, "style", "dialogAnim");
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(MResource.getIdByName(LoginDialog.activity, "layout", "dialog_login"));
        // Not cancelable, so a back press closes the dialog only through the key listener set
        // below.
        dialog.setCancelable(false);
        progressWheel = (ProgressWheel)dialog.findViewById(MResource.getIdByName(LoginDialog.activity, "id", "progress_wheel"));
        usernameField = (EditText)dialog.findViewById(MResource.getIdByName(LoginDialog.activity, "id", "edt_username"));
        passwordField = (EditText)dialog.findViewById(MResource.getIdByName(LoginDialog.activity, "id", "edt_psw"));
        rememberUserButton = (Button)dialog.findViewById(MResource.getIdByName(LoginDialog.activity, "id", "btn_select1"));
        rememberUserButton.setBackgroundResource(MResource.getIdByName(LoginDialog.activity, "drawable", "check_normal"));
        autoLoginButton = (Button)dialog.findViewById(MResource.getIdByName(LoginDialog.activity, "id", "btn_select2"));
        autoLoginButton.setBackgroundResource(MResource.getIdByName(LoginDialog.activity, "drawable", "check_normal"));
        loginButton = (TextView)dialog.findViewById(MResource.getIdByName(LoginDialog.activity, "id", "btn_login"));
        registerButton = (TextView)dialog.findViewById(MResource.getIdByName(LoginDialog.activity, "id", "btn_toregist"));
        loginLayout = (LinearLayout)dialog.findViewById(MResource.getIdByName(LoginDialog.activity, "id", "layout_login"));
        forgetPasswordView = (TextView)dialog.findViewById(MResource.getIdByName(LoginDialog.activity, "id", "forget_password"));
        logoView = (ImageView)dialog.findViewById(MResource.getIdByName(LoginDialog.activity, "id", "img_logo"));
        facebookLayout = (LinearLayout)dialog.findViewById(MResource.getIdByName(LoginDialog.activity, "id", "img_facebook"));
        twitterLayout = (LinearLayout)dialog.findViewById(MResource.getIdByName(LoginDialog.activity, "id", "img_twiter"));
        googleLayout = (LinearLayout)dialog.findViewById(MResource.getIdByName(LoginDialog.activity, "id", "img_google"));
        contactView = (TextView)dialog.findViewById(MResource.getIdByName(LoginDialog.activity, "id", "tv_contest"));
        backButton = (TextView)dialog.findViewById(MResource.getIdByName(LoginDialog.activity, "id", "btn_back"));

        // isshow defaults to true, so the logo is hidden only when it was stored as false.
        if (!(boolean)SharedPrefsUtil.get(LoginDialog.activity, "isshow", true)){
            logoView.setVisibility(View.GONE);
        }
        // The contact link is made invisible, keeping its space, only when isShowContact is stored
        // as "0"; a missing value means shown.
        if (SharedPrefsUtil.get(LoginDialog.activity, "isShowContact", "1").equals("0")) {
            contactView.setVisibility(View.INVISIBLE);
        }
        contactView.setOnClickListener(this);
        usernameField.setTypeface(Typeface.SANS_SERIF);
        passwordField.setTypeface(Typeface.SANS_SERIF);
        forgetPasswordView.setOnClickListener(this);
        rememberUserButton.setOnClickListener(this);
        autoLoginButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
        twitterLayout.setOnClickListener(this);
        googleLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);

        dialog.setOnKeyListener(keyListener);
        // The dialog is visible before the server config is read and before any auto-login starts.
        dialog.show();


        gameId = ServerConfig.getInstance(LoginDialog.activity).gameId;
        clientSecret = ServerConfig.getInstance(LoginDialog.activity).clientSecret;
        LogUtil.d("GAME_ID:" + gameId);
        AccountManager.getInstance().fetchLocalCurrency(LoginDialog.activity, gameId);
        // 恢复用户名和密码的复选框状态
        rememberFlag = (boolean) SharedPrefsUtil.get(LoginDialog.activity, "flag1", true);
        autoLoginFlag = (boolean) SharedPrefsUtil.get(LoginDialog.activity, "flag2", false);
        rememberPasswordFlag = (boolean) SharedPrefsUtil.get(LoginDialog.activity, "flag3", false);
        // Defaults to an empty string, so username is never null after this line.
        username = (String) SharedPrefsUtil.get(LoginDialog.activity, "username", "");
        username.trim();
        usernameField.setText(username);

        // Without remember-user only the name restored above appears; with it, the stored password
        // is decrypted into the field as well.
        if (rememberFlag) {
            rememberUserButton.setBackgroundResource(MResource.getIdByName(LoginDialog.activity, "drawable", "check_click"));
            username = (String) SharedPrefsUtil.get(LoginDialog.activity, "username", "");
            username.trim();
            password = (String) SharedPrefsUtil.get(LoginDialog.activity, "password", "");
            password.trim();
            usernameField.setText(username);
            // decryptPassword returns an empty string if decryption throws, so an unreadable
            // stored value leaves the field empty.
            passwordField.setText(decryptPassword(password));
            if (rememberPasswordFlag) {
                autoLoginButton.setBackgroundResource(MResource.getIdByName(LoginDialog.activity, "drawable", "check_click"));
            }

            // Auto-login path: the form is hidden, then shown again with the spinner only for the
            // Zalbezo login type, which is also the default when none is stored; any other type
            // leaves the form hidden and starts nothing.
            if (autoLoginFlag) {
                loginLayout.setVisibility(View.GONE);
                String type = (String) SharedPrefsUtil.get(LoginDialog.activity, "loginType", "Zalbezo");
                LogUtil.d("loginType" + type);
                if (type.equals("Zalbezo")) {
                    loginLayout.setVisibility(View.VISIBLE);
                    showProgress();
                    // doLogin sends the password field variable, so the stored encrypted value is
                    // decrypted into it first.
                    password = decryptPassword(password);
                    doLogin();
                }
            } else {
                loginLayout.setVisibility(View.VISIBLE);
            }
        } else {
            loginLayout.setVisibility(View.VISIBLE);
        }

    }

    // 点击事件监听
    @Override
    public final void onClick(View view) {

        // Each branch compares the clicked view's id with a name lookup, and the first match wins.
        // Unchecking remember-user also clears both other flags and stores flag3 as false, while
        // checking it sets only rememberFlag; flag1 and flag2 are written only after a successful
        // login.
        if (view.getId() == MResource.getIdByName(LoginDialog.activity, "id", "btn_select1")) {
            // 按下记住用户名按钮
            if (rememberFlag) {
                // 已经选中
                rememberUserButton.setBackgroundResource(MResource.getIdByName(LoginDialog.activity, "drawable", "check_normal"));
                autoLoginButton.setBackgroundResource(MResource.getIdByName(LoginDialog.activity, "drawable", "check_normal"));
                rememberFlag = false;
                autoLoginFlag = false;
                rememberPasswordFlag = false;
                SharedPrefsUtil.put(LoginDialog.activity, "flag3", false);
            } else {
                // 没有选中
                rememberUserButton.setBackgroundResource(MResource.getIdByName(LoginDialog.activity, "drawable", "check_click"));
                rememberFlag = true;
            }
        } else if (view.getId() == MResource.getIdByName(LoginDialog.activity, "id", "btn_select2")) {
            // 按下下次自动登陆按钮
            if (rememberPasswordFlag) {
                // This box toggles on rememberPasswordFlag: unchecking clears it and
                // autoLoginFlag, while checking sets all three flags and also ticks remember-user,
                // so in this handler auto-login is always paired with remember-user.
                autoLoginButton.setBackgroundResource(MResource.getIdByName(LoginDialog.activity, "drawable", "check_normal"));
                autoLoginFlag = false;
                rememberPasswordFlag = false;
                SharedPrefsUtil.put(LoginDialog.activity, "flag3", false);
            } else {
                rememberUserButton.setBackgroundResource(MResource.getIdByName(LoginDialog.activity, "drawable", "check_click"));
                autoLoginButton.setBackgroundResource(MResource.getIdByName(LoginDialog.activity, "drawable", "check_click"));
                rememberFlag = true;
                autoLoginFlag = true;
                rememberPasswordFlag = true;
                SharedPrefsUtil.put(LoginDialog.activity, "flag3", true);
            }
        } else if (view.getId() == MResource.getIdByName(LoginDialog.activity, "id", "btn_login")) {
            // 用户名认证
            username = usernameField.getText().toString().trim();
            password = passwordField.getText().toString().trim();
            // The non-short-circuit | evaluates both checks; if either value is empty after
            // trimming, the toast is shown and nothing is sent. Example: name "  a " becomes "a"
            // and is accepted, while password "   " becomes empty and is rejected.
            if (ZalbeZoUtil.isNullOrEmpty(username) | ZalbeZoUtil.isNullOrEmpty(password)) {
                Toast.makeText(LoginDialog.activity, MResource.getIdByName(LoginDialog.activity, "string", "username_pwd_not_null"), Toast.LENGTH_SHORT).show();
            } else {
                showProgress();
                doLogin();
            }
        } else if (view.getId() == MResource.getIdByName(LoginDialog.activity, "id", "btn_toregist")) {// 注册
            // The login dialog is only dismissed, not discarded; RegisterListener.onBack shows the
            // same static dialog again.
            skipCancel = true;
            dialog.dismiss();
            // 跳转到注册界面
            new RegisterDialog(LoginDialog.activity, new RegisterListener(this));
        } else if (view.getId() == MResource.getIdByName(LoginDialog.activity, "id", "img_facebook")) {

            LogUtil.d("facebook  login ---------------");

        } else if (view.getId() == MResource.getIdByName(LoginDialog.activity, "id", "img_twiter")) {
            if (ClickUtil.isFastClick(view.getId())){
                return;
            }
        } else if (view.getId() == MResource.getIdByName(LoginDialog.activity, "id", "img_google")) {
            if (ClickUtil.isFastClick(view.getId())){
                return;
            }

        } else if (view.getId() == MResource.getIdByName(LoginDialog.activity, "id", "forget_password")) {//忘记密码
            // When ClickUtil reports a fast click, the branch returns before dismissing, so the
            // login dialog stays in place.
            if (ClickUtil.isFastClick(view.getId())) return;
            skipCancel = true;
            dialog.dismiss();
            new ForgetPasswordDialog(LoginDialog.activity, new ForgetPasswordListener(this));

        }else if(view.getId() == MResource.getIdByName(LoginDialog.activity, "id", "btn_back")){
            // The back button calls the cancel callback directly, without consulting skipCancel,
            // then closes the dialog.
            if (callback != null){
                callback.onCancel();
            }
            dialog.dismiss();
        }
    }

    /**
     * Each call gets a fresh LoginCallback; username and password must already hold plain values.
     */
    private void doLogin() {
        AccountManager.getInstance().login(LoginDialog.activity, gameId, clientSecret, username, password, new LoginCallback(this));
    }

    /**
     * Any exception from AesCipher is printed and turned into an empty string, so callers get a
     * string instead of an exception.
     */
    private static String decryptPassword(String encrypted) {
        try {
            return new AesCipher().decrypt(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Null-checked because the layout lookup may not find the wheel; LoginCallback hides it with
     * the same check.
     */
    private void showProgress() {
        if (progressWheel != null) {
            progressWheel.setVisibility(View.VISIBLE);
            progressWheel.spin();
        }
    }


}
