/*
 * Runs the second step of an account password reset: the user enters a verification code and a new
 * password twice, and the dialog posts them to the server. The mode argument picks the title and
 * the request. Mode 1 uses the unprotect-user request; any other mode uses the reset-password
 * request. Both share the same error routing. A resend button asks the server for a fresh code for
 * the stored id. Outcomes go to a one-shot NPAuthListener through invokeResult. Success, back and
 * close are each reported there, and only the first report is delivered.
 */
package kr.co.callalin.android.sns.nxarena.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXCharUtil;
import com.callalin.npaccount.R;

import java.util.Arrays;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.nxarena.api.request.NXPSendVerificationCodeForArenaAccountResetPasswordRequest;
import kr.co.callalin.android.sns.nxarena.api.request.NXPVerifyArenaAccountForResetPasswordRequest;
import kr.co.callalin.android.sns.nxarena.api.request.NXPVerifyUnprotectNUserRequest;
import kr.co.callalin.android.sns.nxarena.ui.view.NXPArenaResetPasswordView;
import kr.co.callalin.android.sns.nxarena.util.NXPArenaUtil;
import kr.co.callalin.mdev.android.util.NXLocalizedString;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.toy.android.ui.NPDialogBase;

public class NXPArenaResetPasswordDialog extends NPDialogBase {

    /**
     * Bundle key for the mode int. A value of 1 selects the reactivation title and the unprotect
     * request. Any other value, including the default 0 when the key is absent, selects the
     * reset-password title and request.
     */
    private static final String KEY_PROTECT_MODE     = "mode";
    public static final  String TAG                  = "NXPArenaResetPasswordDialog";

    /**
     * Set by the caller before results arrive. invokeResult nulls it after its first call, so at
     * most one outcome is ever delivered per listener.
     */
    private              NPAuthListener       resultListener;
    private              NXPArenaResetPasswordView resetPasswordView;

