/*
 * Pairs the presenter and view for the verify screen. The presenter checks an entered password,
 * opens the change-password view, and supplies the email ID and state. The view shows the title,
 * sub-description and error text, and can clear the input and show or hide the soft keyboard.
 */
package kr.co.callalin.toy.android.ui.secondpassword.interfaces.contract;

import kr.co.callalin.npaccount.secondpassword.constants.NXPSecondPasswordState;
import kr.co.callalin.toy.android.ui.secondpassword.interfaces.presenter.NXPBasePresenter;
import kr.co.callalin.toy.android.ui.secondpassword.interfaces.view.NXPBaseView;

public interface NXPSecondPasswordVerifyContract {


    interface Presenter extends NXPBasePresenter<View>{

        void onVerifySecondPassword(String inputPassword);
        void showChangePasswordView();

        String getEmailId();
        NXPSecondPasswordState getStatus();
    }

    interface View extends NXPBaseView<Presenter>{
        void setTitle(String title);
        void setSubDescriptionText(String text);
        void setChangePasswordButtonText(String text);
        void setDefaultDisplayUI(int inputBoxVisibility, int confirmButtonVisibility);

        void setErrorText(String text);

        void resetInputPassword();

        void showSoftKeyboard();
        void hideSoftKeyboard();
    }

}
