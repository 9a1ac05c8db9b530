/*
 * Pairs a presenter and view for a setup screen offering two actions: unregistering the second
 * password and changing it. The presenter handles both actions, while the view only receives the
 * title, the two button texts and a description for each action.
 */
package kr.co.callalin.toy.android.ui.secondpassword.interfaces.contract;

import kr.co.callalin.toy.android.ui.secondpassword.interfaces.presenter.NXPBasePresenter;
import kr.co.callalin.toy.android.ui.secondpassword.interfaces.view.NXPBaseView;

public interface NXPSecondPasswordSetupContract {
	
	interface Presenter extends NXPBasePresenter<View> {
		
		void onUnregisterSecondPassword();
		void onChangeSecondPassword();
	}
	
	interface View extends NXPBaseView<Presenter>{
		
		    void setTitle(String title);
		    void setUnregisterButtonText(String text);
		    void setChangePasswordButtonText(String text);
		    void setUnregisterDescription(String text);
		    void setChangePasswordDescription(String text);
	}
}
