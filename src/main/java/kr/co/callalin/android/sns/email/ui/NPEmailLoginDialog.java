/*
 * Runs the password step of email sign-in for an address chosen earlier. It posts a sign-in
 * request and turns the server answer into a callback that carries a Bundle. newInstance stores
 * the theme, email and JSON session, and createView restores them and wires the field, the keys
 * and the buttons. The Done key and the login button share one path: check the network, copy the
 * password into a char array, clear the field, then run onLogin on the UI thread. Reset password
 * swaps this dialog for a reset dialog, which can lead to a fresh login dialog.
 */
package kr.co.callalin.android.sns.email.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToySession;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXCharUtil;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core.util.NXToastUtil;
import com.callalin.npaccount.R;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;

import java.util.Arrays;

import kr.co.callalin.android.sns.email.NPEmailListener;
import kr.co.callalin.android.sns.email.ui.view.NXPEmailLoginView;
import kr.co.callalin.android.sns.email.util.NPLocalizedStringWrapper;
import kr.co.callalin.mdev.android.util.NXDeviceUtil;
import kr.co.callalin.mdev.android.view.NXInputEditView;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.auth.request.NXToySignInRequest;
import kr.co.callalin.npaccount.auth.request.model.NXToySignInRequestOptionalBody;
import kr.co.callalin.npaccount.auth.result.NXToyLoginResult;
import kr.co.callalin.toy.android.ui.NPDialogBase;

public class NPEmailLoginDialog extends NPDialogBase {

    public static final String TAG = "NPEmailLoginDialog";
    public static final String KEY_EMAIL_ID = "emailId";
    public static final String KEY_SESSION = "session";

    private NPLocalizedStringWrapper stringWrapper;
    /**
     * Receives every outcome as (errorCode, errorText, Bundle); the Bundle is null when the user
     * goes back.
     */
    private NPEmailListener resultListener;
    private String emailId;
    private NXPEmailLoginView emailLoginView;
    /**
     * Restored from the arguments. onLogin writes the sign-in results into it and serializes it
     * for the listener, and onResetPassword passes it on as JSON.
     */
    private NXToySession session;

    public static NPEmailLoginDialog newInstance(Activity activity, String emailId, String session) {
        NPEmailLoginDialog f = new NPEmailLoginDialog();
        Bundle args = new Bundle();
        args.putInt("android:theme", getToyDefaultTheme(activity));
        args.putString(KEY_EMAIL_ID, emailId);
        args.putString(KEY_SESSION, session);
        f.setArguments(args);
        return f;
    }

