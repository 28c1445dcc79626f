// Stand-in for the Facebook SDK (com.facebook.login.LoginManager): signs in a local account made on
// this machine (an id created once and kept in SharedPreferences "com.facebook.standin", the name
// of the machine's user). logInWithReadPermissions starts FacebookActivity for result with request
// code 64206, the Intent carrying the account; when the host forwards that result to the
// CallbackManager, the registered callback gets onSuccess (RESULT_OK) or onCancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.security.SecureRandom;
import java.util.Collection;

public final class LoginManager {
    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        SharedPreferences prefs = activity.getSharedPreferences("com.facebook.standin", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = String.valueOf(1000000000000000L + (new SecureRandom().nextLong() & 0xFFFFFFFFFFFFL));
            prefs.edit().putString("id", id).apply();
        }
        String name = System.getProperty("user.name", Build.MODEL);
        Intent intent = new Intent(activity, FacebookActivity.class)
                .putExtra(FacebookActivity.EXTRA_USER_ID, id)
                .putExtra(FacebookActivity.EXTRA_NAME, name)
                .putExtra(FacebookActivity.EXTRA_TOKEN, "local-" + id);
        // Of the permissions, only email changes the result; the others are neither granted nor
        // recorded in the token.
        if (permissions != null && permissions.contains("email")) {
            intent.putExtra(FacebookActivity.EXTRA_EMAIL, name + "@localhost");
        }
        activity.startActivityForResult(intent, CallbackManagerImpl.LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        CallbackManagerImpl.of(callbackManager).registerHandler(CallbackManagerImpl.LOGIN_REQUEST_CODE,
                new CallbackManagerImpl.ResultHandler() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        if (resultCode != Activity.RESULT_OK) {
                            callback.onCancel();
                        } else if (data == null || data.getStringExtra(FacebookActivity.EXTRA_TOKEN) == null) {
                            callback.onError(new FacebookException("the login result carries no account"));
                        } else {
                            AccessToken token = new AccessToken(data.getStringExtra(FacebookActivity.EXTRA_TOKEN),
                                    data.getStringExtra(FacebookActivity.EXTRA_USER_ID),
                                    data.getStringExtra(FacebookActivity.EXTRA_NAME),
                                    data.getStringExtra(FacebookActivity.EXTRA_EMAIL));
                            AccessToken.setCurrentAccessToken(token);
                            callback.onSuccess(new LoginResult(token));
                        }
                    }
                });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
