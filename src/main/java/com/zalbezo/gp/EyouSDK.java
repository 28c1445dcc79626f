/*
 * Static entry point a game calls for login, payment, customer service, gifts, permissions and
 * tracking, handing most work to AccountManager, PayCacheUtil, dialogs and store helpers. One
 * lazily built instance lives in a static field next to the last Activity passed to sdkInitialize,
 * and many methods use that Activity instead of their own argument, so sdkInitialize must run
 * before getInstance or any other call. Construction sets up Firebase, server config, account URLs
 * and the Facebook and Google helpers, then acts on push-click extras in the launch intent. Three
 * boolean gates are cleared when their flow starts, and this instance is handed to that flow's
 * listener object. The host Activity must forward onActivityResult so billing, sign-in, OneStore
 * and file-chooser results reach their handlers.
 */
package com.zalbezo.gp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Toast;

import com.zalbezo.gp.account.AccountManager;
import com.zalbezo.gp.account.ServerConfig;
import com.zalbezo.gp.facebook.FacebookHelper;
import com.zalbezo.gp.floats.FloatManager;
import com.zalbezo.gp.floats.FloatWebLayout;
import com.zalbezo.gp.google.GoogleBillingHelper;
import com.zalbezo.gp.google.GoogleSignInHelper;
import com.zalbezo.gp.iap.OneStorePayment;
import com.zalbezo.gp.listener.AliPayListener;
import com.zalbezo.gp.listener.ClientInfoListener;
import com.zalbezo.gp.listener.GooglePayListener;
import com.zalbezo.gp.listener.OnActiveListener;
import com.zalbezo.gp.listener.OnBindPhoneListener;
import com.zalbezo.gp.listener.OnCheckBindPhoneListener;
import com.zalbezo.gp.listener.OnIMCallListener;
import com.zalbezo.gp.listener.OnLoginListener;
import com.zalbezo.gp.listener.OnPermissionListener;
import com.zalbezo.gp.model.PayParam;
import com.zalbezo.gp.push.FcmPush;
import com.zalbezo.gp.service.EYOUService;
import com.zalbezo.gp.service.PayManager;
import com.zalbezo.gp.ui.AccountLoginDialog;
import com.zalbezo.gp.ui.AppDialog;
import com.zalbezo.gp.ui.BbsDialog;
import com.zalbezo.gp.ui.BindPhoneDialog;
import com.zalbezo.gp.ui.GiftDialog;
import com.zalbezo.gp.ui.ImDialog;
import com.zalbezo.gp.ui.ImTvDialog;
import com.zalbezo.gp.ui.LoginDialog;
import com.zalbezo.gp.ui.LoginDialog2;
import com.zalbezo.gp.ui.PermissionDialog;
import com.zalbezo.gp.ui.SplashView;
import com.zalbezo.gp.ui.WebCenterDialog;
import com.zalbezo.gp.utils.ClickUtil;
import com.zalbezo.gp.utils.DateUtil;
import com.zalbezo.gp.utils.ZalbeZoUtil;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.PayCacheUtil;
import com.zalbezo.gp.utils.SharedPrefsUtil;
import com.facebook.login.LoginManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.FirebaseApp;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

@SuppressWarnings("deprecation")
public class EyouSDK implements GoogleApiClient.OnConnectionFailedListener {


    /**
     * Shared by every static entry point. onDestroy sets it back to null, so the next getInstance
     * or sdkInitialize call runs the whole constructor again.
     */
    private static EyouSDK instance;

    /**
     * Gate for both showIM overloads: once it is false, later showIM calls do nothing until
     * something sets it back to true.
     */
    boolean isimshow = true;

    private AliPayListener onAliPayListener;

    private int type = 0;

    PermissionDialog startSelectionDialog;

    AppDialog mMaterialDialog2;
    /**
     * Created only when the server channel is "onestore" and null otherwise, which is why eyouPay
     * and onActivityResult test it before use.
     */
    OneStorePayment oneStorePayment;

