// Stand-in for Firebase (com.google.firebase.iid.FirebaseInstanceId): the push token of this
// installation, made once and kept in SharedPreferences "com.google.firebase.standin"; null before
// FirebaseApp.initializeApp ran. No push server knows the token.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        // Never throws, unlike Firebase, whose getInstance throws IllegalStateException before
        // FirebaseApp is initialized; here getToken returns null then.
        return INSTANCE;
    }

    public synchronized String getToken() {
        FirebaseApp app = FirebaseApp.getInstanceOrNull();
        if (app == null) {
            return null;
        }
        SharedPreferences prefs = app.getApplicationContext()
                .getSharedPreferences("com.google.firebase.standin", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = "local:" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}
