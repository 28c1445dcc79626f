/*
 * Runs Google sign-in for games through one shared helper and reports the account ID and email to
 * a callback. signIn stores the callback and a new client, then starts the sign-in screen. The
 * host Activity must then pass its onActivityResult request code and data to handleSignInResult.
 * That method parses the result and calls one callback method, success or failure.
 * fetchAdvertisingId separately starts a thread that stores the advertising ID.
 */
package com.zalbezo.gp.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

public class GoogleSignInHelper {
   private static GoogleSignInHelper instance;
   GoogleSignInClient client;
   /**
    * Only the latest callback is kept, so a second signIn before the result arrives replaces the
    * first.
    */
   private SignInCallback callback;

   public static GoogleSignInHelper getInstance() {
      if(instance == null) {
         synchronized(GoogleSignInHelper.class) {
            if(instance == null) {
               instance = new GoogleSignInHelper();
            }
         }
      }

      return instance;
   }

   public final void fetchAdvertisingId(Context context) {
      (new Thread(new AdvertisingIdFetcher(this, context))).start();
   }

   public final void signIn(Activity activity, SignInCallback callback) {
      this.callback = callback;
      // Games sign-in defaults plus requestId and requestEmail, so the returned account carries
      // both the ID and the email passed to onSignInSuccess.
      this.client = GoogleSignIn.getClient(activity, (new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)).requestId().requestEmail().build());
      // 9001 is the request code of the sign-in intent
      activity.startActivityForResult(this.client.getSignInIntent(), 9001);
   }

   /**
    * Call this from onActivityResult. Any request code other than 9001 is ignored. An exception is
    * logged and answered as a failure.
    */
   public final void handleSignInResult(int requestCode, Intent data) {
      if(requestCode == 9001) {
         try {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if(result.isSuccess()) {
               GoogleSignInAccount account = result.getSignInAccount();
               if(this.callback != null) {
                  this.callback.onSignInSuccess(account.getId(), account.getEmail());
               }
               // Returning here skips the failure call below, so a success reports only
               // onSignInSuccess.
               return;
            }
            if(this.callback != null) {
               this.callback.onSignInFailure();
            }
         } catch (Exception e) {
            e.printStackTrace();
            if(this.callback != null) {
               this.callback.onSignInFailure();
            }
         }
      }

   }

   public interface SignInCallback {
      void onSignInSuccess(String id, String email);

      void onSignInFailure();
   }
}
