/*
 * Receives the account server's answer to a Facebook login and updates the login UI. Success
 * stores the result through onLoginResult, flags Facebook as used, stops the progress wheel,
 * closes the main dialog and reports the uid to the login listener. Failure shows the error, stops
 * the wheel, shows the main dialog again if it was hidden and logs out of Facebook.
 */
package com.zalbezo.gp.ui;

import android.view.View;
import android.widget.Toast;

import com.zalbezo.gp.listener.FacebookIdsListener;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.SharedPrefsUtil;
import com.facebook.login.LoginManager;

final class FacebookLoginCallback implements FacebookIdsListener {
    final LoginDialog2 loginDialog;

    FacebookLoginCallback(LoginDialog2 loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public void onSuccess(String uid, String isNew) {
        loginDialog.onLoginResult(uid, isNew, "facebook");
        // The flag is stored as the string "1", the same form Google login uses for its own flag.
        SharedPrefsUtil.put(LoginDialog2.activity,"isFacebookLogin","1");
        //隐藏progress
        if(loginDialog.progressWheel!=null){
            loginDialog.progressWheel.stopSpinning();
            loginDialog.progressWheel.setVisibility(View.GONE);
        }

        // The dialog closes after the wheel stops and before the listener hears of the success.
        LoginDialog2.dismissDialog();
        LoginDialog2.loginListener.onLoginSuccessful(uid);
    }
    @Override
    public void onFailure(String code, String msg) {

        // Status "250" carries a message in msg, shown in a dialog; any other status only
        // toasts its code.
        if(code.equals("250")){
            loginDialog.errorDialog = new AppDialog(LoginDialog2.activity).setMessage(msg)
                    .setPositiveButton(LoginDialog2.activity.getString(MResource.getIdByName(LoginDialog2.activity, "string", "float_setting_ok")), new ErrorDialogOkListener(this));
            loginDialog.errorDialog.show();
        }else{
            Toast.makeText(LoginDialog2.activity, "facebook error  "+code, Toast.LENGTH_SHORT).show();
        }

        if(loginDialog.progressWheel!=null){
            loginDialog.progressWheel.stopSpinning();
            loginDialog.progressWheel.setVisibility(View.GONE);
        }

        loginDialog.showDialogIfHidden();
        // Clears the Facebook SDK's current login after every failure, once the UI has been
        // restored.
        LoginManager.getInstance().logOut();
    }
}
