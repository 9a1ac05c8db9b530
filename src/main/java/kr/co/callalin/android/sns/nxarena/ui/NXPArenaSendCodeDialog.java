/*
 * Runs the first step of an account password reset: the user enters an email id and the dialog
 * asks the server to send a verification code to it. Once the send succeeds, it opens
 * NXPArenaResetPasswordDialog in mode 0 for the same id. It then waits on that child's result,
 * behind its own progress dialog. Close and success from the child are passed up through this
 * dialog's own one-shot listener.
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
import kr.co.callalin.android.sns.nxarena.api.request.NXPSendVerificationCodeForArenaAccountResetPasswordRequest;
import kr.co.callalin.android.sns.nxarena.ui.view.NXPArenaSendCodeView;
import kr.co.callalin.android.sns.nxarena.util.NXPArenaUtil;
import kr.co.callalin.mdev.android.util.NXLocalizedString;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.toy.android.ui.NPDialogBase;

public class NXPArenaSendCodeDialog extends NPDialogBase {

    public static final  String TAG                  = "NXPArenaSendCodeDialog";

    /**
     * One-shot listener. invokeResult clears it after the first delivery, so the caller sees only
     * the first outcome.
     */
    private NPAuthListener resultListener;
    private NXPArenaSendCodeView sendCodeView;

    /**
     * Only the theme is stored. The id is read from the view when the send button is pressed.
     */
    public static NXPArenaSendCodeDialog newInstance(Activity activity) {
        NXPArenaSendCodeDialog sendCodeDialog = new NXPArenaSendCodeDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity));
        sendCodeDialog.setArguments(bundle);
        return sendCodeDialog;
    }

    @Override
    public View createView() {
        sendCodeView = (NXPArenaSendCodeView) View.inflate(applicationContext, R.layout.nxp_nexon_arena_send_code_view, null);

        sendCodeView.setBackButtonListener(new NXClickListener() {
            @Override
            protected void onSwallowClick(View v) {
                onBackPressed();
            }
        });

        sendCodeView.setCloseButtonListener(new NXClickListener() {
            @Override
            protected void onSwallowClick(View v) {
                onPressCloseButton();
            }
        });

        sendCodeView.setSendCodeButtonListener(new NXClickListener() {
            @Override
            protected void onSwallowClick(View v) {
                // The email check runs on the untrimmed text, and trimming happens only when the
                // id is passed on. An invalid entry shows an error under the id field and sends
                // nothing.
                if (!NXStringUtil.isValidEmail(sendCodeView.getIdText())) {
                    sendCodeView.setIdErrorMessage(NXLocalizedString.getText(getActivity(), NXToyCommonPreferenceController.getInstance().getLocale(), R.string.npres_auth_arena_need_id));
                    return;
                }

                sendVerificationCode(sendCodeView.getIdText().trim());
            }
        });

        // The send button starts disabled.
        sendCodeView.setSendVerificationCodeButtonEnabled(false);

        sendCodeView.setCancelButtonListener(new NXClickListener() {
            @Override
            protected void onSwallowClick(View v) {
                onBackPressed();
            }
        });

        return sendCodeView;
    }

    /**
     * Ignored while the progress dialog is showing. This includes the whole time the child reset
     * dialog is open. Otherwise it reports 90204 with "user cancel".
     */
    @Override
    public void onBackPressed() {
        if (!progressDialog.isShowing()) {
            invokeResult(90204, "user cancel", new Bundle());
            super.onBackPressed();
        }
    }

    public void setResultListener(NPAuthListener resultListener) {
        this.resultListener = resultListener;
    }

    private void onPressCloseButton() {
        if (!isShowingProgressDialog()) {
            invokeResult(90203, "user close", new Bundle());
            dismiss();
        }
    }

    /**
     * Server errors for a bad id format or an unavailable id go under the id field. Other failures
     * show an alert and keep this dialog open. On success the flow moves to the reset dialog with
     * the same trimmed id.
     */
    private void sendVerificationCode(final String id) {
        showProgressDialog();

        NXPSendVerificationCodeForArenaAccountResetPasswordRequest request = new NXPSendVerificationCodeForArenaAccountResetPasswordRequest(id, NXToyCommonPreferenceController.getInstance().getLocale());
        NXToyRequestListener listener = new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {

                dismissProgressDialog();

                int errorCode = result.errorCode;

                if (errorCode == NXToyErrorCode.ARENA_AUTH_INVALID_ID_FORMAT.getCode() || errorCode == NXToyErrorCode.ARENA_AUTH_NOT_AVAILABLE_ID.getCode()) {
                    sendCodeView.setIdErrorMessage(result.errorText);
                } else if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    String message = result.errorText;
                    NXPArenaUtil.showErrorAlert(getActivity(), message);
                } else {
                    showResetPasswordView(id);
                }
            }
        };
        NXToyRequestPostman.getInstance().postRequest(request, listener);
    }

    private void showResetPasswordView(String id) {
        // The progress dialog stays up while the child is shown, which makes this dialog's back
        // and close handlers do nothing until the child reports back.
        showProgressDialog();

        NXPArenaResetPasswordDialog resetPasswordDialog = NXPArenaResetPasswordDialog.newInstance(getActivity(), 0, id);
        resetPasswordDialog.setResultListener(new NPAuthListener() {
            @Override
            public void onResult(int errorCode, String message, Bundle data) {
                // Progress is dismissed before the code is examined, so the back and close calls
                // below pass their progress checks. For codes not matched below, dismissing it is
                // the only effect, and this dialog stays usable.
                dismissProgressDialog();

                if (errorCode == 90204) {
                    // cancelled: stay on this dialog
                } else if (errorCode == 90203) {
                    // A close in the child also reports 90203 here and dismisses this dialog.
                    onPressCloseButton();
                } else if (errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                    // Success is forwarded with the child's bundle, which holds the id. The
                    // following onBackPressed then tries to report 90204, but that report is
                    // dropped because invokeResult has already cleared the listener.
                    invokeResult(errorCode, message, data);
                    onBackPressed();
                }

            }
        });
        resetPasswordDialog.showDialog(getActivity(), NXPArenaResetPasswordDialog.TAG);
    }

    private void invokeResult(int errorCode, String message, Bundle data) {
        if (resultListener != null) {
            resultListener.onResult(errorCode, message, data);
            resultListener = null;
        }
    }
}
