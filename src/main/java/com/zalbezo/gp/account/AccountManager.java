/*
 * Builds and sends the SDK's account, login, payment, phone-binding and device requests. Each
 * public method reads endpoints and the game id from ServerConfig and fills a string map of form
 * fields, sometimes adding an MD5 "sign" over concatenated fields. It posts the map through
 * HttpUtils along with a callback object built from this instance and the caller's listener.
 * Results therefore arrive later through the listener, never as return values. The static
 * is…Enabled/isTvShown checks only read "1"/"0" flags saved through SharedPrefsUtil and send no
 * request.
 */
package com.zalbezo.gp.account;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.appsflyer.AppsFlyerLib;
import com.zalbezo.gp.listener.BindListener;
import com.zalbezo.gp.listener.ChangePasswordListener;
import com.zalbezo.gp.listener.ClientInfoListener;
import com.zalbezo.gp.listener.CodeResultListener;
import com.zalbezo.gp.listener.EmailListener;
import com.zalbezo.gp.listener.FacebookIdsListener;
import com.zalbezo.gp.listener.GoogleLoginListener;
import com.zalbezo.gp.listener.GoogleOrderListener;
import com.zalbezo.gp.listener.ImTokenListener;
import com.zalbezo.gp.listener.LoginListener;
import com.zalbezo.gp.listener.OnActiveListener;
import com.zalbezo.gp.listener.OnBindPhoneListener;
import com.zalbezo.gp.listener.OnCheckBindPhoneListener;
import com.zalbezo.gp.listener.OnIMCallListener;
import com.zalbezo.gp.listener.RegisterListener;
import com.zalbezo.gp.listener.ServerUrlListener;
import com.zalbezo.gp.listener.UpdateListener;
import com.zalbezo.gp.model.UserInfo;
import com.zalbezo.gp.utils.AesCipher;
import com.zalbezo.gp.utils.ZalbeZoUtil;
import com.zalbezo.gp.utils.HashUtil;
import com.zalbezo.gp.utils.HttpUtils;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.SharedPrefsUtil;
import com.facebook.AccessToken;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Map;

public class AccountManager {
    /**
     * Marked volatile so a thread that sees a non-null reference in the unlocked first check also
     * sees a fully constructed object.
     */
    private static volatile AccountManager sInstance;
    boolean firstRun = true;

