/*
 * Lets the user create an email account by choosing a password for an email passed in, then signs
 * up and fills the login session. createView parses the session argument, fills the view, and ties
 * the keyboard's done action and the sign-up button to onSignUp; the terms link opens a web
 * dialog. onSignUp checks the password length and posts the sign-up request. Its callback writes
 * the returned tokens into the session field, records pending authentication data for two account
 * states, then reports to the result listener or shows a toast. The listener must be set before
 * close, back or any result, since those paths call it directly.
 */
package kr.co.callalin.android.sns.email.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.locale.NXLocale;
import com.callalin.core.preference.NXToyCommonPreferenceController;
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
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;

import kr.co.callalin.android.sns.email.NPEmailListener;
import kr.co.callalin.android.sns.email.ui.view.NXPEmailLoginSignUpView;
import kr.co.callalin.android.sns.email.util.NPLocalizedStringWrapper;
import kr.co.callalin.mdev.android.view.NXInputEditView;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.auth.request.NXToySignUpNPAARequest;
import kr.co.callalin.npaccount.auth.request.model.NXToySignInRequestOptionalBody;
import kr.co.callalin.npaccount.auth.result.NXToyLoginResult;
import kr.co.callalin.toy.android.ui.NPDialogBase;

public class NPEmailSignUpDialog extends NPDialogBase {

	public static final String TAG = "NPEmailSignUpDialog";

	public static final String KEY_EMAIL_ID = "emailId";
	public static final String KEY_SESSION = "session";

	private NPLocalizedStringWrapper stringWrapper;
	private NXPEmailLoginSignUpView emailLoginSignUpView;

	private String emailId;

	/**
	 * Starts as the parsed session argument or an empty one, and is filled in by the sign-up
	 * callback before being serialized into the result bundle.
	 */
	private NXToySession session;

	private NPEmailListener resultListener;

