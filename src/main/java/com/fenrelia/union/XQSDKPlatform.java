/*
 * Adapts the game's generic platform calls, inherited from BasePlatform, to the EyouSDK login,
 * payment, gift, customer-service and permission calls. Most public methods read keys from the
 * incoming JSONObject and wrap the SDK call in a Handler.Callback given to Utils.runOnMain. They
 * then return the base class's answer or an empty string, whatever the SDK later does. Results
 * reach the game through KYPlatform.callback with a numeric code, or through
 * KYPlatform.callbackjson with a JSON string that carries its own code. onCreate has to run first:
 * it loads the channel and SDK id text files and builds the login listener that showLogin hands to
 * the SDK. A successful login stores GameUID, which the later gift, service, TV and payment calls
 * pass to the SDK.
 */
package com.fenrelia.union;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalbezo.gp.EyouPermission;
import com.zalbezo.gp.EyouSDK;
import com.zalbezo.gp.account.ServerConfig;
import com.zalbezo.gp.listener.OnActiveListener;
import com.zalbezo.gp.listener.OnIMCallListener;
import com.zalbezo.gp.listener.OnLoginListener;
import com.zalbezo.gp.listener.OnPermissionListener;
import com.zalbezo.gp.model.PayParam;
import com.zalbezo.gp.ui.SplashView;
import com.zalbezo.gp.utils.LogUtil;
import com.fenrelia.BasePlatform;
import com.fenrelia.KYPlatform;
import com.fenrelia.Utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class XQSDKPlatform extends BasePlatform {
    /**
     * Read from sdkchannelId.txt in onCreate and also copied into sdk_gcid, so logins and getValue
     * report the same text as both kcid and gcid.
     */
    private String sdk_channelId;

    /**
     * Set only in onLoginSuccessful, so it holds null until a login succeeds. Gift, service, TV
     * and payment calls made before that pass null as the SDK user id.
     */
    private String GameUID;
    private String GamePayUrl = "";
    private String GameToken;
    /**
     * Together with isShowLogin this gates chkLoginComplete. bindAccount sets both to false.
     */
    private boolean isLogin;
    private boolean isShowLogin = true;
    /**
     * Serialized form of loginParams from the latest successful login, kept so chkLoginComplete
     * can send it again.
     */
    private String loginRet;
    /**
     * Built once in the constructor and reused. Each successful login overwrites the same nine
     * keys instead of starting a new map.
     */
    private HashMap<String, Object> loginParams = null;
    private boolean isGooglePlayBinding;
    /**
     * Read from sdkidConfig.txt in onCreate. It stays empty before that, and getSDKId, getValue
     * and the login map report it as it stands.
     */
    private String sdk_idConfig = "";
    /**
     * Holds the "value" field of the JSON from Utils.getVersionName, or stays empty when that JSON
     * cannot be parsed.
     */
    private String versionName = "";
    private String sdk_gcid = "";
    /**
     * Appended after the timestamp and the uid before hashing, to form the login sign.
     */
    private String login_key = "YOUR_LOGIN_KEY";
    /**
     * Stays null until the onCreate callback assigns it. showLogin passes whatever is stored here
     * when its own callback runs.
     */
    private OnLoginListener loginListener = null;
    /**
     * _initComplete and _needInited are read only by the log line in chkComplete, so they never
     * change what chkComplete sends.
     */
    private Boolean _initComplete = false;
    private Boolean _initFailed = false;
    private Boolean _needInited = false;
    /**
     * Shared by every getValue call, which clears it before filling in one entry.
     */
    private HashMap<String, Object> mGetValueParams = new HashMap<String, Object>();

    public XQSDKPlatform() {
        this.loginParams = new HashMap<String, Object>();
    }

    /**
     * Always answers a value of "0" and ignores jsonParams.
     */
    public String getChannelId(JSONObject jsonParams) {
        print("#getChannelId");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("value", "0");
        return mapToJsonString(params);
    }

    /**
     * Answers the id read from sdkidConfig.txt, or an empty value if onCreate has not loaded it
     * yet.
     */
    public String getSDKId() {
        print("#sdkid" + this.sdk_idConfig);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("value", sdk_idConfig);
        return mapToJsonString(params);
    }

    public Boolean isDebug() {
        return true;
    }

    /**
     * Always answers the fixed suffix "eug" and ignores jsonParams.
     */
    public String getSdkSuffix(JSONObject jsonParams) {
        print("#getSdkSuffix");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("value", "eug");
        return mapToJsonString(params);
    }

    /**
     * chkComplete sends code 11000 at once, before super.initSDK runs and whatever the permission
     * or SDK initialization in onCreate has reached so far.
     */
    public String initSDK(JSONObject jsonParams) {
        print("sdk initSDK");
        _needInited = true;
        _initFailed = true;
        chkComplete();
        return super.initSDK(jsonParams);
    }

    /**
     * Runs as the last step of the onCreate callback, after the SDK is initialized and the login
     * listener exists.
     */
    private void callInit() {
        this._initFailed = false;
    }

    /**
     * Sends code 11000 with an empty payload on every call. The two flags appear only in the log
     * text.
     */
    private void chkComplete() {
        print("#chkComplete:" + this._initComplete.toString() + "," + this._needInited.toString());
        KYPlatform.callback(11000, "");
    }

    /**
     * Sends the stored loginRet again under 11002, the code onLoginSuccessful uses, and only while
     * both isLogin and isShowLogin are true.
     */
    private void chkLoginComplete() {
        if (this.isLogin && this.isShowLogin) {
            print("###chkLoginComplete" + loginRet);
            KYPlatform.callback(11002, loginRet);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The base class is torn down first, then the SDK instance.
        EyouSDK.getInstance().onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both ids are read here, before any main-thread work. The login listener reads these
        // fields again each time a login succeeds, so they must be loaded before showLogin.
        sdk_channelId = Utils.getTxt("sdkchannelId.txt");
        sdk_idConfig = Utils.getTxt("sdkidConfig.txt");
        try {
            // A parse failure only prints the trace and leaves versionName empty, so onCreate goes
            // on.
            versionName = new JSONObject(Utils.getVersionName()).getString("value");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // gcid is the channel id itself, not a separate configuration value.
        sdk_gcid = sdk_channelId;


        Utils.runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // Permission success is recorded only in _initComplete. Failure is only logged,
                // and SDK initialization below goes ahead either way.
                EyouPermission.init(_app, new OnPermissionListener() {
                    @Override
                    public void onSuccess() {
                        LogUtil.d("onSuccess2");
                        _initComplete = true;
                    }

                    @Override
                    public void onFail() {
                        LogUtil.d("onFail2");
                    }
                });
                SplashView.show(_app);

                // The SDK is initialized before the listener is stored, and callInit runs only
                // after both, at the end of this callback.
                EyouSDK.sdkInitialize(_app);
                loginListener = new OnLoginListener() {
                    @Override
                    public void onLoginSuccessful(String uid) {
                        // The timestamp is in whole seconds, as produced by dateToStamp.
                        String time = dateToStamp();
                        GameUID = uid;
                        // The sign is the MD5 hex of timestamp, uid and key joined with no
                        // separator. For example, time "123456" and uid "u1" give "123456u1"
                        // followed by the key, which md5 turns into 32 hex characters.
                        String str = time + uid + login_key;
                        String sign = md5(str);
                        loginParams.put("userId", GameUID);
                        loginParams.put("timestamp", time);
                        loginParams.put("sign", sign);
                        loginParams.put("sdk_id", sdk_idConfig);
                        loginParams.put("gcid", sdk_gcid);
                        loginParams.put("kcid", sdk_channelId);
                        loginParams.put("sh_ver", versionName);
                        // Appending "" turns the id returned by getFenreliaId into a string, so
                        // the map holds text values for the ids.
                        loginParams.put("ky_id", getFenreliaId() + "");
                        loginParams.put("ky_code", getImei());
                        // The serialized map is kept in loginRet for chkLoginComplete and sent
                        // right away under code 11002.
                        loginRet = mapToString(loginParams);
                        print("###login:" + loginRet);
                        KYPlatform.callback(11002, loginRet);
                    }

                    @Override
                    public void onLoginFailed(String s) {
                        // Failure sends 11004 with an empty payload. GameUID, loginParams and
                        // loginRet keep whatever an earlier login stored.
                        KYPlatform.callback(11004, "");
                    }
                };
                callInit();
                return false;
            }
        });
    }

    /**
     * The SDK receives loginListener as it stands when this callback runs. If the onCreate
     * callback has not run yet, that is null. The base result is returned without waiting for the
     * login.
     */
    public String showLogin(final JSONObject jsonParams) {
        print("###showLogin");
        Utils.runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                EyouSDK.getInstance().login(_app, loginListener);
                return false;
            }
        });
        return super.showLogin(jsonParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result reaches the base class first and is then passed on unchanged to
        // the SDK.
        EyouSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs in order: auto-login is switched off, code 11008 goes out, and then showLogin schedules
     * a fresh login. The base loginOut result is returned before any of these steps run.
     */
    public String loginOut(final JSONObject params) {
        print("###loginOut");
        Utils.runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                EyouSDK.getInstance().setAutoLoginStatus(_app, false);
                KYPlatform.callback(11008, "");
                showLogin(params);
                return false;
            }
        });
        return super.loginOut(params);
    }


    /**
     * Only clears both login flags, which stops chkLoginComplete from sending loginRet again. It
     * returns "" and never calls the base bindAccount.
     */
    public String bindAccount(JSONObject jsonParams) {
        Utils.runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                print("###bindAccount");
                isLogin = false;
                isShowLogin = false;
                return false;
            }
        });
        return "";
    }

    public String showTWService(JSONObject jsonParams) {
        print("###showTWService");
        Utils.runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return false;
            }
        });
        return super.showTWService(jsonParams);
    }

    /**
     * Only logs roleName and level. A missing key prints a trace, and the base result is returned
     * in every case.
     */
    public String transferAccount(final JSONObject params) {
        Utils.runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    print("transferAccount roleName:" + params.getString("roleName") + "level:" + params.getString("level"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        return super.transferAccount(params);
    }

    public String webAccount(JSONObject jsonParams) {
        return super.webAccount(jsonParams);
    }

    public String showTWVIP(JSONObject jsonParams) {
        print("###showTWVIP");
        return super.showTWVIP(jsonParams);
    }

    public String showTWFiveStart(JSONObject jsonParams) {
        return super.showTWFiveStart(jsonParams);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public String isTwCurrency(JSONObject jsonParams) {
        Utils.runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                KYPlatform.callback(551, "0");
                return false;
            }
        });
        return super.isTwCurrency(jsonParams);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * serverId and roleUid are both required, because getString throws on a missing key. In that
     * case no service page opens, but the base result is still returned.
     */
    public String showCustomerService(final JSONObject jsonParams) {
        print("#showCustomerService");
        Utils.runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    String server = jsonParams.getString("serverId");
                    String roleid = jsonParams.getString("roleUid");
                    print("#showCustomerService serverId:" + server);
                    EyouSDK.getInstance().openCustomerService(server, roleid, GameUID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        return super.showCustomerService(jsonParams);
    }

    public String showFiveStart(JSONObject jsonParams) {
        print("#showFiveStart");
        Utils.runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Points the store at this app's own package name, taken from _app.
                EyouSDK.getInstance().goGooglePlay(_app, _app.getPackageName());
                return false;
            }
        });
        return super.showFiveStart(jsonParams);
    }

    /**
     * The gift call gets a fixed "ctext" string as its last argument. A missing serverId or
     * roleUid skips the SDK call, but the base result is still returned.
     */
    public String showFaceBookGift(final JSONObject jsonParams) {
        Utils.runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    String server = jsonParams.getString("serverId");
                    String roleid = jsonParams.getString("roleUid");
                    print("#showFaceBookGift serverId:" + server);
                    EyouSDK.getInstance().startForGift(_app, server, roleid, GameUID, "ctext");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        return super.showFaceBookGift(jsonParams);
    }

    /**
     * Reads the same serverId and roleUid keys as showFaceBookGift, but always returns "" instead
     * of the base result.
     */
    public String showKRGift(final JSONObject jsonParams) {
        print("#showKRGift");
        Utils.runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    String server = jsonParams.getString("serverId");
                    String roleid = jsonParams.getString("roleUid");
                    print("#showFaceBookGift serverId:" + server);
                    EyouSDK.getInstance().showKRGift(_app, server, roleid, GameUID, "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        return "";
    }

    /**
     * Every event from the TV dialog listener is reported under code 559 with exactly one of the
     * three flags set to "1". For example, onLittle sends
     * {"code":559,"onStart":"0","onLittle":"1","onClose":"0"}.
     */
    public String showTVDialog(final JSONObject jsonParams) {
        print("#showTVDialog");
        Utils.runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    String server = jsonParams.getString("serverId");
                    String roleid = jsonParams.getString("roleUid");
                    print("#showFaceBookGift serverId:" + server);
                    EyouSDK.getInstance().showTVDialog(_app, server, roleid, GameUID, new OnIMCallListener() {
                        @Override
                        public void onStart() {
                            print("###onStart");
                            try {
                                // A JSONException from put is only printed, so the game then gets
                                // no 559 message for that event.
                                JSONObject result = new JSONObject();
                                result.put("code", 559);
                                result.put("onStart", "1");
                                result.put("onLittle", "0");
                                result.put("onClose", "0");
                                KYPlatform.callbackjson(result.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onLittle() {
                            print("###onLittle");
                            try {
                                JSONObject result = new JSONObject();
                                result.put("code", 559);
                                result.put("onStart", "0");
                                result.put("onLittle", "1");
                                result.put("onClose", "0");
                                KYPlatform.callbackjson(result.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onClose() {
                            print("###onClose");
                            try {
                                JSONObject result = new JSONObject();
                                result.put("code", 559);
                                result.put("onStart", "0");
                                result.put("onLittle", "0");
                                result.put("onClose", "1");
                                KYPlatform.callbackjson(result.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        return "";
    }

    /**
     * All fourteen keys must be present, because any missing one makes getString throw before
     * eyouPay is reached. The base result is returned either way.
     */
    public String showPayPage(final JSONObject jsonParams) {
        print("#showPayPage");
        Utils.runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    String serverId = jsonParams.getString("serverId");
                    String serverName = jsonParams.getString("serverName");
                    String roleUid = jsonParams.getString("roleUid");
                    String roleName = jsonParams.getString("roleName");
                    String productId = jsonParams.getString("productId");
                    String productName = jsonParams.getString("productName");
                    String productNum = jsonParams.getString("productNum");
                    String exchange = jsonParams.getString("exchange");
                    String payInfo = jsonParams.getString("payInfo");
                    String payMoney = jsonParams.getString("payMoney");
                    String orderId = jsonParams.getString("orderId");
                    String level = jsonParams.getString("level");
                    String vipLevel = jsonParams.getString("vipLevel");
                    String shortAccount = jsonParams.getString("shortAccount");
                    print("#showPayPage productId:" + productId);
                    // Only serverId, roleUid, payInfo, payMoney, productId and orderId reach
                    // PayParam, together with the stored GameUID. productId is used as both
                    // googleSku and ctext.
                    PayParam param = new PayParam();
                    param.serverId = serverId;
                    param.roleid = roleUid;
                    param.sdkuid = GameUID;
                    param.product = payInfo;
                    param.amount = payMoney;
                    param.googleSku = productId;
                    param.cpOrderId = orderId;
                    param.ctext = productId;
                    EyouSDK.getInstance().eyouPay(_app, param);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        return super.showPayPage(jsonParams);
    }

    public String showMorePayPage(final JSONObject jsonParams) {
        Utils.runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    // The keys here are "Serverid", "Roleid" and "ctext", unlike the "serverId"
                    // and "roleUid" the other calls read. JSON keys are case-sensitive, so callers
                    // must match this spelling.
                    String server = jsonParams.getString("Serverid");
                    String roleid = jsonParams.getString("Roleid");
                    String ctext = jsonParams.getString("ctext");
                    print("#showMorePayPage:" + server + "," + roleid + "," + ctext);
                    EyouSDK.getInstance().morePay(_app, server, roleid, GameUID, ctext);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        return super.showMorePayPage(jsonParams);
    }

    public String isshowSDKBtn(JSONObject jsonParams) {
        // serverId and roleId are fields inherited from BasePlatform. serverId is updated by
        // sendData, so this call queries whatever server the last sendData reported.
        print("#isshowSDKBtn:" + serverId + "," + roleId);
        Utils.runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                EyouSDK.getInstance().initEyouServiceInfo(_app, serverId, roleId, GameUID, new OnActiveListener() {
                    @Override
                    public void onSuccess(boolean isFBShow, boolean isMorePayShow, boolean isFBEffectShow, boolean isEvalShow, boolean isShowTv) {
                        print("isFBshow :" + isFBShow + "＋ isMorePayShow :" + isMorePayShow
                                + " isFbEffectShow :" + isFBEffectShow
                                + " isEvalShow :" + isEvalShow + "isShowTv:" + isShowTv);
                        try {
                            JSONObject result = new JSONObject();
                            // The answer goes out under code 552. For example, isFBShow true,
                            // isShowTv false and isMorePayShow true give
                            // {"code":552,"facebook":"1","fivestart":"1","gamelive":"0","payshow":"1"}.
                            // isFBEffectShow and isEvalShow are only logged.
                            result.put("code", 552);
                            if (isFBShow) {
                                result.put("facebook", "1");
                            } else {
                                result.put("facebook", "0");
                            }

                            // "fivestart" is sent as "1" whatever the SDK reports.
                            result.put("fivestart", "1");
                            if (isShowTv) {
                                result.put("gamelive", "1");
                            } else {
                                result.put("gamelive", "0");
                            }
                            if (isMorePayShow) {

                                result.put("payshow", "1");
                            } else {
                                result.put("payshow", "0");
                            }
                            KYPlatform.callbackjson(result.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
                return false;
            }
        });
        return "";
    }

    private static final String TAG = "SEND_DATA";

    @Override
    public String sendData(JSONObject jsonParams) {
        // The base class handles the data first, and its answer is returned unchanged whatever
        // happens below.
        String ret = super.sendData(jsonParams);
        String type = null;
        if (jsonParams != null) {
            try {
                // A missing serverId only logs under TAG and keeps the previous inherited value,
                // so the type is still read.
                serverId = jsonParams.getString("serverId");
            } catch (JSONException e) {
                Log.i(TAG, "sendData: error serverId");
            }
            try {
                // A missing type throws here, so nothing is scheduled on the main thread. A type
                // not in the switch below passes through with no effect.
                type = jsonParams.getString("type");
                final String callFunc = type;


                Utils.runOnMain(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        // None of the reported event types is forwarded to the SDK yet
                        switch (callFunc) {
                            case "enterGameServer":
                                break;
                            case "createRoleBegin":
                                break;
                            case "createRole":
                                break;
                            case "createRoleFirst":
                                break;
                            case "levelChange":
                                break;
                            case "rechargeReturn":
                                break;
                            case "dailyCheck":
                                break;
                            case "firstRechargeReturn":
                                break;
                            case "finishNewbieTask":
                                break;
                            case "receiveNewbieTask":
                                break;
                            case "finishCommonlyTask":
                                break;
                            case "receiveCommonlyTask":
                                break;
                        }
                        return false;
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return ret;
    }

    @Override
    public String hasLoginOut(JSONObject jsonParams) {
        return "true";
    }

    @Override
    public String getValue(JSONObject jsonParams) {
        // A null argument answers an empty string, without logging and without calling the base
        // class.
        if (jsonParams == null) {
            return "";
        }
        print("#getValue");
        // A name without a value of its own here answers no value, not the previous call's.
        mGetValueParams.clear();
        try {
            String valueName = jsonParams.getString("valueName");
            if ("game_id".equals(valueName)) {
                // game_id comes from the SDK's ServerConfig for _app, not from the text files
                // loaded in onCreate.
                mGetValueParams.put("value", ServerConfig.getInstance(_app).gameId);
            } else if ("sdk_id".equals(valueName)) {
                mGetValueParams.put("value", this.sdk_idConfig);
            } else if ("gcid".equals(valueName)) {
                mGetValueParams.put("value", this.sdk_gcid);
            } else if ("kcid".equals(valueName)) {
                mGetValueParams.put("value", this.sdk_channelId);
            } else if ("sh_ver".equals(valueName)) {
                mGetValueParams.put("value", this.versionName);
            } else if ("ky_id".equals(valueName)) {
                // ky_id is turned into a string, and both ky_code and imei answer the same getImei
                // value.
                mGetValueParams.put("value", String.valueOf(getFenreliaId()));
            } else if ("ky_code".equals(valueName)) {
                mGetValueParams.put("value", getImei());
            } else if ("imei".equals(valueName)) {
                mGetValueParams.put("value", getImei());
            } else if ("pcid".equals(valueName)) {
            }  else {
                // Any other name, and a missing valueName (which getString also rejects), ends in
                // the catch and falls back to super.getValue. "pcid" stops before this point and
                // serializes the empty map.
                throw new JSONException("don't have value");
            }
            return mapToJsonString(mGetValueParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.getValue(jsonParams);
    }

    @Override
    public String copyAssetsImageToSD(JSONObject jsonParams) {
        String path = "";
        try {
            // The copy and the 10053 callback happen only when logoPath is present. The answer is
            // {"value":"0"} whether or not that key exists.
            path = jsonParams.getString("logoPath");
            print("copyAssetsImageToSD:" + path);
            Utils.copyAssets("kkk_res",path);
            KYPlatform.callback(10053, "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "{\"value\":\"" + ("0") + "\"}";
    }

    /**
     * Hashes the UTF-8 bytes of str with MD5 and returns lowercase hex. Sixteen digest bytes give
     * 32 characters.
     */
    public static String md5(String str) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            digest = md.digest(str.getBytes("utf-8"));
        } catch (NoSuchAlgorithmException e) {
// 不会发生
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
// 不会发生
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
        // Two hex characters per digest byte is exactly the final length, so the builder never
        // grows.
        StringBuilder hexString = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking turns a signed byte into 0 to 255: byte -1 becomes 255 and gives "ff" rather
            // than "ffffffff". Values below 16, such as 10, get a leading zero, giving "0a"
            // instead of "a".
            int i = b & 0x000000FF;
            if (i < 16)
                hexString.append("0");
            hexString.append(Integer.toHexString(i));
        }
        return hexString.toString();
    }

    /**
     * Returns the current time in whole seconds as text. For example, 123456789 ms gives "123456",
     * with the remainder dropped.
     */
    public static String dateToStamp() {
        long time = System.currentTimeMillis() / 1000;
        return String.valueOf(time);
    }

    /**
     * Asks for microphone permission through the SDK, and the base startXunfeiVoice runs only if
     * it is granted. It returns "" at once in every case.
     */
    @Override
    public String startXunfeiVoice(final JSONObject params) {

        Utils.runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                String[] permission = new String[]{
                        Manifest.permission.RECORD_AUDIO
                };

                EyouSDK.getInstance().requestPermission(
                        permission,
                        new OnPermissionListener() {
                            @Override
                            public void onSuccess() {
                                print("#\u9ea6\u514b\u98ce\u6388\u6743\u6210\u529f");
                                // XQSDKPlatform.super is required here. A plain super inside the
                                // anonymous listener would refer to the listener's own superclass,
                                // not to BasePlatform.
                                XQSDKPlatform.super.startXunfeiVoice(params);
                            }

                            @Override
                            public void onFail() {
                                // On refusal the base voice start never runs, and the game gets no
                                // callback from here.
                                print("#\u9ea6\u514b\u98ce\u6388\u6743\u5931\u8d25");
                            }
                        }
                );
                return false;
            }
        });

        return "";
    }

    /**
     * Works like startXunfeiVoice, but asks for camera permission and runs the base icon only once
     * it is granted. It returns "" at once in every case.
     */
    @Override
    public String icon(final JSONObject params) {

        Utils.runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                String[] permission = new String[]{
                        Manifest.permission.CAMERA
                };

                EyouSDK.getInstance().requestPermission(
                        permission,
                        new OnPermissionListener() {
                            @Override
                            public void onSuccess() {
                                print("#\u76f8\u673a\u6388\u6743\u6210\u529f");
                                XQSDKPlatform.super.icon(params);
                            }

                            @Override
                            public void onFail() {
                                print("#\u76f8\u673a\u6388\u6743\u5931\u8d25");
                            }
                        }
                );

                return false;
            }
        });
        return "";
    }

}
