package kr.co.callalin.toy.android.ui.secondpassword.presenter.verification;

import android.app.Activity;

import com.callalin.npaccount.R;

import kr.co.callalin.npaccount.secondpassword.result.NXToySecondPasswordResult;

/**
 * 게임에 들어갈 때 2차 비밀번호를 검증한다.
 */
public class NXPSecondPasswordVerifyForJoinPresenter extends NXPSecondPasswordVerifyPresenter {

    public NXPSecondPasswordVerifyForJoinPresenter(Activity activity) {
        super(activity);
    }

    @Override
    int getViewType() {
        return 0;
    }

    @Override
    String getTitle() {
        return localeManager.getString(R.string.npres_second_password_verify_view_title_text);
    }

    @Override
    void onVerified(NXToySecondPasswordResult result) {
        onSuccess(result);
    }
}
