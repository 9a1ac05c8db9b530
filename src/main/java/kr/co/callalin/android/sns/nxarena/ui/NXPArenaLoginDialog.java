/*
 * Shows a login form for an NX Arena account, sends a sign-in request and routes the outcome to a
 * result listener. The typed password is copied out of the field, the field is cleared, and only
 * its SHA-512 hex digest is passed to onLogin and on to the request. The server's error code picks
 * the next step: report the session, open a verification, password-reset or reactivation flow, or
 * show an inline or alert error. The caller must set the listener before the user acts, and
 * newInstance must supply the arguments that getSession reads. invokeResult forwards a result at
 * most once, because it clears the listener after the first call.
 */
package kr.co.callalin.android.sns.nxarena.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Toast;

import com.callalin.core.locale.NXLocale;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToySession;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXByteUtil;
import com.callalin.core.util.NXCharUtil;
import com.callalin.core.util.NXCrypto.NXCrypto;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core.util.NXToastUtil;
import com.callalin.npaccount.R;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;

import java.util.Arrays;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.nxarena.api.request.NXPSendEmailForUnprotectNUserRequest;
import kr.co.callalin.android.sns.nxarena.ui.view.NXPArenaLoginView;
import kr.co.callalin.android.sns.nxarena.util.NXPArenaUtil;
import kr.co.callalin.mdev.android.util.NXDeviceUtil;
import kr.co.callalin.mdev.android.util.NXLocalizedString;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.auth.request.NXToySignInRequest;
import kr.co.callalin.npaccount.auth.request.model.NXToySignInRequestOptionalBody;
import kr.co.callalin.npaccount.auth.result.NXToyLoginResult;
import kr.co.callalin.toy.android.ui.NPDialogBase;
import kr.co.callalin.toy.android.ui.common.NXPAlertDialog;

public class NXPArenaLoginDialog extends NPDialogBase {
    public static final String TAG = "NXPArenaLoginDialog";

    /**
     * SharedPreferences file and key that hold the last account id that signed in, so the next
     * createView can prefill the id field.
     */
    private static final String ARENA_SHARED_PREFERENCE_NAME = "nxarenainfo";
    private static final String ARENA_ACCOUNT_ID_SHARED_KEY = "nxarenaid";

    /**
     * Arguments key for the session JSON that getSession parses.
     */
    private static final String KEY_EXTRA_DATA  = "extraData";

    /**
     * Receives the single final result; invokeResult sets it to null once it has been used.
     */
    private NPAuthListener resultListener;

    /**
     * Set in createView and set to null in dismiss.
     */
    private NXPArenaLoginView loginView;

