package kr.co.callalin.toy.android.ui.secondpassword.presenter.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.npaccount.R;

import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.secondpassword.NXPSecondPasswordManager;
import kr.co.callalin.npaccount.secondpassword.constants.NXPSecondPasswordState;
import kr.co.callalin.npaccount.secondpassword.result.NXToySecondPasswordResult;
import kr.co.callalin.toy.android.ui.common.NXPAlertDialog;
import kr.co.callalin.toy.android.ui.secondpassword.interfaces.NXPActionListener;
import kr.co.callalin.toy.android.ui.secondpassword.interfaces.contract.NXPSecondPasswordSetupContract;
import kr.co.callalin.toy.listener.NPListener;

/**
 * 등록된 2차 비밀번호의 해제 또는 변경을 고른다.
 * 해제는 Unregistered 상태로 성공을 알려 해제 전 검증 화면으로, 변경은 재설정을 요청해 재설정 대기 화면으로 넘어간다.
 */
public class NXPSecondPasswordSetupPresenter implements NXPSecondPasswordSetupContract.Presenter {

    public Activity activity;
    public NXPSecondPasswordSetupContract.View setupView;

    public NXPActionListener finishListener;

    public NXPSecondPasswordManager secondPasswordManager;
    public NXToyLocaleManager localeManager;

    public NXPSecondPasswordSetupPresenter(Activity activity) {
        this.activity = activity;

        this.secondPasswordManager = NXPSecondPasswordManager.getInstance();

        localeManager = NXToyLocaleManager.getInstance();
    }

    @Override
    public void setView(NXPSecondPasswordSetupContract.View view) {
        this.setupView = view;
        this.setupView.setPresenter(this);
        this.setupView.setTitle(localeManager.getString(R.string.npres_second_password_setup_view_title_text));
        this.setupView.setUnregisterDescription(localeManager.getString(R.string.npres_second_password_setup_view_unregister_description));
        this.setupView.setUnregisterButtonText(localeManager.getString(R.string.npres_second_password_setup_view_unregister_button_text));
        this.setupView.setChangePasswordDescription(localeManager.getString(R.string.npres_second_password_setup_view_change_password_description));
        this.setupView.setChangePasswordButtonText(localeManager.getString(R.string.npres_second_password_setup_view_change_password_button_text));
    }

    @Override
    public void setActionListener(NXPActionListener actionListener) {
        this.finishListener = actionListener;
    }

    @Override
    public void onSuccess(NXToyResult result) {
        finishListener.onSuccess(result);
        setupView.onDismiss();
    }

    @Override
    public void onFail(NXToyResult result) {
        finishListener.onFail(result);
        setupView.onDismiss();
    }

    @Override
    public void onCancel() {
        String message = localeManager.getString(R.string.npres_second_password_error_message_Verify_cancel);
        NXToySecondPasswordResult result = new NXToySecondPasswordResult(NXToyErrorCode.SECOND_PASSWORD_VERIFY_CANCELLED.getCode(), message, message);
        result.result.authStatus = secondPasswordManager.getStatus().getValue();

        finishListener.onCancel(result);
        setupView.onDismiss();
    }

    @Override
    public void onUnregisterSecondPassword() {
        NXToySecondPasswordResult result = new NXToySecondPasswordResult(NXToyErrorCode.SUCCESS.getCode(), "", "");
        result.result.authStatus = NXPSecondPasswordState.Unregistered.getValue();
        onSuccess(result);
    }

    @Override
    public void onChangeSecondPassword() {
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
