package kr.co.callalin.toy.android.ui.secondpassword.presenter.verification;

import android.app.Activity;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.npaccount.R;

import kr.co.callalin.npaccount.secondpassword.result.NXToySecondPasswordResult;
import kr.co.callalin.toy.listener.NPListener;

/**
 * 2차 비밀번호를 검증한 뒤 해제한다.
 */
public class NXPSecondPasswordVerifyForUnregisterPresenter extends NXPSecondPasswordVerifyPresenter {

    public NXPSecondPasswordVerifyForUnregisterPresenter(Activity activity) {
        super(activity);
    }

    @Override
    int getViewType() {
        return 1;
    }

    @Override
    String getTitle() {
        return localeManager.getString(R.string.npres_second_password_verify_view_unregister_title_text);
    }

    @Override
    void onVerified(NXToySecondPasswordResult result) {
        secondPasswordManager.unreigsterSecondPassword(new NPListener() {
            @Override
            public void onResult(NXToyResult unregisterResult) {
                NXToySecondPasswordResult secondPasswordResult = new NXToySecondPasswordResult(unregisterResult.errorCode, unregisterResult.errorText,
                        unregisterResult.errorDetail, unregisterResult.requestTag);
                secondPasswordResult.result.authStatus = secondPasswordManager.getStatus().getValue();
                if (unregisterResult.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                    onSuccess(secondPasswordResult);
                } else {
                    onFail(secondPasswordResult);
                }
            }
        });
    }
}
