/*
 * Shows the main login screen and starts Google, Facebook or native login from its three buttons.
 * The activity, dialog and login listener are static, so helper callbacks reach them through the
 * class, and a newer instance replaces them for all. Facebook and Google results both end in
 * onLoginResult, which caches payment data and uploads device info. Native login hides this dialog
 * and opens LoginDialog, which shows it again if cancelled.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zalbezo.gp.account.AccountManager;
import com.zalbezo.gp.account.ServerConfig;
import com.zalbezo.gp.facebook.FacebookHelper;
import com.zalbezo.gp.floats.FloatManager;
import com.zalbezo.gp.google.GoogleSignInHelper;
import com.zalbezo.gp.listener.OnLoginListener;
import com.zalbezo.gp.utils.ZalbeZoUtil;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.PayCacheUtil;
import com.zalbezo.gp.utils.SharedPrefsUtil;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

public final class LoginDialog2 implements View.OnClickListener {

    private static LoginDialog2 instance;
    static Activity activity;
    static Dialog dialog;
    AppDialog exitDialog;
    /**
     * Read by the constructor and by showDialogIfHidden; while it is false, showDialogIfHidden
     * does nothing.
     */
    public boolean dialogHidden;
    static OnLoginListener loginListener;
    private GoogleSignInClient googleClient=null;
    public ImageView googleButton;
    public ImageView googleFbButton;
    public ImageView nativeButton;
    /**
     * Set by FacebookLoginCheckCallback to whether the SDK held an access token after login.
     */
    boolean facebookLoggedIn;
     AppDialog errorDialog;
     ProgressWheel progressWheel;

    /**
     * 构造函数
     */
    public LoginDialog2(Activity act, OnLoginListener checkListener, GoogleSignInClient client) {

        loginListener = checkListener;
        activity = act;
        googleClient=client;
        // Without a listener the constructor stops after saving its arguments, so no new dialog is
        // built; the static dialog keeps whatever an earlier instance created, if any.
        if (loginListener == null) {
            LogUtil.d("mOnLoginListener 监听失败");
            return;
        }

        SharedPrefsUtil.put(activity, "isLoginMainDialog", "1");
        dialog = new Dialog(activity, MResource.getIdByName(activity, "style", "Dialog_Fullscreen"));
        dialog.getWindow().getAttributes().windowAnimations = MResource.getIdByName(activity, "style", "dialogAnim");
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Android requires requestWindowFeature before setContentView, so this order must stay.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_login_main"));
        // The back key and outside taps do not close the dialog; the back key goes to keyListener
        // instead.
        dialog.setCancelable(false);
        exitDialog = new AppDialog(activity);
        progressWheel=dialog.findViewById(MResource.getIdByName(activity, "id", "progress_wheel"));
        googleButton=dialog.findViewById(MResource.getIdByName(activity, "id", "login_google"));
        googleFbButton=dialog.findViewById(MResource.getIdByName(activity, "id", "login_google_fb"));
        nativeButton=dialog.findViewById(MResource.getIdByName(activity, "id", "login_native"));
        //监听返回键
        dialog.setOnKeyListener(keyListener);
        googleButton.setOnClickListener(this);
        googleFbButton.setOnClickListener(this);
        nativeButton.setOnClickListener(this);
        // On a new instance dialogHidden is still false, so the dialog is shown at once.
        if (!dialogHidden) {
            showDialog();
        }
        // gameId and clientSecret are read after the dialog is shown; loginToServer and
        // onLoginResult need them.
        gameId= ServerConfig.getInstance(activity).gameId;
        clientSecret=ServerConfig.getInstance(activity).clientSecret;
        LogUtil.d("GAME_ID:"+ gameId);
        AccountManager.getInstance().fetchLocalCurrency(activity, gameId);

    }

    public LoginDialog2() {
    }

    String gameId,clientSecret;
    @Override
    public void onClick(View v) {

        // Each click compares the view id with ids looked up by the same resource names the
        // constructor used.
        if (v.getId() == MResource.getIdByName(activity, "id", "login_google_fb")) {
            LogUtil.d("facebook  login ---------------");
            loginWithFacebook();
        } else if (v.getId() == MResource.getIdByName(activity, "id", "login_google")) {
            loginWithGoogle();
        }else if (v.getId() == MResource.getIdByName(activity, "id", "login_native")) {
            // This dialog is hidden first; LoginShowCallback shows it again if the native dialog
            // is cancelled.
            dismissDialog();
            nativeLoginPending = true;
            new LoginDialog(activity,loginListener,new LoginShowCallback(this));

            // When the stored "isShowFloat" value is "1" and the activity is still alive, the
            // floating window is dismissed and shown again.
            if(!activity.isFinishing()){
                if (FloatManager.getInstance(activity) != null) {
                    if(SharedPrefsUtil.get(activity, "isShowFloat", "0").equals("1")) {
                        FloatManager.getInstance(activity).dismiss();
                        FloatManager.getInstance(activity).show();
                    }
                }
            }
        }
    }

    public void loginWithGoogle() {
        GoogleSignInHelper.getInstance().signIn(activity, new GoogleLoginCallback(this));
    }
    public static boolean   nativeLoginPending=false;

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }


    /**
     * Sends the game id and client secret to AccountManager.requestFacebookIds;
     * FacebookLoginCallback handles the reply, including hiding the progress wheel shown before
     * this call.
     */
    public void loginToServer() {
        AccountManager.getInstance().requestFacebookIds(activity, gameId, clientSecret, new FacebookLoginCallback(this));
    }



    /**
     * 用户点击了facebook按钮
     */
    public void loginWithFacebook() {
        // A current, unexpired token skips the Facebook login screen and goes straight to the
        // server; otherwise FacebookLoginCheckCallback continues after the SDK login.
        if (FacebookHelper.getInstance().getAccessToken() == null || FacebookHelper.getInstance().getAccessToken().isExpired()) {
            LogUtil.d("logInWithReadPermissions");
            FacebookHelper.getInstance().login(activity, new FacebookLoginCheckCallback(this));
        } else {
           showProgress();

            loginToServer();
        }
    }

    void showProgress(){

            if(progressWheel!=null){
                progressWheel.setVisibility(View.VISIBLE);
                progressWheel.spin();
            }

    }

    public void onLoginResult(String uid,String isNew,String  loginType){

        // Only isNew "0" or "1" caches the uid for payments; other values skip it,
        // while loginType is saved regardless.
        if ("0".equals(isNew)) {
            PayCacheUtil.init();
            PayCacheUtil.save(activity,uid);

        } else if ("1".equals(isNew)) {
            PayCacheUtil.init();
            PayCacheUtil.save(activity,uid);

        }
        SharedPrefsUtil.put(activity,"loginType",loginType);

        String ts = "";
        if(ZalbeZoUtil.isNullOrEmpty(ts)){
        }
        String cFinishCallBack = "";
        if(ZalbeZoUtil.isNullOrEmpty(cFinishCallBack)){
        }

        // Device info is uploaded for every login result, whatever isNew holds.
        AccountManager.getInstance().uploadDeviceInfo(activity,gameId,ts,cFinishCallBack,uid);

    }

    public void showDialogIfHidden(){
        if (dialogHidden){
            if (dialog!=null){
                dialog.show();
            }
        }

    }
    DialogInterface.OnKeyListener keyListener = new ExitPromptKeyListener(this);
}
