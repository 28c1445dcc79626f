/*
 * Base class of the platform that KYPlatform.start creates. setActivity must run first: it stores
 * the Activity that every helper here uses and also hands it to Utils as its Context. The
 * lifecycle methods are empty hooks for a subclass to override. Each String m(JSONObject) method
 * is found by name through KYPlatform.call and answers "", which the host treats as no answer.
 * sendData is the only call with state: it records serverId and roleId for subclasses to use
 * later.
 */
package com.fenrelia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The platform layer that a game's adapter extends: it holds the game's Activity and the role the game reported,
 * receives the lifecycle, and answers each String m(JSONObject) call that the adapter does not handle with "".
 */
public class BasePlatform {
    private static final String TAG = "fenrelia";

    protected Activity _app;
    protected String serverId = "";
    protected String roleId = "";

    /**
     * This is package-private, so KYPlatform sets it. The Utils helpers have no context until this
     * has run.
     */
    void setActivity(Activity activity) {
        _app = activity;
        Utils.context = activity;
    }

    protected void print(String msg) {
        Log.d(TAG, msg);
    }

    protected String mapToJsonString(HashMap<String, Object> map) {
        // JSONObject converts the values. Keys come out in the HashMap's iteration order, not in
        // insertion order.
        return new JSONObject(map).toString();
    }

    /** The map as "key=value&key=value". */
    protected String mapToString(HashMap<String, Object> map) {
        // Entries follow HashMap iteration order and nothing is URL-encoded. {a=1, b=x} may give
        // "a=1&b=x" or "b=x&a=1", and an empty map gives "".
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    /** The game's id on the platform, from the manifest meta-data "fenrelia_id". */
    protected int getFenreliaId() {
        try {
            Bundle metaData = _app.getPackageManager()
                    .getApplicationInfo(_app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Bundle.getInt returns 0 for a missing key, so a missing value, missing meta-data and
            // an unknown package all give 0.
            return metaData == null ? 0 : metaData.getInt("fenrelia_id");
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The device's id: Android gives apps no IMEI, so this is ANDROID_ID. */
    protected String getImei() {
        return Settings.Secure.getString(_app.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** Keeps the server and role the game reports, which later calls use. */
    public String sendData(JSONObject jsonParams) {
        if (jsonParams != null) {
            // optString keeps the previous value when a key is absent, so a partial report updates
            // only the fields it carries. A null argument changes nothing.
            serverId = jsonParams.optString("serverId", serverId);
            roleId = jsonParams.optString("roleUid", roleId);
        }
        return "";
    }

    public String initSDK(JSONObject jsonParams) {
        return "";
    }

    public String showLogin(JSONObject jsonParams) {
        return "";
    }

    public String loginOut(JSONObject jsonParams) {
        return "";
    }

    public String showTWService(JSONObject jsonParams) {
        return "";
    }

    public String transferAccount(JSONObject jsonParams) {
        return "";
    }

    public String webAccount(JSONObject jsonParams) {
        return "";
    }

    public String showTWVIP(JSONObject jsonParams) {
        return "";
    }

    public String showTWFiveStart(JSONObject jsonParams) {
        return "";
    }

    public String isTwCurrency(JSONObject jsonParams) {
        return "";
    }

    public String showCustomerService(JSONObject jsonParams) {
        return "";
    }

    public String showFiveStart(JSONObject jsonParams) {
        return "";
    }

    public String showFaceBookGift(JSONObject jsonParams) {
        return "";
    }

    public String showPayPage(JSONObject jsonParams) {
        return "";
    }

    public String showMorePayPage(JSONObject jsonParams) {
        return "";
    }

    public String hasLoginOut(JSONObject jsonParams) {
        return "";
    }

    public String getValue(JSONObject jsonParams) {
        return "";
    }

    public String copyAssetsImageToSD(JSONObject jsonParams) {
        return "";
    }

    public String startXunfeiVoice(JSONObject jsonParams) {
        // Like icon below, this only logs its own name and answers "".
        print("startXunfeiVoice");
        return "";
    }

    public String icon(JSONObject jsonParams) {
        print("icon");
        return "";
    }
}
