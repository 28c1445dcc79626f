/*
 * Stores and reads single values in the private "share_date" preferences file. The typed accessor
 * is chosen from the runtime class of the value, or of the default. The SharedPreferences object
 * is fetched once and cached statically, so the Context argument matters only on the first call.
 */
package com.zalbezo.gp.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefsUtil {
    private static SharedPreferences prefs = null;

    private static SharedPreferences getPrefs(Context ctx) {
        if (prefs == null)
            prefs = ctx.getSharedPreferences("share_date", Context.MODE_PRIVATE);
        return prefs;
    }

    /**
     * stores a value according to its type
     *
     * @param key   information key
     * @param value information value
     */
    public static void put(Context ctx, String key, Object value) {
        // A null value throws NullPointerException here. Types other than the five listed, such as
        // Double, are dropped, though commit still runs.
        String type = value.getClass().getSimpleName();

        SharedPreferences.Editor edit = getPrefs(ctx).edit();
        if ("String".equals(type)) {
            edit.putString(key, (String) value);
        } else if ("Integer".equals(type)) {
            edit.putInt(key, (Integer) value);
        } else if ("Boolean".equals(type)) {
            edit.putBoolean(key, (Boolean) value);
        } else if ("Float".equals(type)) {
            edit.putFloat(key, (Float) value);
        } else if ("Long".equals(type)) {
            edit.putLong(key, (Long) value);
        }

        // commit writes synchronously, and its boolean result is ignored.
        edit.commit();
    }

    /**
     * obtained data
     *
     * @param key           settings key
     * @param defaultObject default value, its type selects the getter
     */
    public static Object get(Context ctx, String key, Object defaultObject) {
        // The default decides which getter runs. If the key holds another type, the typed getter
        // throws ClassCastException, for example an int read with the default "".
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences prefs = getPrefs(ctx);

        if ("String".equals(type)) {
            return prefs.getString(key, (String) defaultObject);
        } else if ("Integer".equals(type)) {
            return prefs.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return prefs.getBoolean(key, (Boolean) defaultObject);
        } else if ("Float".equals(type)) {
            return prefs.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return prefs.getLong(key, (Long) defaultObject);
        }

        // Reached for unsupported default types such as Double; no lookup happens.
        return null;
    }
}
