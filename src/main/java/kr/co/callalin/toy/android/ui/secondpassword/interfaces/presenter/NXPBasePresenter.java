/*
 * Shared presenter contract for the second password screens, typed by view V: it covers view and
 * finish-listener wiring, result reporting, and a message box with optional button handlers.
 */
package kr.co.callalin.toy.android.ui.secondpassword.interfaces.presenter;

import android.view.View;

import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.toy.android.ui.secondpassword.interfaces.NXPActionListener;

public interface NXPBasePresenter<V> {
	
	void setView(V view);
	void setActionListener(NXPActionListener actionListener);

	void onSuccess(NXToyResult result);
	void onFail(NXToyResult result);
	void onCancel();

	void showMessageBox(String message, View.OnClickListener positive, View.OnClickListener negative);
}