    /**
     * Stores the default theme and the caller's session JSON in the arguments bundle; both must be
     * set before the dialog is shown, since getSession reads extraData from getArguments().
     */
    public static NXPArenaLoginDialog newInstance(Activity activity, String extraData) {
        NXPArenaLoginDialog dialog = new NXPArenaLoginDialog();

        Bundle bundle = new Bundle();
        bundle.putInt("android:theme", getToyDefaultTheme(activity));
        bundle.putString(KEY_EXTRA_DATA, extraData);
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public View createView() {


        loginView = (NXPArenaLoginView) View.inflate(applicationContext, R.layout.nxp_nexon_arena_login_view, null);

        SharedPreferences preference = getArenaSharedPreference();
        // The id field starts empty when applicationContext is null and no preferences can be
        // opened, or when no id has been saved yet.
        String id  = preference == null ? "" : preference.getString(ARENA_ACCOUNT_ID_SHARED_KEY, "");
        loginView.setIdText(id);
        loginView.setLoginButtonListener(new NXClickListener() {
            @Override
            protected void onSwallowClick(View view) {
                Context context = view.getContext();
                // The network check comes first, so an offline tap shows a toast and leaves both
                // fields as they are.
                if (!NXDeviceUtil.isAvailableNetwork(context)) {
                    NXToastUtil.show(context, getLocalizedString(R.string.npres_check_network), Toast.LENGTH_SHORT);

                    return;
                }

                String idText = loginView.getIdText().trim();


                Editable passwordEditable = loginView.getPasswordTextEditable();

                // A null Editable is only logged; no request is sent and nothing is cleared.
                if (passwordEditable == null) {
                    ToyLog.e("EditText is null.");
                    return;
                }

                // The password field is cleared right after its characters are copied, so the
                // plain text does not stay on screen while the request runs.
                char[] passwordCharArray = NXCharUtil.getChars(passwordEditable);

                loginView.clearPasswordText();

                byte[] passwordByteArray = NXByteUtil.charArrayToBytes(passwordCharArray);

                // From here on, the "password" handed to onLogin and stored in later steps is this
                // digest string, not the typed text.
                String passwordHashStr = NXCrypto.sha512(passwordByteArray);

                // Zero-fills the byte copy of the password once it has been hashed.
                Arrays.fill(passwordByteArray, (byte) 0);

                onLogin(idText, passwordHashStr);

            }
        });
        loginView.setCreateAccountButtonListener(new NXClickListener() {
            @Override
            public void onSwallowClick(View view) {
                showSignUpView();
            }
        });
        loginView.setForgotPasswordButtonListener(new NXClickListener() {
            @Override
            public void onSwallowClick(View view) {
                showForgotPasswordView();
            }
        });
        loginView.setCloseButtonListener(new NXClickListener() {
            @Override
            public void onSwallowClick(View view) {
                onBackPressed();
            }
        });
        loginView.setBackButtonListener(new NXClickListener() {
            @Override
            public void onSwallowClick(View view) {
                onBackPressed();
            }
        });
        // The login button starts disabled; nothing in this class turns it back on.
        loginView.setLoginButtonEnabled(false);

        return loginView;
    }
    @Override
    public void onBackPressed() {
        // Back presses are ignored while a progress dialog is showing, which keeps a request in
        // flight from being reported as cancelled.
        if (!isShowingProgressDialog()) {
            Bundle bundle = new Bundle();
            // The same code and text go both into the serialized result under "toyresult" and into
            // the listener arguments.
            NXToyResult authResult = new NXToyResult(90201, "user cancel", "user cancel");
            bundle.putString("toyresult", NXJsonUtil.toJsonString(authResult));
            invokeResult(90201, "user cancel", bundle);
            super.onBackPressed();
        }
    }

    @Override
    public void dismiss() {
        // Blanks both fields before the view reference is dropped, so no credential text stays in
        // the detached view.
        if (loginView != null) {
            loginView.setIdText("");
            loginView.clearPasswordText();
            loginView = null;
        }

        super.dismiss();
    }


    public void setResultListener(NPAuthListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Each call builds a new session object, either from the JSON in the arguments or as an empty
     * session when extraData is missing or empty.
     */
    private NXToySession getSession() {
        Bundle arguments = getArguments();
        String extraData = arguments.getString(KEY_EXTRA_DATA, "");
        if (NXStringUtil.isNotNull(extraData)) {
            return NXJsonUtil.fromObject(extraData, NXToySession.class);
        } else {
            return new NXToySession();
        }

    }

    /**
     * Needs both device UUIDs; if either is missing, a toast appears and no progress dialog or
     * request is started.
     */
    private void onLogin(final String accountId, final String password) {
        final NXToyCommonPreferenceController preference = NXToyCommonPreferenceController.getInstance();

        String UUID = preference.getUUID();
        String UUID2 = preference.getUUID2();

        final Activity context = getActivity();

        if (NXStringUtil.isNull(UUID) || NXStringUtil.isNull(UUID2)) {
            NXPArenaUtil.showToastMessage(context, "UUID is null");
            return;
        }

        final NXToySession session = getSession();
        // The npsn sent is "0" unless the current session is a guest session; a guest with npsn
        // 123 sends "123".
        String npsn = "0";
        if (session.getType() == NXToyLoginType.LoginTypeGuest.getValue()) {
            npsn = String.valueOf(session.getNpsn());
        }

        showProgressDialog();

        NXToySignInRequest authRequest = new NXToySignInRequest
                                                                               (npsn, accountId, password.toCharArray()
                                                                               , UUID, UUID2, NXToyLoginType.LoginTypeNXArena.getValue()
                                                                               , new NXToySignInRequestOptionalBody(applicationContext, accountId, null));

        // Runs asynchronously; the callback dismisses the progress dialog first, and this also
        // unblocks onBackPressed for any later cancel.
        NXToyRequestPostman.getInstance().postRequest(authRequest, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult nxToyResult) {

                dismissProgressDialog();

                final Activity activity = getActivity();

                // The result is cast without a check, so this request's results are expected to be
                // NXToyLoginResult.
                NXToyLoginResult authResult = (NXToyLoginResult) nxToyResult;

                int errorCode = nxToyResult.errorCode;
                // On success the returned npSN, token and key go into the same session object that
                // is serialized below, and the type changes to NX Arena.
                if (errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                    NXToyLoginResult.ResultSet responseData = authResult.result;
                    session.setNpsn(responseData.npSN);
                    session.setNPToken(responseData.npToken);
                    session.setUMKey(responseData.umKey);
                    session.setType(NXToyLoginType.LoginTypeNXArena.getValue());
                    session.setAccountId(accountId);

                    // The email field is filled only when the account id passes the email format
                    // check.
                    if (NXStringUtil.isValidEmail(accountId)) {
                        session.setEmailId(accountId);
                    }

                    SharedPreferences preference = getArenaSharedPreference();
                    if (preference != null) {
                        // Saves the id with apply(), so the write happens in the background.
                        preference.edit().putString(ARENA_ACCOUNT_ID_SHARED_KEY, accountId).apply();
                    }
                }

                NXToyErrorCode errorType = NXToyErrorCode.convertIntErrorCodeToEnumErrorCode(errorCode);

                switch (errorType) {
                    case SUCCESS:
                    // Users whose withdrawal is being processed, or whose npsn needs resolving,
                    // are reported like a success, but the session also keeps the id and password
                    // digest as pending authentication info.
                    case WITHDRAWAL_PROCESSING_BY_THE_USER:
                    case USING_NPSN_USER_NEED_RESOLVE: {

                        if (errorType == NXToyErrorCode.WITHDRAWAL_PROCESSING_BY_THE_USER ||
                            errorType == NXToyErrorCode.USING_NPSN_USER_NEED_RESOLVE) {
                            session.setPendingAuthInfo(new NXPProviderAuthenticationInfo(NXToyLoginType.LoginTypeNXArena.getValue(), accountId, password.toCharArray(), accountId));

                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("toyresult", NXJsonUtil.toJsonString(authResult));
                        bundle.putString("toysession", NXJsonUtil.toJsonString(session));

                        // The listener gets the server's own code and text, not the SUCCESS code,
                        // so it can tell these three cases apart.
                        invokeResult(authResult.errorCode, authResult.errorText, bundle);
                        dismiss();

                        break;
                    }
                    case ARENA_AUTH_NEED_ARENA_VERIFICATION: {

                        // After the code is verified, showVerificationCodeView runs onLogin again
                        // with the same id and digest.
                        showVerificationCodeView(accountId, password);

                        break;
                    }
                    case ARENA_AUTH_INVALID_ID_FORMAT:
                    case ARENA_AUTH_NOT_AVAILABLE_ID:
                        // Id format and availability errors appear under the id field, and the
                        // dialog stays open for another try.
                        loginView.setIdErrorMessage(authResult.errorText);

                        break;
                    case ARENA_AUTH_WRONG_PASSWORD:
                        loginView.setPasswordErrorMessage(authResult.errorText);

                        break;
                    case ARENA_AUTH_PASSWORD_RESET_REQUIRED: {


                        // The cancel button only closes the alert; the positive button opens the
                        // change-password dialog for this account id.
                        NXPAlertDialog alertDialog = new NXPAlertDialog.Builder(activity)
                                .setMessage(getLocalizedString(R.string.npres_auth_arena_password_reset_required_description))
                                .setTitle(getLocalizedString(R.string.npres_auth_arena_password_reset_required_title))
                                .setNegativeButton(getLocalizedString(R.string.npres_auth_arena_password_reset_required_cancel), new NXClickListener() {
                                    @Override
                                    protected void onSwallowClick(View view) {
                                    }
                                })
                                .setPositiveButton(getLocalizedString(R.string.npres_auth_arena_password_reset_required_reset_password), new NXClickListener() {
                                    @Override
                                    public void onSwallowClick(View view) {
                                        showResetPasswordViewForSModeUser(accountId);
                                    }
                                })
                                .create();

                        alertDialog.show();

                        break;
                    }
                    case ARENA_AUTH_REACTIVATION_REQUIRED: {

                        // Reactivation first requests a verification email, and only after that
                        // request succeeds does the reset-password dialog open.
                        NXPAlertDialog alertDialog = new NXPAlertDialog.Builder(activity)
                                .setMessage(getLocalizedString(R.string.npres_auth_arena_reactivation_required))
                                .setTitle(getLocalizedString(R.string.npres_auth_arena_reactivation_required_title))
                                .setNegativeButton(getLocalizedString(R.string.npres_auth_arena_reactivation_required_cancel), new NXClickListener() {
                                    @Override
                                    protected void onSwallowClick(View view) {
                                    }
                                })
                                .setPositiveButton(getLocalizedString(R.string.npres_auth_arena_reactivation_required_reactivate), new NXClickListener() {
                                    @Override
                                    public void onSwallowClick(View view) {
                                        sendVerificationCodeForUnprotectNModeUser(accountId);
                                    }
                                })
                                .create();

                        alertDialog.show();

                        break;
                    }
                    default:
                        // Any other code, failures included, shows the server's error text in an
                        // alert and keeps the login form open.
                        NXPArenaUtil.showErrorAlert(activity, nxToyResult.errorText);

                        break;
                }
            }
        });
    }
    private String getLocalizedString(int resId) {
        // Uses the locale saved in the common preferences, not the device's system locale.
        return NXLocalizedString.getText(applicationContext, NXToyCommonPreferenceController.getInstance().getLocale(), resId);
    }

    private void showSignUpView() {
        Activity activity = getActivity();

        NXToyCommonPreferenceController preference = NXToyCommonPreferenceController.getInstance();
        // The sign-up page is not offered when the saved country code equals Russia's; an alert
        // says so instead.
        if (preference.getCountry().equals(NXLocale.COUNTRY.Russia.getCountryCode())) {
            NXPArenaUtil.showErrorAlert(activity, getLocalizedString(R.string.npres_auth_arena_create_account_not_supported));
        } else {
            NXPArenaUtil.showWeb(activity, NXPArenaUtil.getLoginURL());
        }
    }

    private void showForgotPasswordView() {

        // The progress dialog stays up while the child dialog is open, and it blocks back presses
        // here until the child reports a result.
        showProgressDialog();

        final Activity activity = getActivity();

        final NXPArenaSendCodeDialog fragment = NXPArenaSendCodeDialog.newInstance(activity);
        fragment.setResultListener(new NPAuthListener() {
            @Override
            public void onResult(int resultCode, String errorDescription, Bundle dataBundle) {
                dismissProgressDialog();

                // Result code 90203 from the child also closes this dialog through onBackPressed,
                // which sends the user-cancel result; the progress dialog is dismissed first so
                // that the guard in onBackPressed lets it through.
                if (resultCode == 90203) {
                    onBackPressed();
                } else if (resultCode == NXToyErrorCode.SUCCESS.getCode()){
                    if (dataBundle != null) {
                        String emailId = dataBundle.getString("KEY_EMAIL_ID", "");
                        // On success, the email returned by the child replaces the id field so the
                        // user can sign in with it.
                        loginView.setIdText(emailId);
                    }
                }
            }
        });

        fragment.showDialog(activity, "NXPArenaSendCodeDialog");
    }

    private void showVerificationCodeView(final String emailId, final String password) {

        showProgressDialog();

        final Activity activity = getActivity();

        final NXPArenaVerificationCodeDialog fragment = NXPArenaVerificationCodeDialog.newInstance(activity, emailId);
        fragment.setResultListener(new NPAuthListener() {
            @Override
            public void onResult(int resultCode, String errorDescription, Bundle dataBundle) {
                dismissProgressDialog();

                if (resultCode == 90203) {
                    onBackPressed();
                } else if (resultCode == NXToyErrorCode.SUCCESS.getCode()){
                    // Signs in again with the original credentials once verification succeeds;
                    // other result codes leave the form open with no request.
                    onLogin(emailId, password);
                }
            }
        });

        fragment.showDialog(activity, "NXPArenaVerificationCodeDialog");
    }

    /**
     * Sends the verification email for the given id in the saved locale; a failure shows the
     * server's error text and stops the flow.
     */
    private void sendVerificationCodeForUnprotectNModeUser(final String emailId) {
        showProgressDialog();

        String locale = NXToyCommonPreferenceController.getInstance().getLocale();
        NXPSendEmailForUnprotectNUserRequest request = new NXPSendEmailForUnprotectNUserRequest(emailId, locale);

        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {

            @Override
            public void onComplete(NXToyResult result) {
                dismissProgressDialog();

                if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    NXPArenaUtil.showErrorAlert(getActivity(), result.errorText);
                } else {
                    showResetPasswordViewForNModeUser(emailId);
                }
            }
        });
    }


    private void showResetPasswordViewForNModeUser(String emailId) {
        showProgressDialog();

        final Activity activity = getActivity();

        // Mode 1 is passed for the reactivation path; only code 90203 is acted on when the child
        // finishes.
        final NXPArenaResetPasswordDialog fragment = NXPArenaResetPasswordDialog.newInstance(activity, 1, emailId);
        fragment.setResultListener(new NPAuthListener() {
            @Override
            public void onResult(int resultCode, String errorDescription, Bundle dataBundle) {

                dismissProgressDialog();

                if (resultCode == 90203) {
                    onBackPressed();
                }
            }
        });

        fragment.showDialog(activity, "NXPArenaResetPasswordDialog");
    }


    private void showResetPasswordViewForSModeUser(String emailId) {
        showProgressDialog();

        final Activity activity = getActivity();

        // Same pattern as showResetPasswordViewForNModeUser, but it opens the change-password
        // dialog with mode 2 for the password-reset-required path.
        final NXPArenaChangePasswordDialog fragment = NXPArenaChangePasswordDialog.newInstance(activity, 2,  emailId);

        fragment.setResultListener(new NPAuthListener() {
            @Override
            public void onResult(int resultCode, String errorDescription, Bundle dataBundle) {

                dismissProgressDialog();

                if (resultCode == 90203) {
                    onBackPressed();
                }
            }
        });

        fragment.showDialog(activity, "NXPArenaChangePasswordDialog");
    }

    /**
     * Only the first call reaches the listener; clearing the field makes a later cancel after a
     * success do nothing.
     */
    private void invokeResult(int resultCode, String errorDescription, Bundle dataBundle) {
        if (resultListener != null) {
            resultListener.onResult(resultCode, errorDescription, dataBundle);
            resultListener = null;
        }
    }


    /**
     * Returns null before the context is attached; callers check for null and then skip reading or
     * saving the id.
     */
    private SharedPreferences getArenaSharedPreference() {
        if (applicationContext == null) {
            return null;
        }

        return applicationContext.getSharedPreferences(ARENA_SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
