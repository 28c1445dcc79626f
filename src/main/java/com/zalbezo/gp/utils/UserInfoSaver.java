/*
 * Writes each non-null parameter of a Facebook link request into shared prefs under its own key,
 * then logs the keys.
 */
package com.zalbezo.gp.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores the params posted for a Facebook account link, one pref per key.
 */
public final class UserInfoSaver {
    private final Context context;
    private final HashMap<String, String> params;

    public UserInfoSaver(Context context, HashMap<String, String> params) {
        this.context = context;
        this.params = params;
    }

    public void save() {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value is skipped, so any pref already stored under that key keeps its old
            // value.
            if (entry.getValue() != null) {
                SharedPrefsUtil.put(context, entry.getKey(), entry.getValue());
            }
        }
        // Only key names are logged, never the values.
        LogUtil.d("UserInfoSaver saved " + params.keySet());
    }
}
