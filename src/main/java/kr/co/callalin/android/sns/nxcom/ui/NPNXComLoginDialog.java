/*
 * Shows an ID and password login form, passes each user action to an injected
 * NPNexonComDialogEvent handler, and turns the handler's asynchronous results into UI changes or
 * calls to the result listener. newInstance arguments carry a prefilled ID and a JSON session
 * string, which createView parses into the session field. Without an event handler, every button
 * except close does nothing, so setEventHandler and setResultListener belong before the dialog is
 * shown. A login runs from the button through onLogin to the handler, and its callback, posted
 * back to the UI thread, either finishes the dialog, shows an inline error, or offers a second
 * authentication step through processGoNXAuth. The password moves only as a char array, and that
 * array is zeroed when the result arrives.
 */
package kr.co.callalin.android.sns.nxcom.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Toast;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToySession;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXCharUtil;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core.util.NXToastUtil;
import com.callalin.npaccount.R;

import java.util.Arrays;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.google.NPGoogleSignIn;
import kr.co.callalin.android.sns.nxcom.ui.view.NXPNexonLoginView;
import kr.co.callalin.mdev.android.util.NXDeviceUtil;
import kr.co.callalin.mdev.android.util.NXLocalizedString;
import kr.co.callalin.mdev.android.view.NXInputEditView;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.auth.result.NXToyLoginResult;
import kr.co.callalin.npaccount.auth.result.NXToyNXKEncryptResult;
import kr.co.callalin.toy.android.ui.NPDialogBase;
import kr.co.callalin.toy.android.ui.common.NXPAlertDialog;

public class NPNXComLoginDialog extends NPDialogBase {

    public static final String TAG = "NPNXComLoginDialog";

    /**
     * Argument key for the prefilled ID; after a successful login the entered ID is also written
     * under this key into the result bundle.
     */
    public static final String KEY_NEXON_ACCOUNT_ID = "key_nexon_id";
    public static final String KEY_TOY_SESSION = "toysession";
    /**
     * Bundle key for a JSON-serialized result: both login callbacks parse it, and a back-press
     * cancellation writes one under it.
     */
    public static final String KEY_TOY_RESULT = "toyresult";
    /**
     * Argument key for the JSON session string that setSession parses.
     */
    public static final String KEY_EXTRA_DATA = "extraData";
    private NXPNexonLoginView nexonLoginView;
    private NPGoogleSignIn googleSignIn;
    /**
     * Passed to every login call; processGoNXAuth copies only its service ID into the session it
     * builds.
     */
    private NXToySession session;
    /**
     * Read once in createView and used for every localized string the dialog shows afterwards.
     */
    private String localeCode;

    private NPAuthListener resultListener;
    private NPNexonComDialogEvent eventHandler;


    /**
     * Callbacks that do the real login, sign-up and search work; the dialog re-posts each
     * NPAuthListener result with runOnUiThread, so implementations may reply from any thread.
     */
    public interface NPNexonComDialogEvent {

        /**
         * The password array is zeroed as soon as the listener answers, so an implementation that
         * needs the characters later must copy them first.
         */
        void onLogin(Activity activity, String nexonID, char[] password, NXToySession nxToySession, NPAuthListener authListener);

        void onPrepareNXAuth(Activity activity, NXToySession nxToySession, NPAuthListener authListener);

        void onSignUpNXCom(Activity activity, NPAuthListener authListener);

        void onSearchID(Activity activity);
        void onSearchPassword(Activity activity);

        /**
         * spec receives the encrypt string from the onPrepareNXAuth result.
         */
        void onNeedShowNXAuth(Activity activity, NXToySession nxToySession, String spec, NPAuthListener authListener);
    }

    /**
     * id may be empty, which leaves the ID field blank; extraData is the JSON session, and an
     * empty value yields a new empty session.
     */
    public static NPNXComLoginDialog newInstance(Activity activity, String id, String extraData) {
        NPNXComLoginDialog dialog = new NPNXComLoginDialog();
        Bundle extra = new Bundle();
        extra.putInt("android:theme", getToyDefaultTheme(activity));
        extra.putString(KEY_EXTRA_DATA, extraData);
        extra.putString(KEY_NEXON_ACCOUNT_ID, id);
        dialog.setArguments(extra);

        return dialog;
    }