	public static NPEmailSignUpDialog newInstance(Activity activity, String emailId, String session) {

		NPEmailSignUpDialog dialog = new NPEmailSignUpDialog();

		Bundle args = new Bundle();
		args.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity));
		args.putString(KEY_EMAIL_ID, emailId);
		args.putString(KEY_SESSION, session);

		dialog.setArguments(args);

		return dialog;
	}

	@Override
	public View createView() {

		emailLoginSignUpView = (NXPEmailLoginSignUpView) View.inflate(applicationContext, R.layout.nxp_email_login_signup_npemail_signup_view, null);

		setSession(getArguments().getString(KEY_SESSION));
		emailId = getArguments().getString(KEY_EMAIL_ID);

		stringWrapper = new NPLocalizedStringWrapper(applicationContext);

		emailLoginSignUpView.setTitle(stringWrapper.getString(R.string.np_email_sign_up_title));
		emailLoginSignUpView.setDescriptionText(stringWrapper.getString(R.string.np_email_login_create_desc_msg));
		emailLoginSignUpView.setIdText(emailId);
		// Sign-up starts disabled, and the text listener below enables it once the field holds at
		// least one character.
		emailLoginSignUpView.setLoginButtonEnabled(false);
		emailLoginSignUpView.setEditHint(stringWrapper.getString(R.string.np_email_login_create_password_input_hint));

		emailLoginSignUpView.setEditListener(new NXInputEditView.NPTextChangedListener() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				int length = s.length();
				if (length > 0) {
					emailLoginSignUpView.setLoginButtonEnabled(true);
				} else {
					// Clearing the field also clears any length warning left by an earlier
					// attempt.
					emailLoginSignUpView.setErrorMessage("");
					emailLoginSignUpView.setLoginButtonEnabled(false);
				}
			}
		});

		emailLoginSignUpView.setEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				switch (actionId) {
					// The done action calls onSignUp whatever the button state, so an empty
					// password reaches the length check there and gets the warning. Returning true
					// consumes the action; other actions return false.
					case EditorInfo.IME_ACTION_DONE : {
						onSignUp();
					}
						return true;

					default :
						break;
				}

				return false;
			}

		});

		// The link opens the terms page chosen by showTerms.
		emailLoginSignUpView.setTermsPolicyTextView(stringWrapper.getString(R.string.np_login_terms_and_policy), new NXClickListener() {

			@Override
			public void onSwallowClick(View view) {
				showTerms();

			}
		});

		emailLoginSignUpView.setSignUpButton(stringWrapper.getString(R.string.np_btn_signup), new NXClickListener() {

			@Override
			public void onSwallowClick(View v) {
				onSignUp();
			}
		});

		emailLoginSignUpView.setOnCloseButtonClickListener(new NXClickListener() {

			@Override
			protected void onSwallowClick(View view) {

				onCloseBtnClick(view);
			}
		});

		emailLoginSignUpView.setOnBackButtonClickListener(new NXClickListener() {

			@Override
			protected void onSwallowClick(View view) {

				onBackBtnClick(view);
			}
		});

		return emailLoginSignUpView;
	}

	public void onBackBtnClick(View v) {

		onBackPressed();
	}

	public void onCloseBtnClick(View v) {
		Bundle bundle = new Bundle();

		// Same cancel result as in the reset dialogs: code 90201, the email login type as request
		// tag, and the result JSON under "toyresult".
		NXToyResult result = new NXToyResult(90201, "user cancel", "user cancel");
		result.requestTag = NXToyLoginType.LoginTypeEmail.getValue();

		bundle.putString("toyresult", NXJsonUtil.toJsonString(result));
		resultListener.onComplete(result.errorCode, result.errorText, bundle);
		dismiss();
	}

	@Override
	public void onBackPressed() {

		// Progressbar 가 동작중일때는 ResultListener 를 호출하지 않고 종료하지 않는다
		if (progressDialog.isShowing() == false) {

			// Back reports 90204 with a null bundle, while close sends the result JSON.
			resultListener.onComplete(90204, "user cancel(onClickBackButton)", null);
			super.onBackPressed();

		}
	}

	public void setResultListener(NPEmailListener listener) {
		resultListener = listener;
	}

	private void onSignUp() {

		final String password = emailLoginSignUpView.getPasswordText();

		// Passwords of five characters or fewer are rejected locally with a warning, and no
		// request is sent. For example, "abc12" (length 5) shows the warning, while "abc123"
		// (length 6) goes on to the server.
		if (password.length() <= 5) {
			emailLoginSignUpView.setErrorMessage(stringWrapper.getString(R.string.np_email_login_password_length_warning_msg));

		} else {

			// Read from the arguments again; it holds the same value createView stored in the
			// emailId field.
			final String emailId = getArguments().getString(KEY_EMAIL_ID);

			emailLoginSignUpView.setErrorMessage("");
			progressDialog.show();

			if (null != emailId && null != password) {

				// The sign-in optional body is built from the current activity and the same email.
				final NXToySignUpNPAARequest request = new NXToySignUpNPAARequest(emailId, password, new NXToySignInRequestOptionalBody(getActivity(), emailId, null));

				NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {

					@Override
					public void onComplete(NXToyResult result) {
						if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
							NXToyLoginResult loginResult = (NXToyLoginResult) result;
							NXToyLoginResult.ResultSet resultSet = loginResult.result;

							// The session is updated before the bundle below is built, so the
							// "toysession" JSON carries the new npSN, token and UM key along with
							// the email login type, account id and email id.
							session.setNpsn(resultSet.npSN);
							session.setNPToken(resultSet.npToken);
							session.setUMKey(resultSet.umKey);
							session.setType(NXToyLoginType.LoginTypeEmail.getValue());
							session.setAccountId(emailId);
							session.setEmailId(emailId);
						}

						NXToyErrorCode errorcode = NXToyErrorCode.convertIntErrorCodeToEnumErrorCode(result.errorCode);

						// For these two codes, the email and password are stored on the session as
						// pending authentication info; every other code leaves that unchanged.
						switch (errorcode) {
							case WITHDRAWAL_PROCESSING_BY_THE_USER :
							case USING_NPSN_USER_NEED_RESOLVE :
							{
								NXPProviderAuthenticationInfo info = new NXPProviderAuthenticationInfo(NXToyLoginType.LoginTypeEmail.getValue(), emailId, password, emailId);
								session.setPendingAuthInfo(info);
							}
								break;
							default :
								break;
						}

						// The progress dialog is closed before any branch, so back presses work
						// again whether the call succeeded or not.
						progressDialog.dismiss();
						Bundle bundle = new Bundle();

						int code = result.errorCode;
						String text = result.errorText;

						// Success sends the session and result JSON, then closes. The three
						// account-state codes send only the result JSON and also close. Every
						// other code keeps the dialog open with a toast, so the user can edit the
						// password and retry.
						if (code == NXToyErrorCode.SUCCESS.getCode()) {
							bundle.putString("toysession", NXJsonUtil.toJsonString(session));
							bundle.putString("toyresult", NXJsonUtil.toJsonString(result));
							resultListener.onComplete(code, text, bundle);
							dismiss();
						} else if (code == NXToyErrorCode.WITHDRAWAL_PROCESSING_BY_THE_USER.getCode() ||
									code == NXToyErrorCode.USING_NPSN_USER_NEED_RESOLVE.getCode() ||
									code == NXToyErrorCode.USING_NPSN_USER.getCode())
						{
							bundle.putString("toyresult", NXJsonUtil.toJsonString(result));
							resultListener.onComplete(result.errorCode, result.errorText, bundle);
							dismiss();

						}
						else {
							showToastMessage(result.errorText);
						}
					}

				});
			} else {

				showToastMessage("ID or password error");
			}
		}

	}

	private void showTerms() {

		// The terms code comes from the app's manifest meta-data key
		// "NPUILoginEmailSignupTermsCode" when present. An unknown package name or an absent key
		// leaves it null.
		String code = null;
		try {

			Context context = getActivity();
			String name = context.getPackageName();

			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(name, PackageManager.GET_META_DATA);
			Bundle aBundle = ai.metaData;
			if (aBundle != null) {
				code = aBundle.getString("NPUILoginEmailSignupTermsCode");
			}

		} catch (PackageManager.NameNotFoundException e) {
		}

		// Without a manifest value, the code depends on the stored locale: JA_JP gives "2" and any
		// other locale gives "3".
		if (NXStringUtil.isNull(code)) {
			// 기본 약관 값이 진입됨. 일본과 그 외 로컬에 따라서...
			NXLocale.LOCALE locale = NXLocale.getLocaleCode(NXToyCommonPreferenceController.getInstance().getLocale());
			if (locale == NXLocale.LOCALE.JA_JP) {
				code = "2";
			} else {
				code = "3";
			}
		}

		// The URL is the page server address plus "/term/" and the code. For example, with no
		// meta-data and a non-Japanese locale, it ends in "/term/3".
		String url = NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.Page).getUrl() + "/term/" + code;

		NPEmailWebDialog termsDialog = NPEmailWebDialog.newInstance(getActivity(), url);
		termsDialog.showDialog(getActivity(), "NPEmailWebDialog");
	}

	private void showToastMessage(final String errorText) {

		Activity activity = getActivity();
		// Once the dialog has no activity the message is dropped. Otherwise it is posted to the UI
		// thread, because it is also called from the request callback.
		if (activity == null) {
			return;
		}

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				NXToastUtil.show(applicationContext, errorText, Toast.LENGTH_LONG);
			}
		});
	}

	private void setSession(String args) {
		// If NXStringUtil.isNotNull rejects the argument, a fresh session is created, so the
		// sign-up callback can always write into session.
		if (NXStringUtil.isNotNull(args)) {
			session = NXJsonUtil.fromObject(args, NXToySession.class);
		} else {
			session = new NXToySession();
		}
	}

}
