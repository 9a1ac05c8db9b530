package kr.co.callalin.toy.android.ui.secondpassword.presenter.verification;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.util.NXStringUtil;
import com.callalin.npaccount.R;

import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.secondpassword.NXPSecondPasswordManager;
import kr.co.callalin.npaccount.secondpassword.constants.NXPSecondPasswordState;
import kr.co.callalin.npaccount.secondpassword.result.NXToySecondPasswordResult;
import kr.co.callalin.toy.android.ui.common.NXPAlertDialog;
import kr.co.callalin.toy.android.ui.secondpassword.interfaces.NXPActionListener;
import kr.co.callalin.toy.android.ui.secondpassword.interfaces.contract.NXPSecondPasswordVerifyContract;
import kr.co.callalin.toy.listener.NPListener;

/**
 * 2차 비밀번호를 입력받아 검증한다. 검증에 성공하면 {@link #onVerified(NXToySecondPasswordResult)} 가 이어서 처리한다.
 */
abstract class NXPSecondPasswordVerifyPresenter implements NXPSecondPasswordVerifyContract.Presenter {

    public Activity activity;
    public NXPSecondPasswordVerifyContract.View verifyView;

    public NXPActionListener finishListener;

    public NXPSecondPasswordManager secondPasswordManager;
    public NXToyLocaleManager localeManager;

    public NXPSecondPasswordVerifyPresenter(Activity activity) {
        this.activity = activity;

        this.secondPasswordManager = NXPSecondPasswordManager.getInstance();

        localeManager = NXToyLocaleManager.getInstance();
    }

    /**
     * @return NXPSecondPasswordVerifyView 의 화면 종류 (0: 검증, 1: 해제 전 검증)
     */
    abstract int getViewType();

    abstract String getTitle();

    /**
     * 검증에 성공한 뒤의 처리
     */
    abstract void onVerified(NXToySecondPasswordResult result);

    @Override
    public void setView(NXPSecondPasswordVerifyContract.View view) {
        this.verifyView = view;
        this.verifyView.setPresenter(this);
        this.verifyView.setDefaultDisplayUI(activity.getResources().getConfiguration().orientation, getViewType());
        this.verifyView.setTitle(getTitle());
        this.verifyView.setSubDescriptionText(localeManager.getString(R.string.npres_second_password_verify_view_description_text));
        this.verifyView.setChangePasswordButtonText(localeManager.getString(R.string.npres_second_password_verify_view_change_password_button_text));
    }

    @Override
    public void setActionListener(NXPActionListener actionListener) {
        this.finishListener = actionListener;
    }

    @Override
    public void onSuccess(NXToyResult result) {
        finishListener.onSuccess(result);
        verifyView.onDismiss();
    }

    @Override
    public void onFail(NXToyResult result) {
        finishListener.onFail(result);
        verifyView.onDismiss();
    }

    @Override
    public void onCancel() {
        String message = localeManager.getString(R.string.npres_second_password_error_message_Verify_cancel);
        NXToySecondPasswordResult result = new NXToySecondPasswordResult(NXToyErrorCode.SECOND_PASSWORD_VERIFY_CANCELLED.getCode(), message, message);
        result.result.authStatus = secondPasswordManager.getStatus().getValue();

        finishListener.onCancel(result);
        verifyView.onDismiss();
    }

    /**
     * 잠기면 실패로 끝내고, 틀린 비밀번호면 남은 횟수를 보여주고 다시 입력받는다.
     */
    @Override
    public void onVerifySecondPassword(String inputPassword) {
        secondPasswordManager.verifySecondPassword(inputPassword, new NPListener() {
            @Override
            public void onResult(NXToyResult result) {
                NXToySecondPasswordResult secondPasswordResult = (NXToySecondPasswordResult) result;
                secondPasswordResult.result.authStatus = secondPasswordManager.getStatus().getValue();

                if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                    verifyView.hideSoftKeyboard();
                    onVerified(secondPasswordResult);
                } else if (secondPasswordManager.getStatus() == NXPSecondPasswordState.Locked) {
                    onFail(secondPasswordResult);
                } else {
                    verifyView.setErrorText(result.errorCode == NXToyErrorCode.SECOND_PASSWORD_SERVER_ERROR_INVALID_PASSWORD.getCode()
                            ? String.format(localeManager.getString(R.string.npres_second_password_verify_view_error_msg_password_invalid), secondPasswordManager.getRemainedCount())
                            : result.errorText);
                    verifyView.resetInputPassword();
                }
            }
        });
    }

    /**
     * 비밀번호 재설정을 요청하고 재설정 대기 화면으로 넘어간다.
     */
    @Override
    public void showChangePasswordView() {
        secondPasswordManager.resetSecondPassword(new NPListener() {
            @Override
            public void onResult(NXToyResult result) {
                if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    showMessageBox(result.errorText, null, null);
                    return;
                }
                NXToySecondPasswordResult secondPasswordResult = (NXToySecondPasswordResult) result;
                secondPasswordResult.result.authStatus = secondPasswordManager.getStatus().getValue();
                onSuccess(secondPasswordResult);
            }
        });
    }

    @Override
    public String getEmailId() {
        String emailId = secondPasswordManager.getEmailId();
        if (NXStringUtil.isNull(emailId)) {
            emailId = NXToySessionManager.getInstance().getSession().getEmailId();
        }
        return NXStringUtil.isNull(emailId) ? "" : emailId;
    }

    @Override
    public NXPSecondPasswordState getStatus() {
        return secondPasswordManager.getStatus();
    }

    @Override
    public void showMessageBox(String message, final View.OnClickListener positive, final View.OnClickListener negative) {
        NXPAlertDialog.Builder builder = new NXPAlertDialog.Builder(activity);
        builder.setMessage(message)
                .setPositiveButton(localeManager.getString(R.string.npres_second_password_dialog_positive_button_text), positive);
        if (negative != null) {
            builder.setNegativeButton(localeManager.getString(R.string.npres_second_password_dialog_negative_button_text), negative);
        }
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (negative != null) {
                    negative.onClick(null);
                } else if (positive != null) {
                    positive.onClick(null);
                }
            }
        });
        builder.create().show();
    }
}