    @Override
    public View createView() {
        nexonLoginView = (NXPNexonLoginView) View.inflate(applicationContext, R.layout.nxp_nexon_login_view, null);

        String extraData = getArguments().getString(KEY_EXTRA_DATA, "");
        // An empty string gives a fresh NXToySession rather than null, so later session calls
        // always have an object.
        setSession(extraData);

        localeCode = NXToyCommonPreferenceController.getInstance().getLocale();

        nexonLoginView.setIdEditHint(NXLocalizedString.getText(applicationContext, localeCode, R.string.nplogin_id_hint));
        // The login button is enabled only when both fields are non-empty; each listener checks
        // its own text and then the other field. For example, ID "abc" with an empty password
        // leaves the button disabled.
        nexonLoginView.setIdTextChangeListener(new NXInputEditView.NPTextChangedListener(){
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if(text.length() == 0) {
                    nexonLoginView.setLoginButtonEnabled(false);
                } else {
                    boolean enable = !nexonLoginView.getPasswordText().isEmpty();
                    nexonLoginView.setLoginButtonEnabled(enable);
                }
            }
        });
        nexonLoginView.setPasswordEditHint(NXLocalizedString.getText(applicationContext, localeCode, R.string.nplogin_pw_hint));
        nexonLoginView.setPasswordTextChangeListener(new NXInputEditView.NPTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Any edit to the password clears the error message left by the last failed login.
                nexonLoginView.setErrorMessage("");
                if(text.length() == 0) {
                    nexonLoginView.setLoginButtonEnabled(false);
                } else {
                    boolean enable = !nexonLoginView.getIdText().isEmpty();
                    nexonLoginView.setLoginButtonEnabled(enable);
                }
            }
        });

        String id = getArguments().getString(KEY_NEXON_ACCOUNT_ID, "");

        if (NXStringUtil.isNotNull(id)) {
            nexonLoginView.setIdText(id);
        }

        nexonLoginView.setLoginButton(NXLocalizedString.getText(applicationContext, localeCode, R.string.nplogin_login), new NXClickListener() {
            @Override
            protected void onSwallowClick(View view) {
                Context context = view.getContext();
                // The network is checked before anything is read, so with no connection only a
                // toast appears and both fields stay as they were.
                if (!NXDeviceUtil.isAvailableNetwork(context)) {
                    NXToastUtil.show(context, NXLocalizedString.getText(context, localeCode, R.string.npres_check_network), Toast.LENGTH_SHORT);
                } else {
                    // Only the ID is trimmed: " user1 " is sent as "user1", while the password
                    // keeps its characters as typed.
                    String id = nexonLoginView.getIdText().trim();

                    Editable editable = nexonLoginView.getPasswordTextEditable();
                    if (editable == null) {
                        ToyLog.e("EditText is null.");
                    } else {
                        // The field is cleared right after copying, so the password stays only in
                        // this array, which onLogin's callback later zeroes.
                        char[] password = NXCharUtil.getChars(editable);
                        nexonLoginView.clearPasswordText();

                        onLogin(id, password);
                    }
                }
            }
        });

        nexonLoginView.setSignUpButton(NXLocalizedString.getText(applicationContext, localeCode, R.string.nxjoin_description), new NXClickListener() {
            @Override
            public void onSwallowClick(View v) {
                signUpNXCom();
            }
        });

        nexonLoginView.setSearchIdButton(NXLocalizedString.getText(applicationContext, localeCode, R.string.nplogin_searchid_btn), new NXClickListener() {
            @Override
            public void onSwallowClick(View v) {
                searchID();
            }
        });

        nexonLoginView.setSearchPwButton(NXLocalizedString.getText(applicationContext, localeCode, R.string.nplogin_searchpw_btn), new NXClickListener() {
            @Override
            public void onSwallowClick(View v) {
                searchPassword();
            }
        });

        nexonLoginView.setOnCloseButtonClickListener(new NXClickListener() {
            @Override
            public void onSwallowClick(View v) {
                onBackPressed();
            }
        });

        // Starts disabled until the text listeners see both fields filled.
        nexonLoginView.setLoginButtonEnabled(false);

        return nexonLoginView;
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while a progress dialog is showing, so a pending login or
        // preparation cannot be cancelled this way.
        if (!isShowingProgressDialog()) {
            if (resultListener != null) {
                // Report cancellation to the listener when the dialog is closed
                Bundle bundle = new Bundle();
                // The cancellation bundle has the same shape as the other results, with code 90201
                // and a JSON NXToyResult under KEY_TOY_RESULT.
                bundle.putString(KEY_TOY_RESULT, NXJsonUtil.toJsonString(new NXToyResult(90201, "user canceled", "")));
                resultListener.onResult(90201, "user cancel", bundle);
            }
            super.onBackPressed();
        }
    }

    @Override
    public void dismiss() {

        // Both fields are wiped and the view reference is dropped; the null check keeps a second
        // dismiss from touching a released view.
        if (nexonLoginView != null) {
            nexonLoginView.setIdText("");
            nexonLoginView.clearPasswordText();
            nexonLoginView = null;
        }

        super.dismiss();
    }

    public void setGoogleSignIn(NPGoogleSignIn googleSignIn) {
        this.googleSignIn = googleSignIn;
    }

    public void setResultListener(NPAuthListener listener) {
        this.resultListener = listener;
    }

    public void setEventHandler(NPNexonComDialogEvent eventHandler) {
        this.eventHandler = eventHandler;
    }


    private void setSession(String sessionString) {
        if (NXStringUtil.isNotNull(sessionString)) {
            this.session = NXJsonUtil.fromObject(sessionString, NXToySession.class);
        } else {
            this.session = new NXToySession();
        }
    }

    /**
     * Clears the old error, shows progress, then hands the credentials and session to the handler;
     * the callback branches on the returned error code.
     */
    private void onLogin(final String id, final char[] password) {
        nexonLoginView.setErrorMessage("");
        if (eventHandler != null) {
            showProgressDialog();
            eventHandler.onLogin(getActivity(), id, password, session, new NPAuthListener() {
                @Override
                public void onResult(final int errorCode, String errorMsg, final Bundle bundle) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            // The password is zeroed for every result code, before any branch
                            // runs.
                            Arrays.fill(password, (char)0);

                            // The result is parsed before branching because the NEED_AUTH branch
                            // passes it on and the failure branches read its errorText.
                            NXToyLoginResult result = NXJsonUtil.fromObject(bundle.getString(KEY_TOY_RESULT), NXToyLoginResult.class);

                            if (errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                                // On success the listener receives code 0 and the handler's
                                // bundle, with the entered ID added, and then the dialog closes.
                                bundle.putString(KEY_NEXON_ACCOUNT_ID, id);
                                resultListener.onResult(0, "", bundle);
                                dismiss();
                            } else if (errorCode == NXToyErrorCode.NEED_AUTH.getCode()) {
                                // For NEED_AUTH a yes/no alert appears; "no" just closes the alert
                                // and leaves the login form open for another try.
                                String message = NXLocalizedString.getText(applicationContext, localeCode, R.string.nxauth2_text);
                                String no = NXLocalizedString.getText(applicationContext, localeCode, R.string.no);
                                String yes = NXLocalizedString.getText(applicationContext, localeCode, R.string.yes);
                                new NXPAlertDialog.Builder(getActivity())
                                        .setMessage(message)
                                        .setNegativeButton(no, null)
                                        .setPositiveButton(yes, new NXClickListener() {
                                            @Override
                                            public void onSwallowClick(View v) {
                                                processGoNXAuth(result);
                                            }
                                        }).create().show();
                            } else if (errorCode == NXToyErrorCode.WITHDRAWAL_PROCESSING_BY_THE_USER.getCode() ||
                                    errorCode == NXToyErrorCode.USING_NPSN_USER_NEED_RESOLVE.getCode() ||
                                    errorCode == NXToyErrorCode.USING_NPSN_USER.getCode()
                            ) {
                                // These three codes end the dialog and forward the handler's own
                                // code and the result's error text to the listener.
                                resultListener.onResult(errorCode, result.errorText, bundle);
                                dismiss();
                            } else {
                                // All other codes keep the dialog open and show the result's error
                                // text under the form.
                                nexonLoginView.setErrorMessage(result.errorText);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Builds a new session from the login result's npSN, npToken and umKey, with LoginTypeNXCom
     * and the dialog session's service ID, then asks the handler to prepare. The cast needs an
     * NXToyLoginResult, which is what onLogin passes.
     */
    private void processGoNXAuth(NXToyResult resultInfo) {
        if (eventHandler != null) {
            NXToyLoginResult result = (NXToyLoginResult) resultInfo;

            NXToySession session = new NXToySession();
            session.setNpsn(result.result.npSN);
            session.setNPToken(result.result.npToken);
            session.setUMKey(result.result.umKey);

            session.setType(NXToyLoginType.LoginTypeNXCom.getValue());
            session.setServiceId(this.session.getServiceId());

            showProgressDialog();
            eventHandler.onPrepareNXAuth(getActivity(), session, new NPAuthListener() {

                @Override
                public void onResult(final int code, String errorMsg, final Bundle bundle) {

                    // Callback on UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            dismissProgressDialog();

                            NXToyNXKEncryptResult encryptResult = NXJsonUtil.fromObject(bundle.getString(KEY_TOY_RESULT), NXToyNXKEncryptResult.class);

                            if (code == 0) {
                                // A zero code passes the encrypt string to onNeedShowNXAuth
                                // together with the dialog's original session, not the one built
                                // above.
                                eventHandler.onNeedShowNXAuth(getActivity(), NPNXComLoginDialog.this.session, encryptResult.result.encrypt, new NPAuthListener() {
                                    @Override
                                    public void onResult(int code, String message, Bundle bundle) {

                                    }
                                });
                            } else {
                                // A non-zero code keeps the dialog open and shows the preparation
                                // error inline.
                                nexonLoginView.setErrorMessage(encryptResult.errorText);
                            }

                        }
                    });


                }
            });
        }
    }

    /**
     * Public, so it can also be called from outside; on success the string stored under
     * KEY_TOY_RESULT is put into the ID field, and every other code is ignored.
     */
    public void signUpNXCom() {

        if (eventHandler != null) {
            eventHandler.onSignUpNXCom(getActivity(), new NPAuthListener() {
                @Override
                public void onResult(int code, String message, Bundle bundle) {
                    if (code == NXToyErrorCode.SUCCESS.getCode()) {
                        String id = bundle.getString(KEY_TOY_RESULT, "");
                        nexonLoginView.setIdText(id);
                    }
                }
            });
        }
    }


    /**
     * Neither search action takes a callback; what happens next is left entirely to the handler.
     */
    private void searchID() {
        if (eventHandler != null) {
            eventHandler.onSearchID(getActivity());
        }
    }

    private void searchPassword() {
        if (eventHandler != null) {
            eventHandler.onSearchPassword(getActivity());
        }
    }


}
