/*
 * Pairs the presenter and view for the register screen. The presenter takes the entered email and
 * both password entries, shows the terms, and reports the email ID and second password state. The
 * view exposes setters for the title, email field and its editability, confirm button, terms
 * layout and agreement, error messages and input hints.
 */
package kr.co.callalin.toy.android.ui.secondpassword.interfaces.contract;

import kr.co.callalin.npaccount.secondpassword.constants.NXPSecondPasswordState;
import kr.co.callalin.toy.android.ui.secondpassword.interfaces.presenter.NXPBasePresenter;
import kr.co.callalin.toy.android.ui.secondpassword.interfaces.view.NXPBaseView;

public interface NXPSecondPasswordRegisterContract {

    interface Presenter extends NXPBasePresenter<View>{
        /**
         * Receives the raw email, password and re-entered password together, so any comparison or
         * format check happens in the implementation.
         */
        void onRegisterSecondPassword(String email, String password, String rePassword);
        void showTerms();
        String getEmailId();
        NXPSecondPasswordState getStatus();
    }

    interface View extends NXPBaseView<Presenter>{

        void setTitle(String title);

        void setEmailId(String email);
        void setEmailTextEditable(boolean visible);
        void setConfirmButtonText(String text);
        void setConfirmButtonEnabled(boolean enable);
        void setTermsTitle(String title);
        void setTermsLayoutVisibility(int visibility);
        void setTermsAgreementStatus(boolean status);
        void setEmailInvalidErrorMessage(String errorMessage);
        void setPasswordInvalidErrorMessage(String errorMessage);
        void setConfirmPasswordInputEditTextHint(String hint);
        void setPasswordInputEditTextHint(String hint);
        void setEmailInputEditTextHint(String hint);
    }

}
