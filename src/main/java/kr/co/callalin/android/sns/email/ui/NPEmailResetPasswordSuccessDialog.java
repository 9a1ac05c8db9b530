/*
 * Shows the confirmation that a reset mail was sent, for the email passed in. Unlike the reset
 * dialog, it keeps the session as the raw JSON string and never parses it; it only passes it back.
 * Back and the back button rebuild NPEmailResetPasswordDialog with the same email, session string
 * and listener, then dismiss this one. The go-back button and the close button end the flow
 * instead, reporting a code to the listener when one is set.
 */
package kr.co.callalin.android.sns.email.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.npaccount.R;

import kr.co.callalin.android.sns.email.NPEmailListener;
import kr.co.callalin.android.sns.email.ui.view.NXPEmailLoginResetPasswordSuccessView;
import kr.co.callalin.android.sns.email.util.NPLocalizedStringWrapper;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.toy.android.ui.NPDialogBase;

public class NPEmailResetPasswordSuccessDialog extends NPDialogBase {

	public static final String TAG = "NPEmailResetPasswordSuccessDialog";

	public static final String KEY_EMAIL_ID = "emailId";
	public static final String KEY_SESSION = "session";

	private String emailId;
	/**
	 * Kept as the JSON string received, so going back to the reset dialog passes exactly what that
	 * dialog sent.
	 */
	private String session;

	private NPEmailListener resultListener;

	public static NPEmailResetPasswordSuccessDialog newInstance(Activity activity, String id, String session) {

		NPEmailResetPasswordSuccessDialog dialog = new NPEmailResetPasswordSuccessDialog();
		Bundle args = new Bundle();
		args.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity));
		args.putString(KEY_EMAIL_ID, id);
		args.putString(KEY_SESSION, session);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public View createView() {

		NXPEmailLoginResetPasswordSuccessView view = (NXPEmailLoginResetPasswordSuccessView) View.inflate(applicationContext, R.layout.nxp_email_login_reset_passwd_success_view, null);

		emailId = getArguments().getString(KEY_EMAIL_ID);
		session = getArguments().getString(KEY_SESSION);

		NPLocalizedStringWrapper stringWrapper = new NPLocalizedStringWrapper(applicationContext);

		view.setTitle(stringWrapper.getString(R.string.np_email_reset_password_title));
		view.setMainMessage(stringWrapper.getString(R.string.np_email_reset_success_msg));
		// The email is substituted into the localized sub message with String.format, so it only
		// appears if that string holds a matching format specifier.
		view.setSubMessage(String.format(stringWrapper.getString(R.string.np_email_reset_success_sub_msg), emailId));
		view.setGoBackButton(stringWrapper.getString(R.string.np_btn_go_back), new NXClickListener() {

			@Override
			public void onSwallowClick(View v) {
				if (resultListener != null) {
					// This button ends the flow: it reports 90204 with empty text and a null
					// bundle, then closes. Only back returns to the reset screen.
					resultListener.onComplete(90204, "", null);
				}
				dismiss();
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

			// Same cancel result as the reset dialog: code 90201, the email login type as request
			// tag, and the result JSON under "toyresult".
			NXToyResult result = new NXToyResult(90201, "user cancel", "user cancel");
			result.requestTag = NXToyLoginType.LoginTypeEmail.getValue();

			bundle.putString("toyresult", NXJsonUtil.toJsonString(result));
			resultListener.onComplete(result.errorCode, result.errorText, bundle);
		}

		dismiss();
	}

	@Override
	public void onBackPressed() {

		// Back does not report to the listener. It hands the listener on to a fresh reset dialog,
		// so the caller still gets a result from whichever screen finishes the flow.
		NPEmailResetPasswordDialog resetPasswordDialog = NPEmailResetPasswordDialog.newInstance(getActivity(), emailId, session);
		resetPasswordDialog.setResultListener(resultListener);
		resetPasswordDialog.showDialog(getActivity(), NPEmailResetPasswordSuccessDialog.TAG);
		dismiss();

	}

	public void setResultListener(NPEmailListener listener) {
		resultListener = listener;
	}

}
