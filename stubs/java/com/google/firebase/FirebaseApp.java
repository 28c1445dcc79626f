// Stand-in for Firebase (com.google.firebase.FirebaseApp): initializeApp keeps the latest application
// context, which FirebaseInstanceId uses to keep its token; no Firebase project is reached.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    private static FirebaseApp instance;

    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }

    /** The app made by initializeApp, or null before it ran. */
    public static synchronized FirebaseApp getInstanceOrNull() {
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