    AppDialog mMaterialDialog;
    GoogleSignInClient mGoogleSignInClient = null;

    /**
     * Static, and replaced by every sdkInitialize call even when the instance already exists, so
     * later calls act on the most recently passed Activity.
     */
    static Activity mActivity;

    /**
     * Double-checked creation: the unlocked null test skips the lock once an instance exists, and
     * the second test inside the lock stops two threads from both constructing one. mActivity is
     * assigned first because the constructor reads it.
     */
    public static EyouSDK sdkInitialize(Activity appActivity) {
        mActivity = appActivity;
        if (instance == null) {
            synchronized (EyouSDK.class) {
                if (instance == null) {
                    instance = new EyouSDK(appActivity);
                }
            }
        }
        return instance;
    }

    /**
     * Reads intent extras from the static mActivity rather than from context, so it relies on
     * sdkInitialize having set that field. A non-empty eTag combined with a non-empty ePackage
     * opens that package's store page and finishes the activity. A non-empty eTag without ePackage
     * goes to PayCacheUtil as a push click.
     */
    @SuppressLint("NewApi")
    public EyouSDK(Context context) {
        FirebaseApp.initializeApp(context);
        initSDK(context);
        // Checking getExtras() for null first keeps the getString calls below from failing when
        // the app was launched without extras.
        if (mActivity.getIntent().getExtras() != null) {
            LogUtil.d("eyouPushClick" + mActivity.getIntent().getExtras().getString("ePackage"));
            if (!ZalbeZoUtil.isNullOrEmpty(mActivity.getIntent().getExtras().getString("eTag"))) {
                if (!ZalbeZoUtil.isNullOrEmpty(mActivity.getIntent().getExtras().getString("ePackage"))) {
                    ZalbeZoUtil.getInstance().goGooglePlay(context, mActivity.getIntent().getExtras().getString("ePackage"));
                    mActivity.finish();
                } else {
                    PayCacheUtil.getInstance();
                    PayCacheUtil.handlePushClick(mActivity);
                }
            }
        }
        // Runs after initSDK, so the channel comes from the ServerConfig that initSDK has just
        // initialised.
        if (ServerConfig.getInstance(context).channel.equals("onestore")) {
            oneStorePayment = new OneStorePayment(mActivity);
        }
    }

    /**
     * Follows the same path as sdkInitialize(Activity): mActivity is replaced on every call, and
     * the instance is built only on the first call.
     */
    public static EyouSDK sdkInitialize(Activity appActivity, OnPermissionListener permissionListener) {
        mActivity = appActivity;
        if (instance == null) {
            synchronized (EyouSDK.class) {
                if (instance == null) {
                    instance = new EyouSDK(appActivity);
                }

            }
        }
        return instance;
    }

    /**
     * Also shares the single-argument path. The instance is built once, and mActivity always takes
     * the newest activity.
     */
    public static EyouSDK sdkInitialize(Activity appactivity, String... permissions) {
        mActivity = appactivity;
        if (instance == null) {
            synchronized (EyouSDK.class) {
                if (instance == null) {
                    instance = new EyouSDK(appactivity);
                }

            }
        }
        return instance;
    }

    /**
     * When onDestroy has cleared the instance, this rebuilds it from the last stored mActivity.
     * The nested sdkInitialize takes the same class lock again, which Java allows because monitors
     * are reentrant.
     */
    public static EyouSDK getInstance() {
        if (instance == null) {
            synchronized (EyouSDK.class) {
                if (instance == null) {
                    sdkInitialize(mActivity);
                }

            }
        }
        return instance;
    }

