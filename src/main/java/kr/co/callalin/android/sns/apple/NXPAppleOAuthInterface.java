/*
 * Operations NXPAppleSignIn relies on: sign-in with a callback, sign-out, connection state and
 * current account values.
 */
package kr.co.callalin.android.sns.apple;

import android.app.Activity;

public interface NXPAppleOAuthInterface {
    void signIn(Activity activity, SignInCallback signInCallback);
    void signOut();
    boolean isConnected();
    String getUserId();
    String getAccessToken();
    String getEmail();
}