    /**
     * Packs the theme, mode and id into the arguments bundle. The id is stored under
     * "KEY_EMAIL_ID" and read back, trimmed, at submit time and on resend, so it cannot change
     * while the dialog lives.
     */
    public static NXPArenaResetPasswordDialog newInstance(Activity activity, int mode, String id) {
        NXPArenaResetPasswordDialog toyResetPasswordDialog = new NXPArenaResetPasswordDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity));
        bundle.putInt(KEY_PROTECT_MODE, mode);
        bundle.putString("KEY_EMAIL_ID", id);
        toyResetPasswordDialog.setArguments(bundle);
        return toyResetPasswordDialog;
    }

    @Override
    public View createView() {
        resetPasswordView = (NXPArenaResetPasswordView)View.inflate(applicationContext, R.layout.nxp_nexon_arena_reset_password_view, null);

        // mode 1: reactivating an unprotected user
        if (getArguments().getInt(KEY_PROTECT_MODE, 0) == 1) {
            resetPasswordView.setTitle(NXLocalizedString.getText(getActivity(), NXToyCommonPreferenceController.getInstance().getLocale(), R.string.npres_auth_arena_reactivation_required_title));
        } else {
            resetPasswordView.setTitle(NXLocalizedString.getText(getActivity(), NXToyCommonPreferenceController.getInstance().getLocale(), R.string.npres_auth_arena_reset_password_title));

        }

        resetPasswordView.setBackButtonListener(new NXClickListener() {
            @Override
            protected void onSwallowClick(View v) {
                onBackPressed();
            }
        });

        resetPasswordView.setCloseButtonListener(new NXClickListener() {
            @Override
            protected void onSwallowClick(View v) {
                onPressCloseButton();
            }
        });

        resetPasswordView.setResetPasswordButtonListener(new NXClickListener() {
            @Override
            protected void onSwallowClick(View v) {
                // Lengths are checked before any text is copied, password field first. For
                // example, a 7-character password shows the error under the password field and
                // sends nothing. The confirm field's error appears only once the password has at
                // least 8 characters.
                if (resetPasswordView.getPasswordLength() < 8) {
                    resetPasswordView.setPasswordErrorMessage(NXLocalizedString.getText(getActivity(), NXToyCommonPreferenceController.getInstance().getLocale(), R.string.npres_auth_arena_need_pw_length_less_than_eight));
                } else if (resetPasswordView.getConfirmPasswordLength() < 8) {
                    resetPasswordView.setConfirmPasswordErrorMessage(NXLocalizedString.getText(getActivity(), NXToyCommonPreferenceController.getInstance().getLocale(), R.string.npres_auth_arena_need_pw_length_less_than_eight));
                } else {
                    Editable password = resetPasswordView.getPasswordTextEditable();
                    Editable confirmPassword = resetPasswordView.getConfirmPasswordTextEditable();

                    if (password == null || confirmPassword == null) {
                        ToyLog.e("EditText is null.");
                    } else {
                        // Each field is copied to a char array and cleared straight away. After a
                        // submit, both fields are empty whatever the outcome, so a user who hits
                        // the mismatch error must retype both.
                        char[] passwordChars = NXCharUtil.getChars(password);
                        resetPasswordView.clearPasswordText();

                        char[] confirmPasswordChars = NXCharUtil.getChars(confirmPassword);
                        resetPasswordView.clearConfirmPasswordText();

                        // On mismatch, both arrays are zero-filled before returning, so no copy of
                        // either entry outlives the click.
                        if (!NXCharUtil.equals(passwordChars, confirmPasswordChars)) {
                            String message = NXLocalizedString.getText(v.getContext(), NXToyCommonPreferenceController.getInstance().getLocale(), R.string.npres_auth_arena_passwords_do_not_match);
                            resetPasswordView.setConfirmPasswordErrorMessage(message);
                            Arrays.fill(passwordChars, (char)0);
                            Arrays.fill(confirmPasswordChars, (char)0);
                            return;
                        }
                        // The code text is sent as typed. The id falls back to an empty string
                        // when the argument is absent.
                        String codeText = resetPasswordView.getCodeText();
                        String id = getArguments().getString("KEY_EMAIL_ID", "").trim();
                        // getInt without a default returns 0 for a missing key, so this matches
                        // the mode test used for the title.
                        if (getArguments().getInt(KEY_PROTECT_MODE) == 1) {
                            sendVerificationCodeForUnprotectNUser(codeText, id, passwordChars);
                        } else {
                            sendVerificationCode(codeText, id, passwordChars);
                        }

                        // The arrays are zero-filled only after the send method returns, that is,
                        // after the request has been built and handed to postRequest.
                        Arrays.fill(passwordChars, (char)0);
                        Arrays.fill(confirmPasswordChars, (char)0);
                    }
                }

            }
        });

        // Resend reuses the same stored id, so it needs no input from the view.
        resetPasswordView.setResendButtonListener(new NXClickListener() {
            @Override
            protected void onSwallowClick(View v) {
                String userId = getArguments().getString("KEY_EMAIL_ID", "").trim();
                resendVerificationCode(userId);
            }
        });

        resetPasswordView.setCancelButtonListener(new NXClickListener() {
            @Override
            protected void onSwallowClick(View v) {
                onBackPressed();
            }
        });

        // The submit button starts disabled.
        resetPasswordView.setResetPasswordButtonEnabled(false);

        return resetPasswordView;
    }

    /**
     * Back is ignored while the progress dialog is showing, so a request in flight keeps its
     * dialog. Otherwise it reports 90201 with "user cancel" and an empty bundle before the base
     * class closes the dialog.
     */
    @Override
    public void onBackPressed() {
        if (!progressDialog.isShowing()) {
            invokeResult(90201, "user cancel", new Bundle());
            super.onBackPressed();
        }
    }

    public void setResultListener(NPAuthListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Close follows the same rule as back, using isShowingProgressDialog, but reports 90203 with
     * "user close" and dismisses the dialog directly.
     */
    private void onPressCloseButton() {
        if (!isShowingProgressDialog()) {
            invokeResult(90203, "user close", new Bundle());
            dismiss();
        }
    }

    /**
     * Shows progress, then posts the code, id, new password and current locale. The listener below
     * is the only place the progress dialog is dismissed on this path.
     */
    private void sendVerificationCode(String verificationCode, final String id, char[] newPassword) {
        showProgressDialog();

        String languageCode = NXToyCommonPreferenceController.getInstance().getLocale();

        NXPVerifyArenaAccountForResetPasswordRequest request = new NXPVerifyArenaAccountForResetPasswordRequest(verificationCode, id, newPassword, languageCode);
        NXToyRequestListener listener = new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {

                // Every response clears the code and both password fields, success or not, so any
                // retry starts from empty fields.
                dismissProgressDialog();

                resetPasswordView.clearCode();
                resetPasswordView.clearPasswordText();
                resetPasswordView.clearConfirmPasswordText();

                int errorCode = result.errorCode;

                String message = result.errorText;

                // Results are routed by error code. Wrong or invalid code errors go under the code
                // field. Wrong or in-use password errors go under the confirm field. Any other
                // failure shows an alert. In all three failure cases the dialog stays open for
                // another try.
                if (errorCode == NXToyErrorCode.ARENA_AUTH_WRONG_VERIFICATION_CODE.getCode() || errorCode == NXToyErrorCode.ARENA_AUTH_INVALID_VERIFICATION_CODE.getCode()) {
                    resetPasswordView.setVerificationCodeErrorMessage(message);
                } else if (errorCode == NXToyErrorCode.ARENA_AUTH_WRONG_PASSWORD.getCode() || errorCode == NXToyErrorCode.ARENA_AUTH_PASSWORD_CURRENTLY_IN_USE.getCode()) {
                    resetPasswordView.setConfirmPasswordErrorMessage(message);
                } else if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    NXPArenaUtil.showErrorAlert(getActivity(), message);
                } else {
                    // On success only, the result carries a bundle holding the id. The dialog is
                    // dismissed after the listener has run.
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_EMAIL_ID", id);
                    invokeResult(errorCode, message, bundle);
                    dismiss();
                }
            }
        };

        NXToyRequestPostman.getInstance().postRequest(request, listener);
    }

    /**
     * Follows the same steps and the same result routing as sendVerificationCode. The only
     * difference is that it posts the unprotect-user request, used when mode is 1.
     */
    private void sendVerificationCodeForUnprotectNUser(String verificationCode, final String id, char[] newPassword) {
        showProgressDialog();

        String languageCode = NXToyCommonPreferenceController.getInstance().getLocale();
        NXPVerifyUnprotectNUserRequest requestUnProtectNUserFromArena = new NXPVerifyUnprotectNUserRequest(verificationCode, id, newPassword, languageCode);
        NXToyRequestListener listener = new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {

                dismissProgressDialog();

                resetPasswordView.clearCode();
                resetPasswordView.clearPasswordText();
                resetPasswordView.clearConfirmPasswordText();

                int errorCode = result.errorCode;

                String message = result.errorText;

                if (errorCode == NXToyErrorCode.ARENA_AUTH_WRONG_VERIFICATION_CODE.getCode() || errorCode == NXToyErrorCode.ARENA_AUTH_INVALID_VERIFICATION_CODE.getCode()) {
                    resetPasswordView.setVerificationCodeErrorMessage(message);
                } else if (errorCode == NXToyErrorCode.ARENA_AUTH_WRONG_PASSWORD.getCode() || errorCode == NXToyErrorCode.ARENA_AUTH_PASSWORD_CURRENTLY_IN_USE.getCode()) {
                    resetPasswordView.setConfirmPasswordErrorMessage(message);
                } else if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    NXPArenaUtil.showErrorAlert(getActivity(), message);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_EMAIL_ID", id);
                    invokeResult(errorCode, message, bundle);
                    dismiss();
                }
            }
        };

        NXToyRequestPostman.getInstance().postRequest(requestUnProtectNUserFromArena, listener);
    }

    /**
     * Requests a new code for the id. The alert shows the server's error text on failure, or a
     * localized success string. In both cases the code field is cleared and the password fields
     * are left untouched.
     */
    private void resendVerificationCode(String id) {
        showProgressDialog();

        String languageCode = NXToyCommonPreferenceController.getInstance().getLocale();
        NXPSendVerificationCodeForArenaAccountResetPasswordRequest requestGenerateVerificationCodeForArenaAccountResetPassword = new NXPSendVerificationCodeForArenaAccountResetPasswordRequest(id, languageCode);
        NXToyRequestListener listener = new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {

                dismissProgressDialog();

                String message;

                int errorCode = result.errorCode;
                if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    message = result.errorText;
                } else {
                    message = NXLocalizedString.getText(getActivity(), NXToyCommonPreferenceController.getInstance().getLocale(), R.string.npres_auth_arena_send_verification_code_success);
                }

                resetPasswordView.clearCode();
                NXPArenaUtil.showErrorAlert(getActivity(), message);
            }
        };

        NXToyRequestPostman.getInstance().postRequest(requestGenerateVerificationCodeForArenaAccountResetPassword, listener);
    }

    /**
     * The listener is delivered to once and then dropped, so later calls do nothing. For example,
     * a back press after a successful reset reports nothing further.
     */
    private void invokeResult(int errorCode, String message, Bundle data) {
        if (resultListener != null) {
            resultListener.onResult(errorCode, message, data);
            resultListener = null;
        }
    }
}
