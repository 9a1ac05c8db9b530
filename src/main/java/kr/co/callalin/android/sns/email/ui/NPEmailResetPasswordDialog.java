/*
 * Shows the password-reset screen for one email account and sends the reset request. createView
 * parses the session argument, fills the view and wires its buttons. The reset button leads to
 * onResetPassword, which posts the request. On success it opens NPEmailResetPasswordSuccessDialog
 * with the same email, the session written back to JSON and the same result listener, then
 * dismisses itself. Close and back report a cancel code to the listener instead, and the session
 * is kept only to be handed on.
 */
package kr.co.callalin.android.sns.email.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToySession;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core.util.NXToastUtil;
import com.callalin.npaccount.R;

import kr.co.callalin.android.sns.email.NPEmailListener;
import kr.co.callalin.android.sns.email.ui.view.NXPEmailLoginResetPasswordView;
import kr.co.callalin.android.sns.email.util.NPLocalizedStringWrapper;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.auth.request.NXToyRequestResetPasswordNPAARequest;
import kr.co.callalin.toy.android.ui.NPDialogBase;

public class NPEmailResetPasswordDialog extends NPDialogBase {

	public static final String TAG = "NPEmailResetPasswordDialog";

	public static final String KEY_EMAIL_ID = "emailId";
	public static final String KEY_SESSION = "session";

	private String emailId;

	/**
	 * Parsed from the session argument in setSession and used only to be written back out as JSON
	 * in moveToSuccessPage.
	 */
	private NXToySession session;

	private NPEmailListener resultListener;
	private NPLocalizedStringWrapper stringWrapper;

	public static NPEmailResetPasswordDialog newInstance(Activity activity, String emailId, String session) {

		NPEmailResetPasswordDialog dialog = new NPEmailResetPasswordDialog();

		Bundle args = new Bundle();
		args.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity));
		args.putString(KEY_EMAIL_ID, emailId);
		args.putString(KEY_SESSION, session);

		dialog.setArguments(args);

		return dialog;
	}

	@Override
	public View createView() {

		// Arguments are read here rather than in the constructor, so the dialog has to be built
		// through newInstance for getArguments to hold the email and session.
		NXPEmailLoginResetPasswordView view = (NXPEmailLoginResetPasswordView) View.inflate(applicationContext, R.layout.nxp_email_login_reset_passwd_view, null);

		setSession(getArguments().getString(KEY_SESSION));
		emailId = getArguments().getString(KEY_EMAIL_ID);

		stringWrapper = new NPLocalizedStringWrapper(applicationContext);

		view.setTitle(stringWrapper.getString(R.string.np_email_reset_password_title));

		// The button starts disabled and is enabled only when NXStringUtil.isNotNull accepts the
		// email passed in, since onResetPassword builds its request from emailId alone.
		view.setResetPasswordButtonEnabled(false);

		if (NXStringUtil.isNotNull(emailId)) {
			view.setEmail(emailId);
			view.setResetPasswordButtonEnabled(true);
		}

		view.setResetPasswordButton(stringWrapper.getString(R.string.np_btn_reset_password), new NXClickListener() {

			@Override
			public void onSwallowClick(View v) {
				onResetPassword();
			}
		});

		view.setOnCloseButtonClickListener(new NXClickListener() {

			@Override
			protected void onSwallowClick(View view) {

				onCloseBtnClick(view);
			}
		});

		view.setOnBackButtonClickListener(new NXClickListener() {

			@Override
			protected void onSwallowClick(View view) {

				onBackBtnClick(view);
			}
		});

		return view;
	}

	public void onBackBtnClick(View v) {

		onBackPressed();
	}

	public void onCloseBtnClick(View v) {

		if (resultListener != null) {
			Bundle bundle = new Bundle();

			// The cancel result carries code 90201 and the email login type as its request tag. It
			// is serialized into the bundle under "toyresult", so the listener receives both the
			// bare code and the full result JSON.
			NXToyResult result = new NXToyResult(90201, "user cancel", "user cancel");
			result.requestTag = NXToyLoginType.LoginTypeEmail.getValue();

			bundle.putString("toyresult", NXJsonUtil.toJsonString(result));
			resultListener.onComplete(result.errorCode, result.errorText, bundle);
		}

		dismiss();
	}

	@Override
	public void onBackPressed() {

		// Progressbar 가 동작중일때는 ResultListener 를 호출하지 않고 종료하지 않는다
		if (!progressDialog.isShowing()) {
			// Unlike the close button, back reports code 90204 with a null bundle.
			resultListener.onComplete(90204, "user cancel(onClickBackButton)", null);
			super.onBackPressed();
		}

	}

	public void setResultListener(NPEmailListener listener) {

		resultListener = listener;
	}

	private void onResetPassword() {

		// The progress dialog stays up until the callback arrives, and while it shows,
		// onBackPressed ignores back presses.
		progressDialog.show();

		final NXToyRequestResetPasswordNPAARequest request = new NXToyRequestResetPasswordNPAARequest(emailId);

		NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {

			@Override
			public void onComplete(NXToyResult result) {

				progressDialog.dismiss();

				// Success replaces this dialog with the success screen. Any other code leaves this
				// dialog open and shows the server's error text as a long toast, so the user can
				// try again.
				if (NXToyErrorCode.SUCCESS.getCode() == result.errorCode) {
					moveToSuccessPage(emailId);
				} else {
					final String errorText = result.errorText;
					showToastMessage(errorText);
				}
			}
		});
	}

	private void moveToSuccessPage(String emailId) {

		// The session is serialized again because the success dialog takes it as a string argument
		// and hands the same string back when the user returns here.
		String jsonSession = new Gson().toJson(session, NXToySession.class);
		NPEmailResetPasswordSuccessDialog dialog = NPEmailResetPasswordSuccessDialog.newInstance(getActivity(), emailId, jsonSession);
		dialog.setResultListener(resultListener);
		dialog.showDialog(getActivity(), NPEmailResetPasswordSuccessDialog.TAG);
		// Dismissed after the success dialog has been shown and given the listener, so the
		// listener carries over to the next screen.
		dismiss();
	}

	private void showToastMessage(final String errorText) {

		// getActivity can be null once the dialog is detached, and then the message is dropped.
		// Otherwise the toast is posted to the UI thread because the request callback may run on
		// another thread.
		Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					NXToastUtil.show(applicationContext, errorText, Toast.LENGTH_LONG);

				}
			});
		}
	}

	private void setSession(String session) {

		// When NXStringUtil.isNotNull rejects the argument, a fresh NXToySession is used instead,
		// so moveToSuccessPage always has an object to serialize.
		if (NXStringUtil.isNotNull(session)) {
			this.session = NXJsonUtil.fromObject(session, NXToySession.class);
		} else {
			this.session = new NXToySession();
		}
	}
}
