/*
 * Receives a web sign-in outcome: user info, or error code and text.
 */
package kr.co.callalin.android.sns.apple;

import android.os.Bundle;

public interface SignInCallback {
    void onSignIn(Bundle userInfo);

    void onFailed(int errorCode, String errorText);
}