    /**
     * Creates the games sign-in client with id and email. login and setAutoLoginStatus pass or
     * check mGoogleSignInClient, which stays null until this runs.
     */
    public void initGoogleLogin() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestId()
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);
    }

    /**
     * 初始化
     */
    public void initSDK(final Context context) {
        // ServerConfig is initialised before everything else here, and the constructor reads its
        // channel as soon as initSDK returns.
        ServerConfig.getInstance(context).init();
        // SdkInitCallback receives this instance and the context, so the URL-list result can reach
        // the SDK once loading finishes.
        AccountManager.getInstance().loadUrlList(context, new SdkInitCallback(this, context));
        // Both client-info callbacks are empty, so the share picture and URLs fetched here are not
        // used by this class.
        AccountManager.getInstance().fetchClientInfo(context, new ClientInfoListener() {
            @Override
            public void onSuccess(String sharePic, String url, String appUrl) {
            }

            @Override
            public void onFailure() {
            }
        });
        // context must be an Activity; any other Context throws ClassCastException at this cast.
        Activity activity = (Activity) context;
        PayCacheUtil.init(activity);
        FacebookHelper.getInstance().initSdk();
        GoogleSignInHelper signInHelper = GoogleSignInHelper.getInstance();
        FirebaseApp.initializeApp(context);
        signInHelper.fetchAdvertisingId(context);

        // The floating button appears only while the activity is not finishing, FloatManager
        // returns an instance, and the stored "isShowFloat" flag is "1". The default "0" keeps it
        // hidden.
        if (!activity.isFinishing()) {
            if (FloatManager.getInstance(mActivity) != null) {
                if (SharedPrefsUtil.get(mActivity, "isShowFloat", "0").equals("1")) {
                    FloatManager.getInstance(mActivity).show();
                }
            }
        }
    }

    /**
     * 关卡
     */
    public void levelTrack(Context context, String reached, String userId, String serverId, String onTime, String isFirst) {
        // The level event goes to the static PayCacheUtil.levelTrack with every value unchanged;
        // the getInstance return value is not used.
        PayCacheUtil.getInstance();
        PayCacheUtil.levelTrack(context, reached, userId, serverId, onTime, isFirst);
    }

    /**
     * 打点计时
     */
    public void timeTrack(Context context, String userId, String serverId, String onTime, String isFirst, String tag) {
        PayCacheUtil.getInstance();
        PayCacheUtil.timeTrack(context, userId, serverId, onTime, isFirst, tag);
    }

    public void showSplash(Activity context) {
        SplashView splashView = new SplashView(context);
        splashView.show();
    }

    /*
     * 支付
     */
    public void eyouPay(Activity activity, PayParam payParam) {
        // A null payParam returns silently, while a payParam that fails checkParam shows a toast
        // first.
        if (payParam == null) {
            return;
        }
        if (!payParam.checkParam()) {
            Toast.makeText(activity, "payParam is null", Toast.LENGTH_SHORT).show();
            return;
        }
        LogUtil.d("time" + DateUtil.getInstance().getCurrentTime());
        // "locktime" holds the start of a purchase lock; when nothing is stored, the fixed
        // fallback date applies.
        String lockDate = "" + SharedPrefsUtil.get(activity, "locktime", "2017-04-9 17:54");
        String hours = DateUtil.getInstance().getDaysBetween(lockDate, DateUtil.getInstance().getCurrentTime());
        // Integer.valueOf throws NumberFormatException if getDaysBetween returns text that is not
        // a whole number.
        int int_hours = Integer.valueOf(hours).intValue();

        // The purchase is blocked when the preference keyed by this sdkuid is "1" and the count
        // from getDaysBetween is below 6. Example: flag "1" with a count of 3 shows the toast and
        // returns; with a count of 6 the payment continues.
        if (SharedPrefsUtil.get(activity, payParam.sdkuid, "0").equals("1") && int_hours < 6) {
            Toast.makeText(mActivity, MResource.getIdByName(mActivity, "string", "paydb_error"), Toast.LENGTH_SHORT).show();
            return;
        }
        // checkPay runs before the store flow starts, and the payment continues whatever checkPay
        // does.
        AccountManager.getInstance().checkPay(activity, payParam.roleid, payParam.sdkuid);

        PayCacheUtil.getInstance();
        // The amount is cached before either store flow begins, so it is stored even when the
        // purchase is later dropped by the gate below.
        PayCacheUtil.saveAmount(activity, payParam.amount);
        if (ZalbeZoUtil.getDatainfo(activity, "eyoupay") != null) {
            ZalbeZoUtil.getDatainfo(activity, "eyoupay");
        }

        // The channel is read through FcmPush.context, not the activity. "onestore" routes to
        // OneStorePayment, and nothing happens if that helper was not created.
        if (ServerConfig.getInstance(FcmPush.context).channel.equals("onestore")) {
            if (oneStorePayment != null) {
                oneStorePayment.startPayment(payParam.serverId, payParam.roleid, payParam.sdkuid, payParam.product, payParam.amount, payParam.cpOrderId, payParam.googleSku, payParam.ctext);
            }
        } else {
            // payStatus blocks a second Google Play purchase until PayStatusListener fires.
            // Calls made in between are dropped without notice.
            if (payStatus) {
                payStatus = false;
                GooglePayHelper.getInstance(activity).startPay(
                        activity, payParam.serverId, payParam.roleid, payParam.sdkuid,
                        payParam.product, payParam.amount, payParam.cpOrderId, payParam.googleSku, payParam.ctext, new PayStatusListener(this));
            }
        }
    }

    public void setOnAliPayListener(AliPayListener listener) {
        onAliPayListener = listener;
    }

    /**
     * The listener is registered on the GooglePayHelper bound to mActivity and is not stored in
     * this class.
     */
    public void setOnGooglePayListener(GooglePayListener listener) {
        GooglePayHelper.getInstance(mActivity).setPayListener(listener);
    }

    /**
     * morePay, showKRGift and GiftActivity behave the same way: a tap that ClickUtil reports as
     * too fast is ignored, and otherwise WebCenterDialog opens with the same ids.
     */
    public void morePay(Activity activity, String serverId, String roleId, String uid, String ctext) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        WebCenterDialog.show(activity, serverId, roleId, uid, ctext);
    }

    public void showKRGift(Activity activity, String serverId, String roleId, String uid, String ctext) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        WebCenterDialog.show(activity, serverId, roleId, uid, ctext);
    }

    public void GiftActivity(Activity activity, String serverId, String roleId, String uid, String ctext) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        WebCenterDialog.show(activity, serverId, roleId, uid, ctext);
    }

    /**
     * 打开应用商店页面
     */
    public void goGooglePlay(Context context, String packageName) {
        // The "onestore" channel opens OneStore, and the packageName argument is not passed there;
        // every other channel opens that package's Google Play page.
        if (ServerConfig.getInstance(context).channel.equals("onestore")) {
            ZalbeZoUtil.getInstance().goOnestore(context);
        } else {
            ZalbeZoUtil.getInstance().goGooglePlay(context, packageName);
        }
    }

    /**
     * 登陆后初始化引导的信息
     *
     * @param serverId ：服务器ID;
     * @param uid:       角色ID;
     * @param lnid:      用户唯一ID;
     */
    public void initEyouServiceInfo(Activity activity, String serverId, String uid, String lnid, final OnActiveListener listener) {
        // Activates the role with gameId and clientSecret from ServerConfig, stores the game info
        // in a PayManager, and resets "onGetSuccess" to false. It then dismisses the floating
        // button, showing it again with this role's ids only when "isShowFloat" is "1".
        AccountManager.getInstance().activate(activity, ServerConfig.getInstance(activity).gameId, ServerConfig.getInstance(activity).clientSecret, serverId, uid, lnid, listener);
        PayManager pm = new PayManager(activity);
        pm.setGameInfo(uid, lnid, serverId, "");
        SharedPrefsUtil.put(FcmPush.context, "onGetSuccess", false);
        FloatManager.getInstance(activity).dismiss();

        if (FloatManager.getInstance(activity) != null) {

            if (SharedPrefsUtil.get(activity, "isShowFloat", "0").equals("1")) {
                FloatManager.getInstance(activity).dismiss();
                FloatManager.getInstance(activity).showWithInfo(serverId, uid, lnid);
            }

        }

        long now = System.currentTimeMillis();
        // dayClosetime defaults to 0, so with nothing stored the board check passes; a stored time
        // later than now skips the board until that time.
        long dayClosetime = (long) SharedPrefsUtil.get(activity, "dayClosetime", 0L);
        String isShowBBS = (String) SharedPrefsUtil.get(activity, "isShowBBS", "0");
        LogUtil.d("1111===" + dayClosetime);
        if (isShowBBS.equals("1")) {
            if (now > dayClosetime) {
                // The dialog is only constructed here, and the reference is not kept.
                BbsDialog bbsDialog = new BbsDialog(activity, serverId, uid, lnid, "0", "");
            }
        }
    }

    public void initEyouServiceInfo(Activity activity, String serverId, String uid, String lnid, String cText, final OnActiveListener listener) {
        AccountManager.getInstance().activate(activity, ServerConfig.getInstance(activity).gameId, ServerConfig.getInstance(activity).clientSecret, serverId, uid, lnid, listener);

        // This overload starts EYOUService with uid, lnid, serverid and cText extras instead of
        // using PayManager, and it does not dismiss the floating button before showing it.
        Intent startService = new Intent(activity, EYOUService.class);
        startService.putExtra("uid", uid);
        startService.putExtra("lnid", lnid);
        startService.putExtra("serverid", serverId);
        startService.putExtra("cText", cText);
        activity.startService(startService);

        if (SharedPrefsUtil.get(FcmPush.context, "isShowFloat", "0").equals("1")) {
            FloatManager.getInstance(activity).showWithInfo(serverId, uid, lnid);
        }
    }

    /**
     * 显示游戏SDK我要领礼物界面
     */
    public void startForGift(Activity activity, String serverId, String roleId, String uid, String ctext) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        // Only constructed, not kept. This overload also passes ctext, unlike the four-argument
        // one below.
        GiftDialog gift = new GiftDialog(activity, serverId, roleId, uid, ctext);
    }

    /**
     * 显示游戏SDK我要领礼物界面
     */
    public void startForGift(Activity activity, String serverId, String roleId, String uid) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        GiftDialog gift = new GiftDialog(activity, serverId, roleId, uid);
    }


    /**
     * 显示TV一对一界面
     */
    public void showTVDialog(Activity activity, String serverId, String roleId, String uid) {
        // Unlike the other dialog openers, this overload has no fast-click guard and passes an
        // empty string as the last argument.
        ImTvDialog.show(activity, serverId, roleId, uid, "");
    }

    /**
     * isGoshow drops repeat calls until the web layout reports through GoShowListener.
     */
    public void showTVDialog(Activity activity, String serverId, String roleId, String uid, OnIMCallListener listener) {
        if (isGoshow) {
            isGoshow = false;
            FloatWebLayout web = FloatWebLayout.getInstance(activity, serverId, roleId, uid, listener);
            web.show(new GoShowListener(this));
        }
    }

    public void imlogin(String uid, String lnid, String serverid) {
    }

    /**
     * 显示EYOU在线客服界面
     **/
    public void showIM(String serverId, String roleId, String uid) {
        // Fast taps are rejected before the gate is tested, so isimshow flips to false only on an
        // accepted tap.
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (isimshow) {
            isimshow = false;
            // The IM token request always runs on mActivity, and ImShowListener gets this
            // instance.
            AccountManager.getInstance().requestImToken(mActivity, serverId, roleId, uid, new ImShowListener(this));
        }
    }

    public void showIM(String serverId, String roleId, String uid, OnIMCallListener callListener) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (isimshow) {
            isimshow = false;
            // Same gate as the overload above, but the caller's callListener is also passed to
            // requestImTokenWithCallback.
            AccountManager.getInstance().requestImTokenWithCallback(mActivity, serverId, roleId, uid, new ImShowListener(this), callListener);
        }
    }

    /**
     * Logs the user out: sets the auto-login status, logs out of Facebook, hides the floating
     * button, and rewrites the login flags. Example: after this call, login() skips the Facebook,
     * Google and native branches and takes the "isLoginMainDialog" branch.
     */
    public void setAutoLoginStatus(Context context, boolean status) {
        ZalbeZoUtil.getInstance().setAutoLoginStatus(context, status);
        LoginManager.getInstance().logOut();
        Activity activity = (Activity) context;
        if (FloatManager.getInstance(activity) != null) {
            FloatManager.getInstance(activity).dismiss();
        }
        SharedPrefsUtil.put(context, "isLoginMainDialog", "1");
        SharedPrefsUtil.put(context, "isFacebookLogin", "0");
        SharedPrefsUtil.put(context, "isGoogleLogin", "0");
        SharedPrefsUtil.put(context, "isEyouLogin", "0");
        // Google sign-out happens only if initGoogleLogin has created the client, and
        // GmsCompleteListener receives its completion.
        if (mGoogleSignInClient != null) {
            mGoogleSignInClient.signOut()
                    .addOnCompleteListener(new GmsCompleteListener(this));
        }
    }

    public Boolean isOpenMorePay(Context context) {
        return ZalbeZoUtil.getInstance().isOpenMorePay(context);
    }

    /**
     * Returns ZalbeZoUtil's TWD-currency check for this context.
     */
    public Boolean isCurrency(Context context) {
        return ZalbeZoUtil.getInstance().isTWDCurrency(context);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Sends each result to the permission handler, to OneStore when it exists, and to Facebook,
     * then routes by request code: GoogleBillingHelper.REQUEST_CODE goes to GooglePayHelper's
     * inner helper and 9001 goes to Google sign-in. Any RESULT_OK, whatever its code, is then
     * given to a new ImDialog, and any cancel closes the IM file chooser.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        EyouPermission.onActivityResult(requestCode, resultCode, data);
        if (oneStorePayment != null) {
            oneStorePayment.handleActivityResult(requestCode, resultCode, data);
        }
        FacebookHelper.getInstance().handleActivityResult(requestCode, resultCode, data);
        if (requestCode == GoogleBillingHelper.REQUEST_CODE) {
            GooglePayHelper helper = GooglePayHelper.getInstance(mActivity);
            LogUtil.d("onActivityResult(" + requestCode + "," + resultCode + "," + data);
            // An exception thrown while the billing helper handles the result is printed instead
            // of propagating out of the host activity's callback.
            try {
                if (helper.helper != null && helper.helper.handleActivityResult(requestCode, resultCode, data)) {
                    LogUtil.d("onActivityResult handled by IABUtil.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 9001) {
            GoogleSignInHelper.getInstance().handleSignInResult(requestCode, data);
        }

        if (resultCode == Activity.RESULT_OK) {
            ImDialog im = new ImDialog(mActivity);
            im.handleActivityResult(requestCode, resultCode, data);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            ImDialog.cancelFileChooser();
        }
    }

    //	隐藏虚拟按键
    protected void hideBottomUIMenu() {
        // API 12–18 hides only the navigation bar. API 19 and up also goes fullscreen with
        // IMMERSIVE_STICKY, so the bars reappear briefly on a swipe and hide again. API 11 and
        // below is left unchanged.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = mActivity.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            View decorView = mActivity.getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }


    /**
     * Flags are read from FcmPush.context in a fixed order: Facebook, Google, native account, main
     * dialog, then the account login dialog. The first flag equal to "1" wins. Example:
     * isFacebookLogin "0" and isGoogleLogin "1" gives a LoginDialog2 with dialogHidden set that
     * calls loginWithGoogle.
     */
    public void login(Activity activity, final OnLoginListener listener) {
        if (SharedPrefsUtil.get(FcmPush.context, "isFacebookLogin", "0").equals("1")) {
            LoginDialog2 dialog = new LoginDialog2(activity, listener, mGoogleSignInClient);
            // dialogHidden is set before loginWithFacebook runs, so the flag is in place during
            // that call.
            dialog.dialogHidden = true;
            dialog.loginWithFacebook();
        } else if (SharedPrefsUtil.get(FcmPush.context, "isGoogleLogin", "0").equals("1")) {
            LoginDialog2 dialog = new LoginDialog2(activity, listener, mGoogleSignInClient);
            dialog.dialogHidden = true;
            dialog.loginWithGoogle();
        } else if (SharedPrefsUtil.get(FcmPush.context, "isEyouLogin", "0").equals("1")) {
            // This static flag is set before LoginDialog is built on mActivity, while the
            // floating-button steps below use the activity argument.
            LoginDialog2.nativeLoginPending = true;
            new LoginDialog(mActivity, listener, new LoginDialogCallback(this, listener));
            if (!activity.isFinishing()) {
                if (FloatManager.getInstance(activity) != null) {
                    if (SharedPrefsUtil.get(activity, "isShowFloat", "0").equals("1")) {
                        FloatManager.getInstance(activity).dismiss();
                        FloatManager.getInstance(activity).show();
                    }
                }
            }
        } else if (SharedPrefsUtil.get(FcmPush.context, "isLoginMainDialog", "0").equals("1")) {
            LoginDialog2 dialog = new LoginDialog2(mActivity, listener, mGoogleSignInClient);
        } else {
            AccountLoginDialog dialog = new AccountLoginDialog(activity, listener, mGoogleSignInClient);
        }
    }

    /**
     * Opens customer service only when "isShowContact" is "1"; otherwise nothing happens.
     * getInstance may rebuild the SDK if onDestroy ran.
     */
    public void openCustomerService(String serverId, String roleId, String uid) {
        if (SharedPrefsUtil.get(mActivity, "isShowContact", "0").equals("1")) {
            EyouSDK.getInstance().showIM(serverId, roleId, uid);
        }
    }

    public void openCustomerService(String serverId, String roleId, String uid, OnIMCallListener listener) {
        if (SharedPrefsUtil.get(mActivity, "isShowContact", "0").equals("1")) {
            EyouSDK.getInstance().showIM(serverId, roleId, uid, listener);
        }
    }

    /**
     * Resets GooglePayHelper's state to 0, drops its inner helper and clears the instance so the
     * next getInstance rebuilds it. mActivity is left set, so that rebuild uses the old Activity.
     */
    public void onDestroy() {
        LogUtil.d("onDestroy");
        GooglePayHelper helper = GooglePayHelper.getInstance(mActivity);
        helper.state = 0;
        if (helper.helper != null) {
            helper.helper = null;
        }
        instance = null;
        if (FloatManager.getInstance(mActivity) != null) {
            FloatManager.getInstance(mActivity).dismiss();
        }
        FloatWebLayout.dismiss();
        ZalbeZoUtil.getInstance().clean();
    }

    //截图
    public String screenshot(final Activity activity) {
        // The root view of the window is captured, so the image contains the whole decor view
        // rather than only the content frame.
        final View view = activity.getWindow().getDecorView()
                .findViewById(android.R.id.content).getRootView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        final Bitmap bitmap = view.getDrawingCache(true);
        // getDrawingCache can return null, for example before the view has been laid out; the
        // cache is switched off again before returning null.
        if (bitmap == null) {
            view.setDrawingCacheEnabled(false);
            return null;
        }
        // The millisecond timestamp keeps successive screenshots from replacing each other inside
        // the app's private files directory.
        final String filename = "screenshot" + System.currentTimeMillis() + ".png";
        String filepath = null;
        try {
            final File file = new File(activity.getFilesDir(), filename);
            file.createNewFile();
            // The path is set before writing. If writing fails, the URI of a possibly empty file
            // is still returned; if createNewFile throws, null is returned.
            filepath = file.toURI().toString();
            final OutputStream outputStream = new FileOutputStream(file);
            try {
                // PNG is lossless, so Bitmap.compress ignores the quality value of 100 for this
                // format.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            } finally {
                // The stream is closed in finally, so it is released even when compress throws.
                outputStream.close();
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        view.setDrawingCacheEnabled(false);
        return filepath;
    }

    public void checkbindphone(Activity activity, String gameId, String userId, String serverId, OnCheckBindPhoneListener listener) {
        AccountManager.getInstance().checkBindPhone(activity, gameId, userId, serverId, listener);
    }

    public void showbindphone(Activity activity, String gameId, String userId, String serverId, OnBindPhoneListener listener) {
        // BindPhoneDialog is only constructed, and the reference is not kept.
        BindPhoneDialog phone = new BindPhoneDialog(activity, gameId, userId, serverId, listener);
    }

    /**
     * Runs on a new thread because getAdvertisingIdInfo must not be called on the main thread. A
     * non-null id is saved as "advertId"; on any caught error nothing is stored.
     */
    public void getAdvertId(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                } catch (IOException | GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
                if (adInfo != null && adInfo.getId() != null) {
                    LogUtil.d(adInfo.getId());
                    SharedPrefsUtil.put(context, "advertId", adInfo.getId());
                }
            }
        }).start();
    }

    /**
     * Both gates start true, so the first showTVDialog with a listener and the first Google Play
     * payment go through.
     */
    boolean isGoshow = true;
    boolean payStatus = true;

    /**
     * Opens the app's permission settings page, and the result comes back to the host activity's
     * onActivityResult under requestCode.
     */
    final void openPermissionSettings(int requestCode) {
        AndPermission.with(mActivity)
                .runtime()
                .setting()
                .start(requestCode);
    }

    /**
     * Granted permissions go to PermissionActionListener. If any denied permission is marked
     * "don't ask again", the settings dialog opens; otherwise the listener's onFail runs when a
     * listener was given.
     */
    public void requestPermission(final String[] permission, final OnPermissionListener listener) {
        AndPermission.with(mActivity).runtime()
                .permission(permission)
                .onGranted(new PermissionActionListener(this, listener))
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(final List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(mActivity, permissions)) {
                            showSettingDialog(mActivity, permissions, listener);
                        } else {
                            if (listener != null) {
                                listener.onFail();
                            }
                        }
                    }
                })
                .start();
    }

    /**
     * The dialog's button opens the settings screen with request code 301 (camera), 302 (audio) or 300.
     */
    public void showSettingDialog(final Context context, final List<String> permissions, final OnPermissionListener listener) {
        // The dialog is built on mActivity and kept in mMaterialDialog.
        // PermissionDialogClickListener receives the denied permission list, from which the
        // request code is chosen.
        mMaterialDialog = new AppDialog(mActivity)
                .setTitle(mActivity.getString(MResource.getIdByName(mActivity, "string", "permission_title_permission_failed")))
                .setMessage(mActivity.getString(MResource.getIdByName(mActivity, "string", "permission_message_permission_failed")))
                .setPositiveButton(mActivity.getString(MResource.getIdByName(mActivity, "string", "permission_setting")), new PermissionDialogClickListener(this, permissions));
        mMaterialDialog.show();
    }
}
