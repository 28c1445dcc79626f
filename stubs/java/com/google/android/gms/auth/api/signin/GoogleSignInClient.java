// Stand-in for Google Play services (com.google.android.gms.auth.api.signin.GoogleSignInClient):
// signs in a local account made on this machine (an id created once and kept in SharedPreferences
// "com.google.android.gms.standin", the machine user's name as the e-mail's local part). The
// sign-in Intent opens SignInActivity carrying that account; its result, forwarded by the host's
// onActivityResult with the request code the code chose (9001), is read by
// Auth.GoogleSignInApi.getSignInResultFromIntent. signOut keeps the local account and completes.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.android.gms.tasks.Task;

import java.security.SecureRandom;

public final class GoogleSignInClient {
    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public Intent getSignInIntent() {
        SharedPreferences prefs = activity.getSharedPreferences("com.google.android.gms.standin", Context.MODE_PRIVATE);
        String id = prefs.getString("account_id", null);
        if (id == null) {
            id = "1" + String.format("%020d", new SecureRandom().nextLong() & Long.MAX_VALUE);
            prefs.edit().putString("account_id", id).apply();
        }
        Intent intent = new Intent(activity, SignInActivity.class).putExtra(SignInActivity.EXTRA_ID, id);
        if (options.email) {
            intent.putExtra(SignInActivity.EXTRA_EMAIL, System.getProperty("user.name", Build.MODEL) + "@localhost");
        }
        return intent;
    }

    public Task<Void> signOut() {
        // Completes at once and keeps the stored account, unlike Play services, whose signOut
        // clears the signed-in account.
        return new Task<Void>();
    }
}