    /**
     * 获得 AccountManager 实例.
     *
     * @return AccountManager 实例.
     */
    public static AccountManager getInstance() {
        // Double-checked locking: the unsynchronized check keeps later calls lock-free, and the
        // second check inside the lock stops two threads that both saw null from creating two
        // instances.
        if (sInstance == null) {
            synchronized (AccountManager.class) {
                if (sInstance == null) {
                    sInstance = new AccountManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Sends the new and the old credentials together to the coverPage endpoint; unlike login, the
     * password fields go out exactly as passed, without encodePassword.
     */
    public final void bindAccount(Context context, String id, String username, String password,
                                  String old_username, String old_password, final BindListener listener) {

        // Every endpoint URL is formed the same way: ServerConfig.baseUrl followed by a page path.
        final String url = ServerConfig.getInstance(context).baseUrl + ServerConfig.getInstance(context).coverPage;
        Map<String, String> map = new HashMap<>();
        map.put("Userid", id);
        map.put("Username", username);
        map.put("Password", password);
        map.put("OldUsername", old_username);
        map.put("OldPassword", old_password);
        HttpUtils.postRequestWithParams(url, map, new BindAccountCallback(this, listener));
    }

    /**
     * If anything before the post throws, the catch below only prints the stack trace and the
     * listener is never called.
     */
    public final void submitGoogleOrder(Context context, String gameId, String serverId, String roleId, String userId,
                                        String productName, String amount, String cpOrderId, String sku, String currency,
                                        final GoogleOrderListener listener) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("game_id", gameId);
            map.put("user_id", userId);
            map.put("server_id", serverId);
            map.put("role_id", roleId);
            map.put("cp_order_id", cpOrderId);
            map.put("sku", sku);
            map.put("product_name", productName);
            map.put("amount", amount);
            map.put("currency", currency);
            // order_info is spliced from the map before it is put in, so it covers the nine fields
            // above but not itself.
            map.put("order_info", ZalbeZoUtil.spliceParam(map));
            LogUtil.d("google order map=" + String.valueOf(map));
            HttpUtils.postRequestWithParams(ServerConfig.getInstance(context).baseUrl + "v2/payment/google_order.php", map, new GooglePayCallback(this, listener));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The game id travels under the key "Client_id", the same convention register and
     * checkBindPhone use.
     */
    public final void fetchClientInfo(Context context, final ClientInfoListener listener) {
        final String url = ServerConfig.getInstance(context).baseUrl + ServerConfig.getInstance(context).buttonSharePage;
        Map<String, String> map = new HashMap<>();
        map.put("Client_id", ServerConfig.getInstance(context).gameId);
        HttpUtils.postRequestWithParams(url, map, new FloatShareCallback(this, context, listener));
    }

    public final void requestImToken(Activity activity, String serverId, String roleId, String userId, final ImTokenListener listener) {
        // Current time in whole seconds, e.g. 1234567890 ms becomes "1234567"; the same string
        // goes into both the sign and "rtime", so they must not be computed separately.
        final String time = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, String> map = new HashMap<>();
        String devicesId = getAndroidId(activity);
        // Sign input is game id, Android id, role id, time, server id, user id and a fixed suffix
        // in exactly this order, an order that differs from the map's keys.
        String str = ServerConfig.getInstance(activity).gameId + devicesId + roleId + time + serverId + userId + "YOUR_IM_SIGN_SECRET";
        map.put("userid", userId);
        map.put("serverid", serverId);
        map.put("roleid", roleId);
        // getAndroidId is called again here; it reads the same setting, so "hdinfo" matches the id
        // used in the sign.
        map.put("hdinfo", getAndroidId(activity));
        map.put("gameid", ServerConfig.getInstance(activity).gameId);
        map.put("rtime", time);
        // trim only strips leading and trailing whitespace before hashing, so inner spaces in ids
        // still count toward the sign.
        map.put("sign", HashUtil.md5(str.trim()));
        String url = ServerConfig.getInstance(activity).imTokenUrl;
        HttpUtils.postRequestWithParams(url, map, new ImTokenCallback(this, listener, activity, serverId, roleId, userId));
    }

    /**
     * Same request and sign as requestImToken; the only difference is that the callback also
     * receives imCallListener.
     */
    public final void requestImTokenWithCallback(Activity activity, String serverId, String roleId, String userId, final ImTokenListener listener, final OnIMCallListener imCallListener) {
        final String time = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, String> map = new HashMap<>();
        String devicesId = getAndroidId(activity);
        String str = ServerConfig.getInstance(activity).gameId + devicesId + roleId + time + serverId + userId + "YOUR_IM_SIGN_SECRET";
        map.put("userid", userId);
        map.put("serverid", serverId);
        map.put("roleid", roleId);
        map.put("hdinfo", getAndroidId(activity));
        map.put("gameid", ServerConfig.getInstance(activity).gameId);
        map.put("rtime", time);
        map.put("sign", HashUtil.md5(str.trim()));

        String url = ServerConfig.getInstance(activity).imTokenUrl;
        HttpUtils.postRequestWithParams(url, map, new ImTokenWithCallbackCallback(this, listener, activity, serverId, roleId, userId, imCallListener));
    }

    /**
     * 加载服务器列表
     */
    public final void loadUrlList(Context context, final ServerUrlListener listener) {

        // A URL saved under "urllist0" takes precedence over the first configured entry; the
        // fallback argument is evaluated eagerly, so urlList must hold at least one entry even
        // when a saved URL exists.
        final String listUrl = (String) SharedPrefsUtil.get(context, "urllist0", ServerConfig.getInstance(context).urlList.get(0));

        // Uses GET, unlike the other requests; the callback keeps listUrl so it knows which
        // address answered.
        HttpUtils.getRequest(listUrl, new ServerUrlCallback(this, listUrl, context, listener));
    }


    /**
     * 修改密码
     */
    public final void changePassword(Context context, String uid, String area, String phone, String old_pwd, String new_pwd,
                                     String token, String code, final ChangePasswordListener listener) {

        // Sends the old and new passwords with the phone, area, token and code in a single
        // request; no field is hashed or encrypted here.
        final String url = ServerConfig.getInstance(context).baseUrl + ServerConfig.getInstance(context).editPwdPage;
        Map<String, String> map = new HashMap<>();
        map.put("area", area);
        map.put("uid", uid);
        map.put("phone", phone);
        map.put("old_pwd", old_pwd);
        map.put("new_pwd", new_pwd);
        map.put("token", token);
        map.put("code", code);
        HttpUtils.postRequestWithParams(url, map, new EditPwdCallback(this, listener));
    }

    /**
     * 验证码验证.
     */
    public final void bindPhone(Context context, String serverid, String roleid, String uid,
                                String area, String phone, String token, String code, OnBindPhoneListener listener) {

        // Binds a phone to a specific role: server id and role id are sent alongside the SDK uid
        // and the verification token and code.
        final String url = ServerConfig.getInstance(context).baseUrl + ServerConfig.getInstance(context).bindPhonePage;

        Map<String, String> map = new HashMap<>();
        map.put("gameid", ServerConfig.getInstance(context).gameId);
        map.put("serverid", serverid);
        map.put("roleid", roleid);
        map.put("uid", uid);
        map.put("phone", phone);
        map.put("token", token);
        map.put("code", code);
        map.put("area", area);
        LogUtil.d("aesString" + String.valueOf(map));
        HttpUtils.postRequestWithParams(url, map, new BindPhoneCallback(this, listener));
    }

    public final void requestPhoneCode(Context context, String uid, String phone, String area, CodeResultListener listener) {
        final String url = ServerConfig.getInstance(context).baseUrl + ServerConfig.getInstance(context).getPhoneCodePage;
        Map<String, String> map = new HashMap<>();
        // The sign concatenates area, phone, uid and a fixed suffix in that order, e.g. area "82",
        // phone "1012345678" and uid "9" give "8210123456789…" before hashing.
        String sign = area + phone + uid + "YOUR_PAY_DATA_SIGN_SALT";
        map.put("uid", uid);
        map.put("phone", phone);
        map.put("area", area);
        map.put("sign", HashUtil.md5(sign));
        LogUtil.d("aesString" + String.valueOf(map));
        // UserTokenCallback passes the server's "token" field to CodeResultListener.onSuccess, or
        // its "info" text to onFailure.
        HttpUtils.postRequestWithParams(url, map, new UserTokenCallback(this, listener));
    }

    /**
     * Fire-and-forget: no listener is taken, and the outcome is only written to preferences by
     * LockCheckCallback.
     */
    public final void checkPay(Context context, String sdkUid, String hdid) {

        final String url = ServerConfig.getInstance(context).baseUrl + ServerConfig.getInstance(context).payBlUrl;
        Map<String, String> map = new HashMap<>();
        // Prefixing "" turns whatever SharedPrefsUtil returns into a String; with nothing saved
        // the device id is empty and contributes nothing to the sign.
        String DeviceId = "" + SharedPrefsUtil.get(context, "android_device_id", "");
        // Milliseconds here, unlike the second-resolution timestamps in requestImToken and
        // googleLogin.
        String time = System.currentTimeMillis() + "";
        // Sign order is game id, device id, sdkUid, time, hdid and client secret; note that hdid
        // is sent as "userid" and sdkUid as "roleid".
        String sign = ServerConfig.getInstance(context).gameId + DeviceId + sdkUid + time + hdid + ServerConfig.getInstance(context).clientSecret;
        map.put("gameid", ServerConfig.getInstance(context).gameId);
        map.put("userid", hdid);
        map.put("roleid", sdkUid);
        map.put("hdid", DeviceId);
        map.put("time", time);
        map.put("sign", HashUtil.md5(sign));
        LogUtil.d("aesString" + String.valueOf(map));
        LogUtil.d("MD5Utils" + HashUtil.md5(sign));
        // hdid is passed as the preference key under which LockCheckCallback stores the lock flag.
        HttpUtils.postRequestWithParams(url, map, new LockCheckCallback(this, context, hdid));
    }


    public final void register(Context context, String username, String password, String email, final RegisterListener listener) {
        final String regUrl = ServerConfig.getInstance(context).baseUrl + ServerConfig.getInstance(context).regPage;

        Map<String, String> map = new HashMap<>();
        map.put("Username", username);
        map.put("Password", password);
        map.put("Email", email);
        // "Os" "1" is the same platform marker that uploadUserInfo and activate send, the last in
        // lower case.
        map.put("Os", "1");
        map.put("Client_id", ServerConfig.getInstance(context).gameId);
        map.put("Client_secret", ServerConfig.getInstance(context).clientSecret);
        // RegisterCallback treats only Status "1" with Code "100" as success.
        HttpUtils.postRequestWithParams(regUrl, map, new RegisterCallback(this, listener));
    }

    /**
     * 原生账号登录
     */
    public final void login(Context context, String clientId, String clientSecret, String userName, String password, final LoginListener listener) {

        final String url = ServerConfig.getInstance(context).baseUrl + ServerConfig.getInstance(context).authorizePage;

        Map<String, String> map = new HashMap<>();
        map.put("Client_id", clientId);
        map.put("Client_secret", clientSecret);
        map.put("Username", userName);
        // The password is AES-encrypted before sending; if encryption throws, encodePassword
        // yields "" and an empty password is posted.
        map.put("Password", encodePassword(password));
        HttpUtils.postRequestWithParams(url, map, new OriginalLoginCallback(this, listener));
    }

    /**
     * 谷歌账号登录.
     */
    public final void googleLogin(Context context, String userid, String usermail,
                                  final GoogleLoginListener listener) {

        final String url = ServerConfig.getInstance(context).baseUrl + ServerConfig.getInstance(context).googleLoginPage;
        final String time = String.valueOf(System.currentTimeMillis() / 1000);

        Map<String, String> map = new HashMap<>();
        // The sign is built from user id, game id and the seconds timestamp, then AES-encrypted,
        // and the ciphertext is what gets MD5-hashed below.
        String str = userid + ServerConfig.getInstance(context).gameId + time;
        String aesString = encodePassword(str);
        LogUtil.d("aesString" + String.valueOf(aesString));
        // String.valueOf turns a null userid or usermail into the text "null" rather than leaving
        // the key out; the Android id concatenation below behaves the same way.
        map.put("userid", String.valueOf(userid));
        map.put("usermail", String.valueOf(usermail));
        map.put("android_id", getAndroidId(context) + "");
        map.put("os", "1");
        map.put("gameid", ServerConfig.getInstance(context).gameId);
        map.put("time", time);
        map.put("sign", HashUtil.md5(aesString.trim()));
        HttpUtils.postRequestWithParams(url, map, new GoogleLoginCallback(this, listener));
    }

    public final void requestFacebookIds(Context context, String clientId, String clientSecret,
                                         final FacebookIdsListener listener) {

        // Requires a Facebook login first: getCurrentAccessToken() is dereferenced directly, so a
        // null token throws here before any request is made.
        String url = ServerConfig.getInstance(context).graphIdsUrl + "?access_token=" + AccessToken.getCurrentAccessToken().getToken();
        LogUtil.d("AccessToken===" + AccessToken.getCurrentAccessToken().getToken());
        // FacebookIdUploader receives the client id and secret so it can carry on with the ids the
        // GET returns.
        HttpUtils.getRequest(url, new FacebookIdUploader(this, clientId, clientSecret, context, listener));
    }

    public final void resetPasswordByEmail(Context context, String username, String email, final EmailListener listener) {

        final String url = ServerConfig.getInstance(context).baseUrl + ServerConfig.getInstance(context).getMyPwdPage;
        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("email", email);
        HttpUtils.postRequestWithParams(url, map, new FindWordCallback(this, listener));
    }

    public final void uploadUserInfo(Context context, UserInfo userInfo) {

        final String url = ServerConfig.getInstance(context).baseUrl + ServerConfig.getInstance(context).storeFacebookPage;

        Map<String, String> map = new HashMap<>();
        // id and the client credentials are always put, while every optional profile field below
        // is added only when non-null, so absent fields are omitted instead of being sent empty.
        map.put("Client_id", userInfo.getClientId());
        map.put("Client_secret", userInfo.getClientSecret());
        map.put("id", userInfo.getId());
        map.put("Os", "1");
        if (userInfo.getEmail() != null) {
            map.put("email", userInfo.getEmail());
        }
        if (userInfo.getFirstName() != null) {
            map.put("first_name", userInfo.getFirstName());
        }
        if (userInfo.getGender() != null) {
            map.put("gender", userInfo.getGender());
        }
        if (userInfo.getLastName() != null) {
            map.put("last_name", userInfo.getLastName());
        }
        if (userInfo.getLink() != null) {
            map.put("link", userInfo.getLink());
        }
        if (userInfo.getLocale() != null) {
            map.put("locale", userInfo.getLocale());
        }
        if (userInfo.getName() != null) {
            map.put("name", userInfo.getName());
        }
        if (userInfo.getTimezone() != null) {
            map.put("timezone", userInfo.getTimezone());
        }
        if (userInfo.getVerified() != null) {
            map.put("verified", userInfo.getVerified());
        }
        if (userInfo.getUpdatedTime() != null) {
            map.put("updated_time", userInfo.getUpdatedTime());
        }
        HttpUtils.postRequestWithParams(url, map, new FacebookStoreCallback(this));
    }

    public final void fetchLocalCurrency(Context context, String gameid) {

        final String url = ServerConfig.getInstance(context).baseUrl + ServerConfig.getInstance(context).localCurrencyPage;

        Map<String, String> map = new HashMap<>();
        map.put("gameid", gameid);
        // "isios" "0" marks an Android client, as in checkUpdate.
        map.put("isios", "0");
        HttpUtils.postRequestWithParams(url, map, new LocalCurrencyCallback(this, context));
    }

    /**
     * Returns Settings.Secure ANDROID_ID, retrying the same key in Settings.System when the secure
     * value is null; the result may still be null, which callers concatenate or put as-is.
     */
    private static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return androidId;
    }

    /**
     * 激活接口.
     */
    public final void activate(Context context, String gameid, String gamekey, String serverid, String roleid, String uid, OnActiveListener listener) {

        final String url = ServerConfig.getInstance(context).baseUrl + ServerConfig.getInstance(context).activeInfoPage;

        Map<String, String> map = new HashMap<>();
        map.put("gameid", gameid);
        map.put("gamekey", gamekey);
        map.put("uid", uid);
        map.put("serverid", serverid);
        map.put("roleid", roleid);
        map.put("os", "1");
        // "source" is "1" only for the "onestore" channel; channel must be non-null or equals
        // throws.
        if (ServerConfig.getInstance(context).channel.equals("onestore")) {
            map.put("source", "1");
        } else {
            map.put("source", "0");
        }
        //获取当前版本名
        String version = ZalbeZoUtil.getVersionName(context);
        map.put("version", version);
        //获取FirebaceToken
        String token = FirebaseInstanceId.getInstance().getToken();
        // Read from the application context; when nothing is stored the advertiser id is sent as
        // "".
        String advertId = (String) SharedPrefsUtil.get(context.getApplicationContext(), "advertId", "");
        String phoneId = getAndroidId(context);
        LogUtil.d("token" + String.valueOf(token));
        // A missing or empty push token is sent as "" and recorded as "nutoken" "0"; otherwise
        // "nutoken" becomes "1".
        if (token == null || token.equals("")) {
            token = "";
            SharedPrefsUtil.put(context, "nutoken", "0");
        } else {
            SharedPrefsUtil.put(context, "nutoken", "1");
            // While "tokenf" is still "0" the token is fetched again and sent; any other saved
            // value sends an empty "dtoken" even though a token exists.
            if (SharedPrefsUtil.get(context, "tokenf", "0").equals("0")) {
                token = FirebaseInstanceId.getInstance().getToken();
            } else {
                token = "";
            }
        }
        map.put("dtoken", token);
        map.put("advertiserid", advertId);
        map.put("android_id", phoneId);
        String appsflyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
        map.put("appsflyer_id", appsflyerId);
        LogUtil.d("map" + String.valueOf(map));
        HttpUtils.postRequestWithParams(url, map, new ActiveInfoCallback(this, context, listener));
    }

    /**
     * 检查版本.
     */
    public final void checkUpdate(Context context, final UpdateListener listener) {

        final String updateDomainUrl = ServerConfig.getInstance(context).baseUrl;
        final String updateUrl = ServerConfig.getInstance(context).upgradePage;

        Map<String, String> map = new HashMap<>();
        map.put("gameid", ServerConfig.getInstance(context).gameId);
        map.put("version", ZalbeZoUtil.getVersionName(context));
        // The package name is what goes out as "currentbuildid", next to the version name, for the
        // server to compare against.
        map.put("currentbuildid", context.getPackageName());
        map.put("isios", "0");
        HttpUtils.postRequestWithParams(updateDomainUrl + updateUrl, map, new UpdateCheckCallback(this, context, listener));
    }

    public final void uploadDeviceInfo(Context context, String gameId, String username, String password, String userId) {

        // Runs DeviceInfoTask on a new unmanaged thread and returns immediately; note the
        // constructor takes gameId last, after userId.
        new Thread(new DeviceInfoTask(this, context, username, password, userId, gameId)).start();
    }

    /**
     * Shared by login and googleLogin; any exception from AesCipher is swallowed and "" is
     * returned, so callers cannot tell failure from empty input.
     */
    static String encodePassword(String password) {
        try {
            AesCipher aesCipher = new AesCipher();
            return aesCipher.encrypt(password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Only the stored string "1" counts as enabled; a missing key falls back to "0", so the
     * default is disabled.
     */
    public static Boolean isPaymentEnabled(Context context){
        String status = (String) SharedPrefsUtil.get(context, "paymentflag", "0");
        LogUtil.d("paymentflag＝＝＝＝＝＝＝" + status);
        if ("1".equals(status)) {
            return true;
        }
        return false;

    }

    public static Boolean isFbEnabled(Context context){
        String status = (String) SharedPrefsUtil.get(context, "fbflag", "0");
        LogUtil.d("fbflag＝＝＝＝＝＝＝" + status);
        if ("1".equals(status)) {
            return true;
        }
        return false;

    }
    public static Boolean isTvShown(Context context){
        String status = (String) SharedPrefsUtil.get(context, "isshowtv", "0");
        LogUtil.d("isshowtv＝＝＝＝＝＝＝" + status);
        if ("1".equals(status)) {
            return true;
        }
        return false;

    }
    /**
     * True if any of the three flags is "1"; because "isLiked" defaults to "1", this returns true
     * on a device where none of them has been saved yet.
     */
    public static Boolean isShareEnabled(Context context){
        String status1= (String) SharedPrefsUtil.get(context, "fbshare", "0");
        String status2= (String) SharedPrefsUtil.get(context, "fbinvite", "0");
        String status3= (String) SharedPrefsUtil.get(context, "isLiked", "1");
        if ("1".equals(status1) || "1".equals(status2) || "1".equals(status3) ){
            return true;
        }
        return false;

    }

    public static Boolean isRateEnabled(Context context){
        String status = (String) SharedPrefsUtil.get(context, "rateflag", "0");
        LogUtil.d("rateflag＝＝＝＝＝＝＝" + status);
        if ("1".equals(status)) {
            return true;
        }
        return false;

    }




    /**
     * 绑定手机查看
     */
    public final void checkBindPhone(Context context, String serverid, String roleid, String uid,
                                     final OnCheckBindPhoneListener listener) {

        // Only reads the bind state for the given server, role and uid; CheckBindPhoneCallback
        // reports it to the listener.
        String url = ServerConfig.getInstance(context).baseUrl + ServerConfig.getInstance(context).checkBindPhonePage;
        Map<String, String> map = new HashMap<>();
        map.put("Client_id", ServerConfig.getInstance(context).gameId);
        map.put("serverid", serverid);
        map.put("roleid", roleid);
        map.put("uid", uid);
        HttpUtils.postRequestWithParams(url, map, new CheckBindPhoneCallback(this, listener));
    }

}
