/*
 * Shows a dialog where the user types the code sent to an e-mail address during arena account
 * sign-up, then either confirms it or asks for a new one. The e-mail id goes from newInstance into
 * the fragment arguments, and both button handlers read it from there and trim it before building
 * a request. Each request goes through the shared request postman, with a progress dialog shown
 * until its listener completes. Back, cancel, close and a successful verification each report to
 * the NPAuthListener given to setResultListener. invokeResult clears that listener after its first
 * report, so the caller hears at most one outcome.
 */
package kr.co.callalin.android.sns.nxarena.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.util.NXStringUtil;
import com.callalin.npaccount.R;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.nxarena.api.request.NXPResendVerificationCodeForArenaAccountSignUpRequest;
import kr.co.callalin.android.sns.nxarena.api.request.NXPVerifyArenaAccountForSignUpRequest;
import kr.co.callalin.android.sns.nxarena.ui.view.NXPArenaVerificationCodeView;
import kr.co.callalin.android.sns.nxarena.util.NXPArenaUtil;
import kr.co.callalin.mdev.android.util.NXLocalizedString;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.toy.android.ui.NPDialogBase;

public class NXPArenaVerificationCodeDialog extends NPDialogBase
{
    public static final String TAG = NXPArenaVerificationCodeDialog.class.getSimpleName();
    /**
     * Argument key for the e-mail id; the success bundle in onVerifyCode writes the same text as a
     * literal.
     */
    private static final String KEY_EMAIL_ID = "KEY_EMAIL_ID";
    
    private NXPArenaVerificationCodeView verifyCodeView;
    /**
     * Stays null until setResultListener is called, and invokeResult nulls it again after one
     * report; while it is null, results are dropped.
     */
    private NPAuthListener resultListener;
    
    /**
     * Call setResultListener on the returned dialog before it is used, or invokeResult will skip
     * every outcome.
     */
    public static NXPArenaVerificationCodeDialog newInstance(Activity activity, String emailId)
    {
        NXPArenaVerificationCodeDialog dialogFragment = new NXPArenaVerificationCodeDialog();
        Bundle args = new Bundle();
        args.putInt("android:theme", getToyDefaultTheme(activity));
        args.putString(KEY_EMAIL_ID, emailId);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }
    
    @Override
    public View createView()
    {
        verifyCodeView = (NXPArenaVerificationCodeView)View.inflate(applicationContext, R.layout.nxp_nexon_arena_verify_code_view, null);
        
        verifyCodeView.setBackButtonListener(new NXClickListener() {

            @Override
            protected void onSwallowClick(View v)
            {
                onBackPressed();
            }
        });
        
        verifyCodeView.setCloseButtonListener(new NXClickListener() {

            @Override
            protected void onSwallowClick(View v)
            {
                onClosePressed();
            }
        });
        
        verifyCodeView.setVerifyCodeButtonListener(new NXClickListener() {

            @Override
            protected void onSwallowClick(View v)
            {
                // An empty code never reaches the server: the view shows a localized prompt under
                // the field and the handler stops here.
                if(NXStringUtil.isNull(verifyCodeView.getVerificationCodeText()) == true)
                {
                    verifyCodeView.setCodeErrorMessage(NXLocalizedString.getText(getActivity(), NXToyCommonPreferenceController.getInstance().getLocale(), 
                            R.string.npres_auth_arena_need_verification_code));
                    return;
                }

                // A missing or null argument falls back to an empty string, so trim() never runs
                // on null.
                String emailId = getArguments().getString(KEY_EMAIL_ID, "");
                
                onVerifyCode(verifyCodeView.getVerificationCodeText(), emailId.trim());
            }
        });
        
        verifyCodeView.setResendButtonListener(new NXClickListener() {

            @Override
            protected void onSwallowClick(View v)
            {
                String emailId = getArguments().getString(KEY_EMAIL_ID, "");
                
                resendVerificationCode(emailId.trim());
            }
        });
        // The verify button starts disabled, and no code in this class turns it back on.
        verifyCodeView.setVerifyButtonEnabled(false);
        // Cancel behaves like back: it reports the cancel result before closing.
        verifyCodeView.setCancelButtonListener(new NXClickListener() {
            
            @Override
            protected void onSwallowClick(View v)
            {
                onBackPressed();
            }
        });
        
        return verifyCodeView;
    }
    
