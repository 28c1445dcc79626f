// Stand-in for Google Play services (the sign-in screen the sign-in Intent opens): it answers at once
// with RESULT_OK and the account extras it was started with.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInActivity extends Activity {
    /** Extras of the sign-in Intent and of its result. */
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_EMAIL = "email";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtras(getIntent()));
        finish();
    }
}
