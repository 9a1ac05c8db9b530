/*
 * Shared view contract, typed by presenter P, covering the hosting fragment, dismissal and root
 * View access.
 */
package kr.co.callalin.toy.android.ui.secondpassword.interfaces.view;

import android.app.Fragment;
import android.view.View;

public interface NXPBaseView<P>{
	
	void setFragment(Fragment fragment);
	void setPresenter(P presenter);
	void onBackPressed();
	void onDismiss();

	View getView();
}
