/*
 * Holds one platform and one receiver in static fields, and every start replaces both. call and
 * the host's lifecycle forwarders all reach that same platform, so start must run before them.
 * call looks methods up by reflection on the runtime class. Any public String m(JSONObject) that
 * XQSDKPlatform declares or inherits is therefore callable by name without registration.
 */
package com.fenrelia;

import android.app.Activity;
import android.os.Bundle;

import com.fenrelia.union.XQSDKPlatform;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;

/**
 * The bridge between the game and the platform: start() creates the platform for the game's Activity, call()
 * runs one of its String m(JSONObject) methods by name, and callback/callbackjson hand every result to the game.
 */
public final class KYPlatform {

    /** What the game registers to receive the platform's results. */
    public interface Receiver {
        void onCallback(int code, String data);
    }

    private static BasePlatform platform;
    private static Receiver receiver;

    private KYPlatform() {
    }

    /** Creates the platform, gives it the game's Activity and starts it; the game forwards its lifecycle to it. */
    public static BasePlatform start(Activity activity, Bundle savedInstanceState, Receiver gameReceiver) {
        receiver = gameReceiver;
        platform = new XQSDKPlatform();
        platform.setActivity(activity);
        platform.onCreate(savedInstanceState);
        return platform;
    }

    public static BasePlatform getPlatform() {
        return platform;
    }

    /**
     * Runs the platform method of that name with the JSON text as its argument (or with none, for the few that take
     * none) and returns its answer.
     */
    public static String call(String method, String json) throws JSONException, NoSuchMethodException,
            IllegalAccessException, InvocationTargetException {
        // Null or blank text is parsed as an empty object. Malformed text throws JSONException
        // before any method lookup.
        JSONObject params = new JSONObject(json == null || json.trim().isEmpty() ? "{}" : json);
        try {
            return (String) platform.getClass().getMethod(method, JSONObject.class).invoke(platform, params);
        } catch (NoSuchMethodException e) {
            // Falls back to a public no-argument method of the same name, and throws
            // NoSuchMethodException when there is none. String.valueOf turns a null result into
            // "null".
            return String.valueOf(platform.getClass().getMethod(method).invoke(platform));
        }
    }

    public static void callback(int code, String data) {
        // Callbacks made before start, or with a null receiver, are dropped.
        if (receiver != null) {
            receiver.onCallback(code, data);
        }
    }

    public static void callbackjson(String json) {
        try {
            // The code is the JSON's "code" field, or 0 when it is missing or not a number, and
            // the full text is passed on unchanged. For example, {"code":5,"msg":"ok"} gives
            // callback(5, that text). Text that isn't a JSON object goes out with code 0.
            callback(new JSONObject(json).optInt("code"), json);
        } catch (JSONException e) {
            callback(0, json);
        }
    }
}