    @Override
    public View createView() {

        emailLoginView = (NXPEmailLoginView) NXPEmailLoginView.inflate(applicationContext, R.layout.nxp_email_login_view, null);

        setSession(getArguments().getString(KEY_SESSION));
        emailId = getArguments().getString(KEY_EMAIL_ID);

        stringWrapper = new NPLocalizedStringWrapper(applicationContext);

        emailLoginView.setTitle(stringWrapper.getString(R.string.np_email_login_title));
        emailLoginView.setIdText(emailId);
        // Starts disabled because the password field is empty.
        emailLoginView.setLoginButtonEnabled(false);

        emailLoginView.setEditHint(stringWrapper.getString(R.string.np_email_login_password_input_hint));
        emailLoginView.setPasswordTextChangeListener(new NXInputEditView.NPTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit clears the earlier wrong-password message, and the login button follows
				// whether the field has text.
				emailLoginView.setErrorMessage("");
                if (s.length() > 0) {
                    emailLoginView.setLoginButtonEnabled(true);
                } else {
                    emailLoginView.setLoginButtonEnabled(false);
                }
            }
        });

        emailLoginView.setEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Context context = v.getContext();

                    // The network check comes before the field is read, so the typed password
                    // stays in place when there is no network.
                    if (!NXDeviceUtil.isAvailableNetwork(context)) {
                        NXToastUtil.show(context, stringWrapper.getString(R.string.npres_check_network), Toast.LENGTH_SHORT);
                    } else {
                        Editable editable = emailLoginView.getPasswordTextEditable();
                        if(editable == null){
                            ToyLog.e("EditText is null.");
                        }
                        else{
                            // The password is copied into a char array and the field is emptied
                            // before the request, so the text does not stay in the view. The array
                            // is zero-filled later in onLogin.
                            char[] password = NXCharUtil.getChars(editable);

                            emailLoginView.setPasswordText("");
                            onClickLoginButton(emailId, password);
                        }
                    }
                    // Done is consumed even when offline or when the field is missing, so the
                    // default editor handling never runs for it.
                    handled = true;
                }
                return handled;
            }
        });
        emailLoginView.setForgotButton(stringWrapper.getString(R.string.np_btn_reset_password), new NXClickListener() {
            @Override
            public void onSwallowClick(View v) {
                // onResetPassword dismisses this dialog and shows another one, so it is run
                // through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onResetPassword(emailId);
                    }
                });
            }
        });
        // Follows the same steps as the Done action above; both end in onClickLoginButton.
        emailLoginView.setLoginButton(stringWrapper.getString(R.string.np_btn_login), new NXClickListener() {
            @Override
            public void onSwallowClick(View v) {
                Context context = v.getContext();

                if (!NXDeviceUtil.isAvailableNetwork(context)) {
                    NXToastUtil.show(context, stringWrapper.getString(R.string.npres_check_network), Toast.LENGTH_SHORT);
                } else {
                    Editable editable = emailLoginView.getPasswordTextEditable();
                    if(editable == null){
                        ToyLog.e("EditText is null.");
                    }
                    else {
                        char[] password = NXCharUtil.getChars(editable);

                        emailLoginView.setPasswordText("");
                        onClickLoginButton(emailId, password);
                    }
                }
            }
        });
        emailLoginView.setOnCloseButtonClickListener(new NXClickListener() {
            @Override
            protected void onSwallowClick(View v) {
                onCloseBtnClick(v);
            }
        });
        emailLoginView.setOnBackButtonClickListener(new NXClickListener() {
            @Override
            protected void onSwallowClick(View v) {
                onBackBtnClick(v);
            }
        });

        return emailLoginView;
    }

    public void onBackBtnClick(View v) {
        onBackPressed();
    }

    /**
     * Close reports code 90201 with a Bundle that holds the JSON result tagged with the email
     * login type. It then dismisses directly, without going through onBackPressed.
     */
    public void onCloseBtnClick(View v) {

        if (null != resultListener) {
            Bundle b = new Bundle();
            NXToyResult result = new NXToyResult(90201, "user cancel", "user cancel");
            result.requestTag = NXToyLoginType.LoginTypeEmail.getValue();
            b.putString("toyresult", NXJsonUtil.toJsonString(result));
            resultListener.onComplete(result.errorCode, result.errorText, b);
        }

        dismiss();
    }

    @Override
    public void onBackPressed() {

        // Back is ignored while the progress dialog is showing, so a request in flight cannot be
        // cancelled this way. Otherwise it reports 90204 with a null Bundle, the same code
        // onResetPassword treats as a return from the reset dialog.
        if (!isShowingProgressDialog()) {
            if(resultListener != null) {
                resultListener.onComplete(90204, "user cancel(onClickBackButton)", null);
            }
            super.onBackPressed();
        }
    }

    public void setResultListener(NPEmailListener listener) {
        this.resultListener = listener;
    }

    /**
     * Moves onto the UI thread before onLogin, because onLogin shows the progress dialog and may
     * show a toast.
     */
    private void onClickLoginButton(final String emailId, final char[] password){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onLogin(emailId, password);
            }
        });
    }

    private void onLogin(final String emailId, final char[] password) {

        final NXToyCommonPreferenceController preferenceController = NXToyCommonPreferenceController.getInstance();
        final String uuid = preferenceController.getUUID();
        final String uuid2 = preferenceController.getUUID2();

        // Both device identifiers are required. If either is null or empty, a toast is shown, no
        // request is sent and the dialog stays open.
        if(NXStringUtil.isNull(uuid) || NXStringUtil.isNull(uuid2)){
            showToastMessage("UUID is null");
            return;
        }
        // Only a guest session sends its own npsn; any other session type sends "0". For example,
        // a guest session with npsn 123 sends "123".
        final String npsn = (session.getType() == NXToyLoginType.LoginTypeGuest.getValue()) ? String.valueOf(session.getNpsn()) : "0";

        // The progress dialog stays up until the callback, and while it shows, onBackPressed does
        // nothing.
        showProgressDialog();
        final NXToySignInRequest request = new NXToySignInRequest(npsn, emailId, password, uuid, uuid2, NXToyLoginType.LoginTypeEmail.getValue(), new NXToySignInRequestOptionalBody(getActivity(), emailId, null));
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                dismissProgressDialog();
                NXToyLoginResult loginResult = (NXToyLoginResult) result;
                if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                    NXToyLoginResult.ResultSet set = loginResult.result;
                    // On success the session takes the new npsn, token and UM key and becomes an
                    // email session for this address. These values reach the listener through
                    // "toysession".
                    session.setNpsn(set.npSN);
                    session.setNPToken(set.npToken);
                    session.setUMKey(set.umKey);
                    session.setType(NXToyLoginType.LoginTypeEmail.getValue());
                    session.setEmailId(emailId);
                }
                // The enum form of the code drives both switches below.
                NXToyErrorCode nxToyErrorCode = NXToyErrorCode.convertIntErrorCodeToEnumErrorCode(result.errorCode);
                switch (nxToyErrorCode) {
                    case WITHDRAWAL_PROCESSING_BY_THE_USER:
                    case USING_NPSN_USER_NEED_RESOLVE: {
                        // For the two resolve codes, the login type, address and password are
                        // stored in the session as pending auth info before the session is
                        // serialized below.
                        NXPProviderAuthenticationInfo pendingAuthInfo = new NXPProviderAuthenticationInfo(NXToyLoginType.LoginTypeEmail.getValue(),
                                emailId,
                                password,
                                emailId);
                        session.setPendingAuthInfo(pendingAuthInfo);
                    }
                    break;
                }

                Bundle b = new Bundle();
                b.putString("toyresult", NXJsonUtil.toJsonString(result));

                // Zero-fills the password characters before any result is reported.
                Arrays.fill(password, '\0');
                switch (nxToyErrorCode) {
                    case SUCCESS:
                    case USING_NPSN_USER_NEED_RESOLVE:
                    case WITHDRAWAL_PROCESSING_BY_THE_USER: {
                        // Success and the two resolve codes send both "toyresult" and the
                        // serialized session; USING_NPSN_USER sends only "toyresult". Each of
                        // these cases calls the listener and then closes the dialog.
                        String session1 = new Gson().toJson(session, NXToySession.class);
                        b.putString("toysession", session1);
                        if (resultListener != null) {
                            resultListener.onComplete(result.errorCode, result.errorText, b);
                        }
                        dismiss();
                    }
                    break;
                    case USING_NPSN_USER: {
                        if (resultListener != null) {
                            resultListener.onComplete(result.errorCode, result.errorText, b);
                        }
                        dismiss();
                    }
                    break;
                    // A wrong password keeps the dialog open with an inline message. The field was
                    // already cleared, so the user has to type the password again.
                    case EMAIL_LOGIN_PASSWORD_INVALID: {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                emailLoginView.setErrorMessage(stringWrapper.getString(R.string.np_email_login_check_password_msg));
                            }
                        });
                    }
                    break;
                    default: {

                        // Any other code keeps the dialog open and shows the server's text as a
                        // long toast.
                        showToastMessage(result.errorText);
                    }
                    break;
                }
            }


        });
    }

    private void onResetPassword(final String emailId){
        // The session JSON and the activity are captured before dismiss, so the callback can build
        // a new login dialog after this one is gone.
        final String strSession = new Gson().toJson(session);
        final Activity activity = getActivity();
        NPEmailResetPasswordDialog dlg = NPEmailResetPasswordDialog.newInstance(getActivity(), emailId, strSession);
        dlg.setResultListener(new NPEmailListener() {
            @Override
            public void onComplete(int errorCode, String errorText, Bundle b) {
                // back from the reset screen reopens the login dialog
                if(errorCode == 90204){
                    NPEmailLoginDialog dlg = NPEmailLoginDialog.newInstance(activity, emailId, strSession);
                    dlg.setResultListener(resultListener);
                    dlg.showDialog(activity, TAG);
                }
                else {
                    // Other outcomes are forwarded to this dialog's listener. When the reset
                    // dialog gives no Bundle, one is built with a "toyresult" JSON tagged as email
                    // login.
                    if(b == null){
                        NXToyResult result = new NXToyResult(errorCode, errorText, errorText, NXToyLoginType.LoginTypeEmail.getValue());
                        b = new Bundle();
                        b.putString("toyresult", NXJsonUtil.toJsonString(result));
                    }
                    if(resultListener != null){
                        resultListener.onComplete(errorCode, errorText, b);
                    }
                }
            }
        });

        String tag = "NPEmailResetPasswordDialog";
        dlg.showDialog(activity, tag);
        // This dialog closes right after the reset dialog is shown; returning to login happens
        // through a new instance created in the callback.
        dismiss();
    }

    private void showToastMessage(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NXToastUtil.show(applicationContext, msg, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * A null or empty string gives a new default session instead of being parsed.
     */
    private void setSession(String session){
        if(NXStringUtil.isNotNull(session)){
            this.session = NXJsonUtil.fromObject(session, NXToySession.class);
        }
        else{
            this.session = new NXToySession();
        }
    }
}
