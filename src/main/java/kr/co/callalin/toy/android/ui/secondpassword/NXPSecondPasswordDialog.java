/*
 * Dialog fragment that hosts one second-password screen. The caller supplies a presenter and a
 * view through setPresenter and setView. The dialog returns that view as its content and links the
 * view and presenter each time it resumes.
 */
package kr.co.callalin.toy.android.ui.secondpassword;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import kr.co.callalin.npaccount.secondpassword.constants.NXPSecondPasswordState;
import kr.co.callalin.toy.android.ui.NPDialogBase;
import kr.co.callalin.toy.android.ui.secondpassword.interfaces.presenter.NXPBasePresenter;
import kr.co.callalin.toy.android.ui.secondpassword.interfaces.view.NXPBaseView;

/**
 * 2차 비밀번호 Dialog Class
 */
public class NXPSecondPasswordDialog extends NPDialogBase {
	
	public static final String TAG = "NXP2ndPasswordDialog";

	private static final String KEY_STATUS = "status";
	
	/**
	 * Both presenter and view must be set before the dialog creates its view or resumes, because
	 * createView and onResume dereference them without null checks.
	 */
	private NXPBasePresenter presenter;
	private NXPBaseView view;
	private NXPSecondPasswordState status;

	/**
	 * 2차 비밀번호 Dialog 생성
	 * 
	 * @param activity {@link Activity}
	 * @param status {@link NXPSecondPasswordState}
	 * @return 2차 비밀번호 Dialog
	 */
	public static NXPSecondPasswordDialog newInstance(Activity activity, int status) {
		NXPSecondPasswordDialog secondPasswordDialog = new NXPSecondPasswordDialog();
		Bundle args = new Bundle();
		args.putInt("android:theme", getToyDefaultTheme(activity));
		args.putInt(KEY_STATUS, status);
		secondPasswordDialog.setArguments(args);
		return secondPasswordDialog;
	}

	@Override
	public View createView() {
		// The status code is read back from the arguments, and defaults to 0 when absent.
		status = NXPSecondPasswordState.getStateByCode(getArguments().getInt(KEY_STATUS, 0));
		return view.getView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Repeated on every resume, so the view and presenter are linked again whenever the dialog
		// comes back to the foreground.
		view.setFragment(this);
		presenter.setView(view);
	}

	@Override
	public void onBackPressed() {
		// Back handling is delegated entirely to the view; the base class behavior is not invoked
		// here.
		view.onBackPressed();
	}

	public void setPresenter(NXPBasePresenter presenter) {
		this.presenter = presenter;
	}

	public void setView(NXPBaseView view) {
		this.view = view;
	}

	@Override
	public void showProgressDialog() {
		super.showProgressDialog();
	}

	@Override
	public void dismissProgressDialog() {
		super.dismissProgressDialog();
	}

}
