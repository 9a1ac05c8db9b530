/*
 * Email login plugin that drives a chain of dialogs. A check dialog decides from the entered
 * address whether the account exists, then a sign-in or sign-up dialog runs, and a back press in
 * either returns to the check dialog with the same address. The outcome reaches the caller's
 * NPAuthListener; on success the address is saved as the last used one and prefilled next time.
 * Failures carry a JSON NXToyResult under KEY_TOY_RESULT. User info is fetched from the server
 * with the current session token, and connection state is read from the plugin preference.
 */
package kr.co.callalin.android.sns.email;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;

import kr.co.callalin.android.sns.NPAuthFriendsListener;
import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.NPAuthPlugin;
import kr.co.callalin.android.sns.email.ui.NPEmailLoginCheckDialog;
import kr.co.callalin.android.sns.email.ui.NPEmailLoginDialog;
import kr.co.callalin.android.sns.email.ui.NPEmailSignUpDialog;
import kr.co.callalin.npaccount.auth.request.NXToyGetEmailUserInfoRequest;
import kr.co.callalin.npaccount.auth.result.NXToyEmailUserInfoResult;

public class NPEmail extends NPAuthPlugin {

    /**
     * Result code that the sign-in and sign-up dialogs report for back; it reopens the check
     * dialog instead of reaching the caller.
     */
    public static final int CODE_BACK_CLICK = 90204;

    /**
     * Bundle key for a JSON-serialized NXToyResult built from the failure code and message.
     */
    public static final String KEY_TOY_RESULT = "toyresult";
    public static final String KEY_TOY_SESSION = "toysession";

    /**
     * Preference key that logout clears and the connection checks read; it is separate from the
     * last-used address saved in nxpEmailUserInfo.
     */
    private static final String NPSNS_PREF_EMAIL = "email";

    public static String SERVICE_NAME = "email";

    public NPEmail(Context context) {
        super(context);
    }

    @Override
    public void login(final Activity activity, final NPAuthListener listener) {

        // Starts with the check dialog, prefilled with the last successful address, and passes
        // extraData as the session info for every dialog in the chain.
        checkEmailId(activity, getLastEmailId(activity), extraData, listener);
    }

    @Override
    public void logout(Context activity, NPAuthListener listener) {

        // Clears the plugin preference synchronously with commit, then reports code 0. The
        // last-used address in nxpEmailUserInfo is kept, so the next login is still prefilled.
        getEditor().putString(NPSNS_PREF_EMAIL, "").commit();

        if (listener != null)
            listener.onResult(0, null, null);
    }

