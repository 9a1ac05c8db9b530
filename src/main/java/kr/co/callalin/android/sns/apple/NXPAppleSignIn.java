/*
 * Apple sign-in plugin that delegates all account work to an NXPAppleOAuthInterface, here an
 * NXPAppleWebOAuth, and translates its results into NPAuthPlugin result codes and Bundle keys.
 * login starts the sign-in and maps the callback data into KEY_ID, KEY_ACCESSTOKEN and KEY_EMAIL.
 * getUserInfo, getAccessToken and isConnect read the current state straight from the same OAuth
 * object. signIn wraps login to build an NXPProviderAuthenticationInfo with the Apple login type,
 * and friend lists are not supported.
 */
package kr.co.callalin.android.sns.apple;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXStringUtil;
import com.callalin.npaccount.R;
import com.callalin.platform.auth.NXPProviderAuthenticationListener;
import com.callalin.platform.auth.NXPSignIn;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;

import kr.co.callalin.android.sns.NPAuthFriendsListener;
import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.NPAuthPlugin;
import kr.co.callalin.npaccount.NXToyLocaleManager;

public class NXPAppleSignIn extends NPAuthPlugin implements NXPSignIn {
    private final static String SERVICE_NAME = "apple";
    /**
     * Single OAuth helper, created in the constructor and used by every call below.
     */
    private NXPAppleOAuthInterface appleOAuth;
    public NXPAppleSignIn(Context context) {
        super(context);
        appleOAuth = new NXPAppleWebOAuth(context);
    }

    @Override
    public void login(Activity act, final NPAuthListener listener) {
        // Below API 21 login fails at once with a localized message and a null Bundle, and the
        // OAuth object is never touched.
        if (Build.VERSION.SDK_INT < 21) {
            if (listener != null) {
                NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(act);
                listener.onResult(
                        NXToyErrorCode.APPLE_AUTH_NOT_SUPPORTED_VERSION.getCode(),
                        localeManager.getString(R.string.npres_auth_apple_not_supported_version),
                        null);
            }
            return;
        }

        appleOAuth.signIn(act, new SignInCallback() {
            @Override
            public void onSignIn(Bundle resultData) {
                // Renames the callback keys: userId goes to KEY_ID and idToken to KEY_ACCESSTOKEN,
                // while email becomes "" when the key is absent or maps to null.
                Bundle callbackData = new Bundle();
                callbackData.putString(KEY_ID, resultData.getString("userId"));
                callbackData.putString(KEY_ACCESSTOKEN, resultData.getString("idToken"));
                callbackData.putString(KEY_EMAIL, resultData.getString("email", ""));

                if (listener != null) {
                    listener.onResult(
                            NXToyErrorCode.SUCCESS.getCode(),
                            "",
                            callbackData);
                }
            }

            @Override
            public void onFailed(int resultCode, String resultMessage) {
                if (listener != null) {
                    listener.onResult(resultCode, resultMessage, null);
                }
            }
        });
    }

    @Override
    public void logout(Context context, NPAuthListener listener) {
        // Success is reported right after signOut returns, whatever state it leaves.
        appleOAuth.signOut();
        if (listener != null) {
            listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", null);
        }
    }

    @Override
    public void getUserInfo(Context context, NPAuthListener listener) {
        // With no listener there is nothing to report to, so the call only logs.
        if (listener == null) {
            ToyLog.d("listener parameter is null");
            return;
        }

        String accessToken = appleOAuth.getAccessToken();
        // A null or empty token counts as not connected and is checked before the id and email are
        // read.
        if (NXStringUtil.isNullOrEmpty(accessToken)) {
            listener.onResult(NXToyErrorCode.APPLE_AUTH_NOT_CONNTECTED.getCode(), "appleID not connected", null);
            return;
        }

        String email = appleOAuth.getEmail();
        // Null email and id become "", so a successful Bundle always holds strings for all three
        // keys.
        email = email != null ? email : "";
        String userId = appleOAuth.getUserId();
        userId = userId != null ? userId : "";

        Bundle resultData = new Bundle();
        resultData.putString(KEY_ID, userId);
        resultData.putString(KEY_ACCESSTOKEN, accessToken);
        resultData.putString(KEY_EMAIL, email);

        listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", resultData);
    }

    @Override
    public void getFriends(Context context, boolean next, NPAuthFriendsListener listener) {
        if (listener != null) {
            // Always unsupported; getFriendsAll passes this code on with a null list.
            listener.onResult(CODE_NOT_SUPPORT, "not supported", false, null);
        }
    }

    @Override
    public void getAccessToken(Context context, NPAuthListener listener) {
        if (listener == null) {
            ToyLog.d("listener parameter is null");
            return;
        }

        // Same token source as getUserInfo, but a missing token reports
        // APPLE_AUTH_GET_ACCESSTOKEN_FAILED instead of not-connected.
        String accessToken = appleOAuth.getAccessToken();
        if (NXStringUtil.isNullOrEmpty(accessToken)) {
            listener.onResult(NXToyErrorCode.APPLE_AUTH_GET_ACCESSTOKEN_FAILED.getCode(), "failed to get accessToken", null);
            return;
        }

        Bundle resultData = new Bundle();
        resultData.putString(KEY_ACCESSTOKEN, accessToken);
        listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", resultData);
    }

    @Override
    public void isConnect(Context context, NPAuthListener listener) {
        if (listener == null) {
            ToyLog.d("listener parameter is null");
        } else if (isConnected()) {
            listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", null);
        } else {
            listener.onResult(NXToyErrorCode.APPLE_AUTH_NOT_CONNTECTED.getCode(), "appleID not connected", null);
        }
    }

    @Override
    public boolean isConnected() {
        return appleOAuth.isConnected();
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    @Override
    public void signIn(Activity activity, final NXPProviderAuthenticationListener listener) {
        login(activity, new NPAuthListener() {
            @Override
            public void onResult(int result, String message, Bundle resultData) {
                // A failing login, including the API 21 check, reaches the listener as onFailure
                // with the same code and message.
                if (result != NXToyErrorCode.SUCCESS.getCode()) {
                    if (listener != null) {
                        listener.onFailure(result, message);
                    }
                    return;
                }

                // On success login always builds a non-null Bundle, so reading it here is safe
                // from null; email is "" when Apple gave none.
                String id = resultData.getString(KEY_ID);
                String accessToken = resultData.getString(KEY_ACCESSTOKEN);
                String email = resultData.getString(KEY_EMAIL);

                if (listener != null) {
                    // Unlike the base signIn, the token stays a String and no business token is
                    // passed.
                    NXPProviderAuthenticationInfo info = new NXPProviderAuthenticationInfo(NXToyLoginType.LoginTypeApple.getValue(), id, accessToken, email);
                    listener.onSuccess(info);
                }
            }
        });
    }
}
