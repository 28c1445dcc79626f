// Stand-in for the Facebook SDK (com.facebook.GraphRequest): the "me" request answers, on the main
// looper, with the profile of the signed-in local account (the fields asked for in "fields" that it
// has: id, name, first_name, email, locale), or with null when no account is signed in.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public final class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = accessToken == null ? null : profile();
                GraphResponse response = new GraphResponse(me == null ? "no signed-in account" : null);
                if (callback != null) {
                    callback.onCompleted(me, response);
                }
            }
        });
    }

    private JSONObject profile() {
        String fields = parameters.getString("fields", "id,name");
        JSONObject me = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                String value = null;
                switch (field.trim()) {
                    case "id":
                        value = accessToken.getUserId();
                        break;
                    case "name":
                    // first_name gets the whole name, since the local account keeps no separate
                    // first name.
                    case "first_name":
                        value = accessToken.getName();
                        break;
                    case "email":
                        value = accessToken.getEmail();
                        break;
                    case "locale":
                        value = Locale.getDefault().toString();
                        break;
                    // Other fields, such as picture or birthday, are left out without an error,
                    // where the Graph API would return them.
                    default:
                        break;
                }
                if (value != null) {
                    me.put(field.trim(), value);
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return me;
    }
}
