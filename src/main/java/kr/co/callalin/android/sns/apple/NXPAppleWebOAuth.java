/*
 * Runs Apple sign-in inside a web dialog and caches the resulting identity in private shared
 * preferences. signIn builds the login page URL from server config, client id and app id, then
 * opens the dialog. It also registers two scheme URLs that the page navigates to on completion or
 * failure. Their listeners parse the query, store the id token and its subject as the user id, and
 * report through the caller's SignInCallback, while closing the dialog reports a user cancel. The
 * callback and the dialog are each read and cleared under one lock, so one sign-in yields at most
 * one result and one dismissal, and the getters read what the last successful sign-in stored until
 * signOut removes it.
 */
package kr.co.callalin.android.sns.apple;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXStringUtil;
import com.callalin.npaccount.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.mdev.android.web.NXPWebSchemeActionListener;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.listener.NPCloseListener;
import kr.co.callalin.toy.android.ui.board.NXPWebDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class NXPAppleWebOAuth implements NXPAppleOAuthInterface {
    /**
     * Bundle keys under which a successful sign-in hands the user id, id token and email to
     * SignInCallback.onSignIn.
     */
    static final String KEY_USERID          = "userId";
    static final String KEY_ID_TOKEN         = "idToken";
    static final String KEY_ID_EMAIL          = "email";

    /**
     * Name of the private preferences file holding the cached sign-in; the three keys below are
     * the entries written to it here.
     */
    private static final String APPLE_OAUTH_PREF_NAME           = "nxpAppleSignInOAuthPreference";

    private static final String USER_ID_PREF_KEY_NAME           = "nxpAppleSignInUserIdKey";
    private static final String ID_TOKEN_PREF_KEY_NAME          = "nxpAppleSignInIdTokenKey";
    private static final String EMAIL_PREF_KEY_NAME             = "nxpAppleSignInEmailKey";

    /**
     * The format takes, in order, the Bolt server base URL, the client id and the URL-encoded app
     * id.
     */
    private static final String APPLE_SIGN_IN_WEB_URL           = "%s/page/appleid/login/%s.nx?bundleid=%s";

    /**
     * Value of the fail URL's error parameter that is reported as a user cancel rather than a
     * server error.
     */
    private static final String APPLE_SIGN_IN_USER_CANCELLED_MESSAGE    = "user_cancelled_authorize";

    /**
     * The page ends sign-in by navigating to one of these URLs, and the dialog routes each one to
     * its listener along with the URL's query.
     */
    private static final String APPLE_SIGN_IN_COMPLETE_SCHEME   = "nexon://apple-sign-in/complete";
    private static final String APPLE_SIGN_IN_FAIL_SCHEME       = "nexon://apple-sign-in/fail";

    private SharedPreferences preferences;
    private NXToyLocaleManager localeManager;
    /**
     * Non-null while a sign-in dialog is open; signIn uses it to refuse a second concurrent
     * sign-in.
     */
    private NXPWebDialog appleSignInWebDialog;

    /**
     * Callback of the sign-in in progress; it is cleared on the first dispatch, so later results
     * are dropped.
     */
    private SignInCallback signInCallback;

    /**
     * Guards the read-and-clear of signInCallback and appleSignInWebDialog.
     */
    private final Object lock = new Object();

    public NXPAppleWebOAuth(Context context) {
        preferences = context.getSharedPreferences(APPLE_OAUTH_PREF_NAME, Context.MODE_PRIVATE);

        localeManager = NXToyLocaleManager.getInstance(context);
    }

    @Override
    public void signIn(Activity activity, SignInCallback callback) {
        // A second call while a dialog is open fails at once through its own callback and leaves
        // the first sign-in's callback in place.
        if (appleSignInWebDialog != null) {
            if (callback != null) {
                callback.onFailed(NXToyErrorCode.APPLE_AUTH_ALREADY_IN_PROGRESS.getCode(),
                        localeManager.getString(R.string.npres_auth_apple_sign_in_already_in_progress));
            }
            return;
        }

        // Stored before the URL is built so that the internal-error path below can report through
        // dispatchFailResult.
        this.signInCallback = callback;

        String signInUrl = getSignInUrl();
        // getSignInUrl returns null only when URL encoding throws; in that case the dialog is
        // never shown.
        if (NXStringUtil.isNullOrEmpty(signInUrl)) {
            dispatchFailResult(NXToyErrorCode.APPLE_AUTH_INTERNAL_ERROR.getCode(),
                    localeManager.getString(R.string.npres_auth_apple_internal_logic_error));
            return;
        }

        NXPWebInfo webInfo = new NXPWebInfo(signInUrl);
        webInfo.setFullScreen(false);
        webInfo.setTitle(localeManager.getString(R.string.npres_auth_sign_in_with_apple_webview_title));

        webInfo.addSchemeAction(APPLE_SIGN_IN_COMPLETE_SCHEME, createSchemeActionForSucceed());

        webInfo.addSchemeAction(APPLE_SIGN_IN_FAIL_SCHEME, createSchemeActionForFail());

        appleSignInWebDialog = NXPWebDialog.newInstance(activity, webInfo);
        appleSignInWebDialog.setSchemeActions(webInfo.getSchemeActions());
        // Any close of the dialog reports a user cancel; if a success or failure was already
        // dispatched, the callback is cleared and this report goes nowhere.
        appleSignInWebDialog.setCloseListener(new NPCloseListener() {
            @Override
            public void onClose(NXToyCloseResult nxToyCloseResult) {
                dispatchFailResult(NXToyErrorCode.APPLE_AUTH_USER_CANCELED.getCode(),
                        "user canceled");

                // Clearing the field lets the next signIn call proceed.
                appleSignInWebDialog = null;
            }
        });
        appleSignInWebDialog.showDialog(activity, "NXPWebDialog");
    }

    @Override
    public void signOut() {
        // Removes only the cached identity; no server call is made.
        preferences.edit()
                .remove(USER_ID_PREF_KEY_NAME)
                .remove(ID_TOKEN_PREF_KEY_NAME)
                .remove(EMAIL_PREF_KEY_NAME)
                .apply();
    }

    @Override
    public boolean isConnected() {
        // True only when a non-empty id token is cached, which is the same value getAccessToken
        // returns.
        return NXStringUtil.isNotEmpty(getAccessToken());
    }

    @Override
    public String getAccessToken() {
        return preferences.getString(ID_TOKEN_PREF_KEY_NAME, null);
    }

    @Override
    public String getEmail() {
        return preferences.getString(EMAIL_PREF_KEY_NAME, null);
    }

    @Override
    public String getUserId() {
        return preferences.getString(USER_ID_PREF_KEY_NAME, null);
    }

    private NXPWebSchemeActionListener createSchemeActionForSucceed() {
        return new NXPWebSchemeActionListener() {
            @Override
            public void actionPerformed(String url, String query) {
                // Example: the query token={"id_token":"h.p.s"} gives idToken "h.p.s", and
                // parseUserId reads the sub claim from segment "p".
                String idToken = getIdToken(query);

                String userId = parseUserId(idToken);
                // If either value is missing it counts as a parse error: nothing is stored and any
                // previously cached identity stays.
                if (NXStringUtil.isNullOrEmpty(userId) || NXStringUtil.isNullOrEmpty(idToken)) {
                    dispatchFailResult(NXToyErrorCode.APPLE_AUTH_PARSE_ERROR.getCode(),
                            localeManager.getString(R.string.npres_auth_apple_server_response_data_parsing_failed));

                    dismissSignInWebDialog();
                    return;
                }

                preferences.edit()
                        .putString(USER_ID_PREF_KEY_NAME, userId)
                        .putString(ID_TOKEN_PREF_KEY_NAME, idToken)
                        .putString(EMAIL_PREF_KEY_NAME, "")
                        .apply();

                Bundle permissions = new Bundle();
                permissions.putString(KEY_USERID, userId);
                permissions.putString(KEY_ID_TOKEN, idToken);
                permissions.putString(KEY_ID_EMAIL, "");

                // The result is dispatched before the dialog is dismissed, so the close listener's
                // cancel report finds the callback already cleared.
                dispatchSignInResult(permissions);

                dismissSignInWebDialog();
            }
        };
    }

    private NXPWebSchemeActionListener createSchemeActionForFail() {
        return new NXPWebSchemeActionListener() {
            @Override
            public void actionPerformed(String url, String query) {
                // Example: error=user_cancelled_authorize maps to APPLE_AUTH_USER_CANCELED. Any
                // other value, or the localized fallback used when error is absent, maps to
                // APPLE_AUTH_SERVER_ERROR, and the text itself is passed as the message.
                String status = NXStringUtil.parseQueryString(query).get("error");
                if(NXStringUtil.isNullOrEmpty(status)){
                    status = localeManager.getString(R.string.npres_auth_apple_server_response_data_parsing_failed);
                }

                int statusCode = APPLE_SIGN_IN_USER_CANCELLED_MESSAGE.equals(status) ?
                        NXToyErrorCode.APPLE_AUTH_USER_CANCELED.getCode() :
                        NXToyErrorCode.APPLE_AUTH_SERVER_ERROR.getCode();

                dispatchFailResult(statusCode, status);

                dismissSignInWebDialog();
            }
        };
    }

    private String getSignInUrl() {
        NXPApplicationConfigManager applicationConfigManager = NXPApplicationConfigManager.getInstance();

        String signInUrl = null;
        try {
            // Only the app id is URL-encoded; the base URL and client id are inserted as they
            // come.
            signInUrl = String.format(APPLE_SIGN_IN_WEB_URL,
                    applicationConfigManager.getServerURL(NXPApplicationConfigInterface.ServerType.Bolt).getUrl(),
                    applicationConfigManager.getClientId(),
                    URLEncoder.encode(NXToyCommonPreferenceController.getInstance().getAppId(), "UTF-8"));
        }
        catch (UnsupportedEncodingException ue) {
            // The exception is logged and null is returned, which signIn turns into an internal
            // error.
            ToyLog.e("appleSignIn getSignInUrl exception", "error", ue.toString());
        }
        return signInUrl;
    }

    private String getIdToken(String query) {
        // The token parameter holds a JSON object whose id_token field is the raw id token; a JSON
        // failure is logged and null is returned.
        String token = NXStringUtil.parseQueryString(query).get("token");

        String idTokenSet = null;
        try {
            JSONObject jsonObject = new JSONObject(token);
            idTokenSet = jsonObject.getString("id_token");
        }
        catch (JSONException e) {
            ToyLog.e("appleSignIn encodedUser parse failed", "error", e.toString());
        }

        return idTokenSet;
    }

    /**
     * Reads the user id as the sub claim of the token payload: it splits on dots, base64-decodes
     * the second segment and parses it as JSON. Fewer than two segments, or any decode or JSON
     * error, is logged and gives null. Example: "h.p.s" splits into three segments and "p" is
     * decoded.
     */
    private String parseUserId(String idTokenSet) {
        String parsedUserId = null;
        if (!NXStringUtil.isNullOrEmpty(idTokenSet)) {
            try {
                String[] splitIdToken = idTokenSet.split("\\.");
                if (splitIdToken.length < 2) {
                    ToyLog.e("appleSignIn encodedUser parse failed", "error", "idTokenSet is invalid");
                }
                else {
                    String idTokenBodyEncoded = splitIdToken[1];
                    String idTokenBodyDecoded = NXStringUtil.base64DecodeStr(idTokenBodyEncoded);
                    JSONObject payload = new JSONObject(idTokenBodyDecoded);
                    parsedUserId = payload.getString("sub");
                }
            }
            catch (Exception e) {
                ToyLog.e("appleSignIn encodedUser parse failed", "error", e.toString());
            }
        }

        return parsedUserId;
    }

    /**
     * The field is read and cleared under the lock before dismissing, so concurrent success
     * handling and close handling dismiss a given dialog at most once.
     */
    private void dismissSignInWebDialog() {
        synchronized (lock) {
            NXPWebDialog signInWebDialog = appleSignInWebDialog;
            appleSignInWebDialog = null;
            if (signInWebDialog != null) {
                signInWebDialog.dismiss();
            }
        }
    }

    /**
     * Delivers the success bundle at most once per signIn: the callback is taken and nulled under
     * the lock, so any later failure or cancel dispatch does nothing.
     */
    private void dispatchSignInResult(Bundle result) {
        synchronized (lock) {
            SignInCallback callback = signInCallback;
            signInCallback = null;
            if (callback != null) {
                callback.onSignIn(result);
            }
        }
    }

    /**
     * Uses the same read-and-clear as dispatchSignInResult, so only the first outcome of a sign-in
     * reaches the caller.
     */
    private void dispatchFailResult(int errorCode, String message) {
        synchronized (lock) {
            SignInCallback callback = signInCallback;
            signInCallback = null;
            if (callback != null) {
                callback.onFailed(errorCode, message);
            }
        }
    }

}
