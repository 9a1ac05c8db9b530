/*
 * Runs the first step of email sign-in. The user types an email address, the dialog checks its
 * format, and then it asks the server whether that address is registered. newInstance stores the
 * theme and a session string in the arguments, and createView reads them back and builds the view.
 * Both the Continue button and the keyboard Done action lead to onContinue. A successful server
 * reply goes to the result listener with the registration flag and the address, and the dialog
 * closes; a server error only shows a toast, and closing or going back reports code 90201.
 */
package kr.co.callalin.android.sns.email.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToySession;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core.util.NXToastUtil;
import com.callalin.npaccount.R;

import kr.co.callalin.android.sns.email.ui.view.NXPEmailLoginCheckView;
import kr.co.callalin.android.sns.email.util.NPLocalizedStringWrapper;
import kr.co.callalin.mdev.android.view.NXInputEditView;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.auth.request.NXToyIsRegisteredNPAARequest;
import kr.co.callalin.npaccount.auth.result.NXToyCheckEmailAccountRegisteredResult;
import kr.co.callalin.toy.android.ui.NPDialogBase;

public class NPEmailLoginCheckDialog extends NPDialogBase implements TextView.OnEditorActionListener{
    public static final String TAG = "NPEmailLoginCheckDialog";
    public static final String KEY_SESSION = "session";
    private NPLocalizedStringWrapper stringWrapper;

    private NXPEmailLoginCheckView emailLoginCheckView;
    private NXPEmailLoginCheckListener resultListener;
    private String emailId;
    private NXToySession session;

    /**
     * Receives the outcome: the server's errorCode and errorMessage (or 90201 on cancel), whether
     * the address is registered, and the address that was checked (empty on cancel).
     */
    public interface NXPEmailLoginCheckListener {
        void onComplete(int errorCode, String errorMessage, boolean isEmailRegistered, String emailId);
    }

    public static NPEmailLoginCheckDialog newInstance(Activity activity, String session) {
        NPEmailLoginCheckDialog f = new NPEmailLoginCheckDialog();
        Bundle args = new Bundle();
        args.putInt("android:theme", getToyDefaultTheme(activity));
        args.putString(KEY_SESSION, session);
        f.setArguments(args);

        return f;
    }

    @Override
    public View createView() {
        emailLoginCheckView = (NXPEmailLoginCheckView) NXPEmailLoginCheckView.inflate(applicationContext, R.layout.nxp_email_login_check_view, null);

        // A missing or empty session argument gives a fresh NXToySession instead of a parsed one;
        // see setSession.
        setSession(getArguments().getString(KEY_SESSION));
        stringWrapper = new NPLocalizedStringWrapper(applicationContext);

        emailLoginCheckView.setBackButtonInvisible();
        emailLoginCheckView.setTitle(stringWrapper.getString(R.string.nplogin_type_email_btn));
        emailLoginCheckView.setEditListener(new NXInputEditView.NPTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables Continue, and the format is only checked when
                // Continue is pressed. Emptying the field also clears any earlier format warning.
                if(s.length() > 0){
                    emailLoginCheckView.setContinueButtonEnabled(true);
                }
                else{
                    emailLoginCheckView.setErrorMessage("");
                    emailLoginCheckView.setContinueButtonEnabled(false);
                }
            }
        });
        emailLoginCheckView.setEditorActionListener(this);
        emailLoginCheckView.setEditHint(stringWrapper.getString(R.string.np_email_login_email_input_hint));
        // Starts disabled because the field is empty; the prefill below re-enables it.
        emailLoginCheckView.setContinueButtonEnabled(false);

        // emailId is only set through setEmailId, so that call must come before the view is
        // created for the field to be prefilled.
        if(NXStringUtil.isNotNull(emailId)){
            emailLoginCheckView.setIdText(emailId);
            emailLoginCheckView.setContinueButtonEnabled(true);
        }

        emailLoginCheckView.setContinueButton(stringWrapper.getString(R.string.np_btn_continue), new NXClickListener() {
            @Override
            public void onSwallowClick(View v) {
                onContinue();
            }
        });
        emailLoginCheckView.setOnCloseButtonClickListener(new NXClickListener() {
            @Override
            protected void onSwallowClick(View v) {
                onCloseBtnClick(v);
            }
        });

        return emailLoginCheckView;
    }

    public void onCloseBtnClick(View v) {
        onBackPressed();
    }

    /**
     * Reports cancellation with code 90201, isEmailRegistered false and an empty address, then
     * lets the base class close the dialog.
     */
    @Override
    public void onBackPressed() {
        if (resultListener != null) {
            Bundle b = new Bundle();
            NXToyResult asyncResult = new NXToyResult(90201, "user canceled", "");
            b.putString("toyresult", NXJsonUtil.toJsonString(asyncResult));
            resultListener.onComplete(90201, "user cancel", false, "");
        }
        super.onBackPressed();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        boolean handled = false;

        // Only the Done action is consumed; other actions return false so the default handling
        // still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onContinue();

            handled = true;
        }

        return handled;
    }

    public void setResultListener(NXPEmailLoginCheckListener listener) {
        this.resultListener = listener;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    /**
     * Validates the typed address locally first and only then asks the server; the listener is
     * called only on a successful reply.
     */
    private void onContinue() {
        final String emailId;
        emailId = emailLoginCheckView.getPasswordText();
        boolean isValid;
        // Addresses longer than 50 characters are rejected without the format check. A
        // 51-character address fails here, while one of exactly 50 still goes to isValidEmail.
        if (emailId.length() > 50) {
            isValid = false;
        } else {
            isValid = NXStringUtil.isValidEmail(emailId);
        }
        if (isValid) {
            // The progress dialog is shown before posting and is dismissed first thing in the
            // callback, whatever the result.
            progressDialog.show();
            NXToyIsRegisteredNPAARequest request = new NXToyIsRegisteredNPAARequest(emailId);

            NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
                @Override
                public void onComplete(NXToyResult result) {
                    progressDialog.dismiss();
                    if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                        NXToyCheckEmailAccountRegisteredResult registeredResult = (NXToyCheckEmailAccountRegisteredResult)result;
                        // The server reports registration as an integer. Only the value 1 counts
                        // as registered, so 0 or any other value gives false.
                        boolean isRegistered = registeredResult.result.isRegistered == 1;
                        resultListener.onComplete(registeredResult.errorCode, registeredResult.errorText, isRegistered, emailId);
                        dismiss();
                    } else {
                        // A server error leaves the dialog open with the typed address intact, so
                        // the user can try again.
                        showToastMessage(result.errorText);
                    }
                }
            });
        } else {
            emailLoginCheckView.setErrorMessage(stringWrapper.getString(R.string.np_email_login_check_email_format_warning_msg));
        }
    }

    /**
     * Posts the toast to the UI thread so it can be called from the request callback. It returns
     * silently if the dialog is no longer attached to an activity.
     */
    private void showToastMessage(final String msg) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NXToastUtil.show(applicationContext, msg, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Parses the JSON session string; a null or empty value gives a new default session instead.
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