    @Override
    public void getUserInfo(Context context, final NPAuthListener listener) {
        // The request is authenticated with the nptoken of the current session.
        final String sessionInfo = NXToySessionManager.getInstance().getSession().getNptoken();
        NXToyGetEmailUserInfoRequest request = new NXToyGetEmailUserInfoRequest(sessionInfo);
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                Bundle bundle = new Bundle();
                // On failure the bundle stays empty and the caller gets the server's error code
                // and text.
                if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                    // On success the result is cast to NXToyEmailUserInfoResult; the id comes from
                    // its extend part and the email from the result itself.
                    NXToyEmailUserInfoResult emailUserInfoResult = (NXToyEmailUserInfoResult) result;
                    bundle.putString("KEY_ID", emailUserInfoResult.extend.id);
                    bundle.putString("KEY_EMAIL", emailUserInfoResult.email);
                }
                listener.onResult(result.errorCode, result.errorText, bundle);
            }
        });
    }

    @Override
    public void getFriends(Context context, boolean startIndex,
                           NPAuthFriendsListener listener) {
        // Email accounts have no friend list here; a fixed non-zero code is always returned with
        // no data.
        listener.onResult(90200, null, false, null);
    }

    @Override
    public void getAccessToken(Context activity, NPAuthListener listener) {
        // No token is exposed for email login: both values are empty strings, returned with code
        // 0.
        Bundle bundle = new Bundle();
        bundle.putString("KEY_ACCESSTOKEN", "");
        bundle.putString("KEY_SECRETTOKEN", "");

        listener.onResult(0, null, bundle);
    }

    @Override
    public void isConnect(Context activity, NPAuthListener listener) {
        // Performs the same preference check as isConnected but reports it as a code: 0 when
        // connected, 90200 otherwise.
        if (NXStringUtil.isNull(getPref().getString(NPSNS_PREF_EMAIL, "")))
            listener.onResult(90200, null, null);
        else
            listener.onResult(0, null, null);
    }

    @Override
    public boolean isConnected() {
        return NXStringUtil.isNotNull(getPref().getString(NPSNS_PREF_EMAIL, ""));
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }


    /**
     * Shows the check dialog and branches on its result. On success, the next dialog is opened
     * through runOnUiThread; on failure, the caller gets the code with a KEY_TOY_RESULT bundle.
     * sessionInfo and listener are carried unchanged through every step, including the returns
     * that back presses cause.
     */
    private void checkEmailId(final Activity activity, String emailId, final String sessionInfo, final NPAuthListener listener) {
        final NPEmailLoginCheckDialog dialog = NPEmailLoginCheckDialog.newInstance(activity, sessionInfo);
        dialog.setResultListener(new NPEmailLoginCheckDialog.NXPEmailLoginCheckListener() {
            @Override
            public void onComplete(int code, String message, final boolean isEmailRegistered, final String checkedEmailId) {

                Bundle bundle = new Bundle();

                if (code == NXToyErrorCode.SUCCESS.getCode()) {
                    // Wraps the caller's listener so that a successful sign-in or sign-up records
                    // the checked address before passing the result on unchanged.
                    final NPAuthListener emailLoginCompleteListener = new NPAuthListener() {
                        @Override
                        public void onResult(int code, String message, Bundle bundle) {
                            if (code == NXToyErrorCode.SUCCESS.getCode()) {
                                saveLastEmailId(activity, checkedEmailId);
                            }

                            listener.onResult(code, message, bundle);
                        }
                    };

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isEmailRegistered) {
                                signIn(activity, checkedEmailId, sessionInfo, emailLoginCompleteListener);
                            } else {
                                signUp(activity, checkedEmailId, sessionInfo, emailLoginCompleteListener);
                            }
                        }
                    });

                } else {
                    bundle.putString(KEY_TOY_RESULT, NXJsonUtil.toJsonString(new NXToyResult(code, message, message, NXToyLoginType.LoginTypeEmail.getValue())));
                    listener.onResult(code, message, bundle);
                }
            }
        });

        // getLastEmailId returns "" when no address was saved; the dialog is prefilled only when
        // isNotNull accepts the value.
        if (NXStringUtil.isNotNull(emailId)) {
            dialog.setEmailId(emailId);
        }

        dialog.showDialog(activity, "NPEmailLoginCheckDialog");
    }

    /**
     * Sign-up dialog for an address not yet registered. A back press reopens the check dialog with
     * the same address, and any other result goes to the listener.
     */
    private void signUp(final Activity activity, final String emailId, final String sessionInfo, final NPAuthListener listener) {

        NPEmailSignUpDialog dialog = NPEmailSignUpDialog.newInstance(activity, emailId, sessionInfo);

        dialog.setResultListener(new NPEmailListener() {
            @Override
            public void onComplete(int errorCode, String message, Bundle bundle) {

                // A back press loops to the check dialog, so the caller gets no result until the
                // chain finishes.
                if (errorCode == CODE_BACK_CLICK) {
                    checkEmailId(activity, emailId, sessionInfo, listener);
                } else {
                    // The dialog may report without a bundle; in that case one holding a
                    // KEY_TOY_RESULT JSON is built, so the caller always receives a bundle.
                    if (bundle == null) {
                        NXToyResult nxToyResult = new NXToyResult(errorCode, message, message, NXToyLoginType.LoginTypeEmail.getValue());
                        bundle = new Bundle();
                        bundle.putString(NPEmail.KEY_TOY_RESULT, NXJsonUtil.toJsonString(nxToyResult));
                    }
                    if (listener != null) {
                        listener.onResult(errorCode, message, bundle);
                    }
                }
            }
        });
        dialog.showDialog(activity, "NPEmailLoginDialog");
    }

    /**
     * Sign-in dialog for a registered address; its result handling matches signUp.
     */
    private void signIn(final Activity activity, final String emailId, final String sessionInfo, final NPAuthListener listener) {

        NPEmailLoginDialog dialog = NPEmailLoginDialog.newInstance(activity, emailId, sessionInfo);

        dialog.setResultListener(new NPEmailListener() {
            @Override
            public void onComplete(int errorCode, String message, Bundle bundle) {

                if (errorCode == CODE_BACK_CLICK) {
                    checkEmailId(activity, emailId, sessionInfo, listener);

                } else {
                    if (bundle == null) {
                        NXToyResult nxToyResult = new NXToyResult(errorCode, message, message, NXToyLoginType.LoginTypeEmail.getValue());
                        bundle = new Bundle();
                        bundle.putString(NPEmail.KEY_TOY_RESULT, NXJsonUtil.toJsonString(nxToyResult));
                    }
                    if (listener != null) {
                        listener.onResult(errorCode, message, bundle);
                    }
                }
            }
        });

        dialog.showDialog(activity, "NPEmailLoginDialog");
    }

    /**
     * Stored in its own private preferences file with commit, which writes synchronously.
     */
    private void saveLastEmailId(Activity activity, String emailId) {

        SharedPreferences preferences = activity.getSharedPreferences("nxpEmailUserInfo", Context.MODE_PRIVATE);

        preferences.edit().putString("lastLoginedEmailId", emailId).commit();
    }

    /**
     * Returns "" until a login has succeeded and saved an address.
     */
    private String getLastEmailId(Activity activity) {

        SharedPreferences preferences = activity.getSharedPreferences("nxpEmailUserInfo", Context.MODE_PRIVATE);

        return preferences.getString("lastLoginedEmailId", "");
    }
}
