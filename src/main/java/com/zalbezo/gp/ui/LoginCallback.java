/*
 * Receives the result of a username and password login started by the login dialog. On success it
 * saves the checkbox choices, caches the user, uploads device info with the entered credentials,
 * hides the spinner, closes the dialog and tells the game's listener. On failure it maps the
 * server code to a message, hides the spinner and reports the code. It reads and writes the
 * dialog's fields and its static activity, dialog and listener, so the dialog must have been built
 * before either callback runs.
 */
package com.zalbezo.gp.ui;

import android.view.View;
import android.widget.Toast;

import com.zalbezo.gp.account.AccountManager;
import com.zalbezo.gp.listener.LoginListener;
import com.zalbezo.gp.utils.ZalbeZoUtil;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.PayCacheUtil;
import com.zalbezo.gp.utils.SharedPrefsUtil;

final class LoginCallback implements LoginListener {
    final LoginDialog loginDialog;

    LoginCallback(LoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public final void onSuccess(String result) {
        // 保存用户名和密码
        if (loginDialog.rememberFlag) {
            SharedPrefsUtil.put(LoginDialog.activity, "flag1", true);
            if (loginDialog.autoLoginFlag) {
                SharedPrefsUtil.put(LoginDialog.activity, "flag2", true);
            } else {
                SharedPrefsUtil.put(LoginDialog.activity, "flag2", false);
            }
        } else {
            SharedPrefsUtil.put(LoginDialog.activity, "flag1", false);
            SharedPrefsUtil.put(LoginDialog.activity, "flag2", false);
        }
        // flag2 is written again here, so its final value follows rememberPasswordFlag whatever
        // autoLoginFlag was; the dialog reads flag2 as the auto-login choice next time.
        if ( loginDialog.rememberPasswordFlag){
            SharedPrefsUtil.put(LoginDialog.activity, "flag2", true);
        }else{
            SharedPrefsUtil.put(LoginDialog.activity, "flag2", false);
        }

        Toast.makeText(LoginDialog.activity, MResource.getIdByName(LoginDialog.activity, "string", "login_success"), Toast.LENGTH_SHORT).show();
        // The cache is reset before the new user is stored in it.
        PayCacheUtil.init();
        PayCacheUtil.cacheUser(LoginDialog.activity, result);

        SharedPrefsUtil.put(LoginDialog.activity, "loginType", "Zalbezo");

        String user = "";
        String pwd = "";

        // Null or empty values are sent as empty strings, so the upload never receives null.
        if (ZalbeZoUtil.isNullOrEmpty(loginDialog.username)) {
            user = "";
        } else {
            user = loginDialog.username;
        }

        // The password is taken from the field at this moment, not from the dialog's password
        // field variable.
        if (ZalbeZoUtil.isNullOrEmpty(loginDialog.passwordField.getText().toString())) {
            pwd = "";
        } else {
            pwd = loginDialog.passwordField.getText().toString();
        }

        AccountManager.getInstance().uploadDeviceInfo(LoginDialog.activity, loginDialog.gameId, user, pwd, result);

        if (loginDialog.progressWheel != null) {
            loginDialog.progressWheel.stopSpinning();
            loginDialog.progressWheel.setVisibility(View.GONE);
        }

        LoginDialog.dialog.dismiss();

        SharedPrefsUtil.put(LoginDialog.activity, "isEyouLogin", "1");
        // The game's listener hears of success only after the dialog is dismissed and the login
        // marker is stored.
        LoginDialog.loginListener.onLoginSuccessful(result);
    }


    @Override
    public final void onFailure(String code,String message) {
        // code must not be null. Known codes get a specific toast; 250 instead shows the server's
        // own message in a dialog; any other code is treated as a network error.
        if (code.equals("101")) {
            // 101:用户名验证失败
            Toast.makeText(LoginDialog.activity, MResource.getIdByName(LoginDialog.activity, "string", "username_verification_failure"), Toast.LENGTH_SHORT).show();
        } else if (code.equals("103")) {
            // 103:密码验证失败
            Toast.makeText(LoginDialog.activity, MResource.getIdByName(LoginDialog.activity, "string", "password_verification_failure"), Toast.LENGTH_SHORT).show();
        } else if (code.equals("201")) {
            // 201:用户名未找到
            Toast.makeText(LoginDialog.activity, MResource.getIdByName(LoginDialog.activity, "string", "the_user_name_is_not_registered"), Toast.LENGTH_SHORT).show();
        } else if (code.equals("202")) {
            // 202:密码错误
            Toast.makeText(LoginDialog.activity, MResource.getIdByName(LoginDialog.activity, "string", "password_is_error"), Toast.LENGTH_SHORT).show();
        }else if(code.equals("250")){
            // The tip dialog is kept on the login dialog so that RetryClickListener can reach it
            // and close it.
            loginDialog.tipDialog = new AppDialog(LoginDialog.activity).setMessage(message).setPositiveButton(LoginDialog.activity.getString(MResource.getIdByName(LoginDialog.activity, "string", "float_setting_ok")), new RetryClickListener(this));
            loginDialog.tipDialog.show();
        } else {
            Toast.makeText(LoginDialog.activity, MResource.getIdByName(LoginDialog.activity, "string", "network_error"), Toast.LENGTH_SHORT).show();

        }
        // The spinner is stopped for every failure code, including 250.
        if (loginDialog.progressWheel != null) {
            loginDialog.progressWheel.stopSpinning();
            loginDialog.progressWheel.setVisibility(View.GONE);
        }
        LoginDialog.loginListener.onLoginFailed(code);
        LogUtil.d("login error======" + code.toString());

    }
}
