/*
 * Pairs the presenter and view for the pending screen. The presenter handles resending mail and
 * the showCS action, and supplies the email ID. The view only receives the localized title,
 * descriptions, email ID and button texts that the presenter sets.
 */
package kr.co.callalin.toy.android.ui.secondpassword.interfaces.contract;

import kr.co.callalin.toy.android.ui.secondpassword.interfaces.presenter.NXPBasePresenter;
import kr.co.callalin.toy.android.ui.secondpassword.interfaces.view.NXPBaseView;

public interface NXPSecondPasswordPendingContract {
	
	interface Presenter extends NXPBasePresenter<View> {
		void onResendEmail();
		void showCS();
		String getEmailId();
	}
	
	interface View extends NXPBaseView<Presenter>{
		
		    void setResendText(String text);
		    void setTitle(String title);
		    void setTopDescription(String text);
		    void setEmailId(String emailId);
		    void setCSButtonText(String text);
		    void setResendRegisteredEmailDescription(String text, String span);
	}
}
