// Stand-in for Google Play services (com.google.android.gms.auth.api.signin.GoogleSignInApi): reads
// the local account that the sign-in screen's result Intent carries back.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public final class GoogleSignInApi {
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(SignInActivity.EXTRA_ID) == null) {
            return new GoogleSignInResult(null);
        }
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra(SignInActivity.EXTRA_ID),
                data.getStringExtra(SignInActivity.EXTRA_EMAIL)));
    }
}