    @Override
    public void onBackPressed()
    {
        // Back is ignored while a request is in flight, so the dialog cannot close while a
        // response is still due to update it.
        if(progressDialog.isShowing() == false)
        {
            invokeResult(90204, "user cancel", new Bundle());
            super.onBackPressed();
        }
    }
    
    public void setResultListener(NPAuthListener resultListener)
    {
        this.resultListener = resultListener;
    }
    
    private void onClosePressed()
    {
        // Close differs from back only in its result code and message and in calling dismiss()
        // instead of the base back handling.
        if(isShowingProgressDialog() == false)
        {
            invokeResult(90203, "user close", new Bundle());
            dismiss();
        }
    }

    private void onVerifyCode(String verificationCode, final String emailId)
    {
        showProgressDialog();
        NXPVerifyArenaAccountForSignUpRequest request = new NXPVerifyArenaAccountForSignUpRequest(verificationCode,  emailId);
        
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            
            @Override
            public void onComplete(NXToyResult result)
            {
                dismissProgressDialog();
                // The entered code is wiped after every response, success or failure, so each
                // attempt starts from an empty field.
                verifyCodeView.clearCode();
                int statusCode = result.errorCode;
                
                // Wrong or invalid codes are shown under the field so the user can retry in place;
                // any other non-success status opens an alert, and the dialog stays open either
                // way.
                if(statusCode == NXToyErrorCode.ARENA_AUTH_WRONG_VERIFICATION_CODE.getCode()
                        || statusCode == NXToyErrorCode.ARENA_AUTH_INVALID_VERIFICATION_CODE.getCode())
                {
                    verifyCodeView.setCodeErrorMessage(result.errorText);
                }
                else
                {
                    if(statusCode != NXToyErrorCode.SUCCESS.getCode())
                    {
                        NXPArenaUtil.showErrorAlert(getActivity(), result.errorText);
                    }
                    else
                    {
                        // Only success passes the e-mail id back and closes the dialog; the
                        // response's detail text becomes the result message.
                        Bundle bundle = new Bundle();
                        bundle.putString("KEY_EMAIL_ID", emailId);
                        invokeResult(statusCode, result.errorDetail, bundle);
                        dismiss();
                    }
                }
            }
        });
    }
    
    private void resendVerificationCode(final String emailId)
    {
        showProgressDialog();
        
        String locale = NXToyCommonPreferenceController.getInstance().getLocale();
        
        NXPResendVerificationCodeForArenaAccountSignUpRequest request = new NXPResendVerificationCodeForArenaAccountSignUpRequest(emailId,  locale);
        
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            
            @Override
            public void onComplete(NXToyResult result)
            {
                dismissProgressDialog();
                String errText = result.errorText;
                int statusCode = result.errorCode;
                
                // On failure the alert shows the server's error text, and on success a localized
                // "code sent" message; both paths use the same alert and clear the code field.
                if(statusCode != NXToyErrorCode.SUCCESS.getCode())
                {
                    errText = result.errorText;
                }
                else
                {
                    errText = NXLocalizedString.getText(getActivity(), NXToyCommonPreferenceController.getInstance().getLocale(), R.string.npres_auth_arena_send_verification_code_success);
                }
                verifyCodeView.clearCode();
                NXPArenaUtil.showErrorAlert(getActivity(), errText);
            }
        });
    }
    
    /**
     * After the call the field is nulled, so a back or close press after a success reports nothing
     * more.
     */
    private void invokeResult(int resultCode, String paramMessage, Bundle bundle)
    {
        if(resultListener != null)
        {
            resultListener.onResult(resultCode, paramMessage, bundle);
            resultListener = null;
        }
    }
}
