/*
 * Shows a dialog for signing in with an account ID and password, with the ID optionally prefilled
 * from the arguments, and reports the outcome to a NXPProviderAuthenticationListener. createView
 * inflates NXPNexonLoginView, localizes its hints and labels with the stored locale, and wires
 * text listeners that enable the login button only while both fields hold text. A login click
 * copies the password into a char array, clears the field and calls signIn. signIn checks the
 * input, posts a request through NXToyRequestPostman and, on success, hands the ID and password to
 * the listener before dismissing. Back and close report a cancel failure unless a request is in
 * progress.
 */
package kr.co.callalin.android.sns.nxcom.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXCharUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core.util.NXToastUtil;
import com.callalin.npaccount.R;
import com.callalin.platform.auth.NXPProviderAuthenticationListener;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;

import java.util.Arrays;

import kr.co.callalin.android.sns.nxcom.ui.view.NXPNexonLoginView;
import kr.co.callalin.mdev.android.util.NXDeviceUtil;
import kr.co.callalin.mdev.android.util.NXLocalizedString;
import kr.co.callalin.mdev.android.view.NXInputEditView;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.auth.request.NXToyGetNexonSNByNXKLoginRequest;
import kr.co.callalin.toy.android.ui.NPDialogBase;

public class NXPNXComSignInDialog extends NPDialogBase {
	public static final String TAG = "NXPNXComSignInDialog";

	public static final String KEY_NEXON_ACCOUNT_ID = "key_nexon_id";
	public static final String KEY_TOY_RESULT = "toyresult";

	private NXPNexonLoginView nexonLoginView;
	private NXPProviderAuthenticationListener resultListener;
	private String localeCode;
	private NPNXComLoginDialog.NPNexonComDialogEvent eventHandler;

	/**
	 * Builds the dialog with a theme picked from the activity, and stores the ID to prefill in its
	 * arguments; createView reads that ID back under KEY_NEXON_ACCOUNT_ID.
	 */
	public static NXPNXComSignInDialog newInstance(Activity activity, String nexonAccountId) {
		NXPNXComSignInDialog dialog = new NXPNXComSignInDialog();

		Bundle args = new Bundle();
		args.putInt("android:theme", NXPNXComSignInDialog.getToyDefaultTheme(activity));

		args.putString(KEY_NEXON_ACCOUNT_ID, nexonAccountId);

		dialog.setArguments(args);

		return dialog;
	}

	public NXPNXComSignInDialog() {

	}

	@Override
	public View createView() {

		nexonLoginView = (NXPNexonLoginView) View.inflate(applicationContext, R.layout.nxp_nexon_login_view, null);
		localeCode = NXToyCommonPreferenceController.getInstance().getLocale();

		nexonLoginView.setIdEditHint(NXLocalizedString.getText(applicationContext, localeCode, R.string.nplogin_id_hint));
		nexonLoginView.setIdTextChangeListener(new NXInputEditView.NPTextChangedListener() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The login button follows both fields. With ID "abc" and an empty password it
				// stays disabled, and typing one password character enables it through the
				// password listener below.
				if (s.length() == 0) {
					nexonLoginView.setLoginButtonEnabled(false);
				} else if (!nexonLoginView.getPasswordText().isEmpty()) {
					nexonLoginView.setLoginButtonEnabled(true);
				} else {
					nexonLoginView.setLoginButtonEnabled(false);
				}
			}
		});
		nexonLoginView.setPasswordEditHint(NXLocalizedString.getText(applicationContext, localeCode, R.string.nplogin_pw_hint));
		nexonLoginView.setPasswordTextChangeListener(new NXInputEditView.NPTextChangedListener() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit to the password clears the error line, since setErrorMessage writes to
				// the password field, which shows every error from this dialog.
				nexonLoginView.setErrorMessage("");
				if (s.length() == 0) {
					nexonLoginView.setLoginButtonEnabled(false);
				} else if (!nexonLoginView.getIdText().isEmpty()) {
					nexonLoginView.setLoginButtonEnabled(true);
				} else {
					nexonLoginView.setLoginButtonEnabled(false);
				}
			}
		});




		// A missing or blank argument leaves the ID field empty.
		String nexonAccountId = getArguments().getString(KEY_NEXON_ACCOUNT_ID, "");
		if (NXStringUtil.isNotBlank(nexonAccountId)) {
			nexonLoginView.setIdText(nexonAccountId);
		}

		nexonLoginView.setLoginButton(NXLocalizedString.getText(applicationContext, localeCode, R.string.nplogin_login), new NXClickListener() {
			@Override
			protected void onSwallowClick(View v) {
				Context context = v.getContext();

				// Without a network the click ends with a toast, so no request is sent and the
				// password field keeps its text.
				if (!NXDeviceUtil.isAvailableNetwork(context)) {
					NXToastUtil.show(context, NXLocalizedString.getText(context, localeCode, R.string.npres_check_network), 0);
					return;
				}

				String nexonId = nexonLoginView.getIdText().trim();
				Editable passwordEditable = nexonLoginView.getPasswordTextEditable();

				if (passwordEditable == null) {
					ToyLog.e("EditText is null.");
					return;
				}

				// The password is taken as a char array and the field is cleared at once, so the
				// text leaves the edit view before the request. signIn zeroes the array on each
				// path where it holds characters.
				char[] password = NXCharUtil.getChars(passwordEditable);
				nexonLoginView.clearPasswordText();
				nexonLoginView.setErrorMessage("");

				signIn(nexonId, password);
			}
		});

		nexonLoginView.setSignUpVisibility(View.GONE);

		nexonLoginView.setSearchIdButton(NXLocalizedString.getText(applicationContext, localeCode, R.string.nplogin_searchid_btn), new NXClickListener() {
			@Override
			public void onSwallowClick(View v) {
				if (eventHandler != null) {
					eventHandler.onSearchID(getActivity());
				}
			}
		});

		nexonLoginView.setSearchPwButton(NXLocalizedString.getText(applicationContext, localeCode, R.string.nplogin_searchpw_btn), new NXClickListener() {
			@Override
			public void onSwallowClick(View v) {
				if (eventHandler != null) {
					eventHandler.onSearchPassword(getActivity());
				}
			}
		});

		nexonLoginView.setOnCloseButtonClickListener(new NXClickListener() {
			@Override
			public void onSwallowClick(View v) {
				onBackPressed();
			}
		});

		// Starts disabled even when an ID was prefilled, because no password has been typed yet.
		nexonLoginView.setLoginButtonEnabled(false);

		return nexonLoginView;
	}

	@Override
	public void onBackPressed() {
		// While a request is pending the progress dialog is showing, so back and close do nothing
		// and the listener never gets a cancel in the middle of a sign-in.
		if (!isShowingProgressDialog()) {
			if (resultListener != null) {
				resultListener.onFailure(90201, "user cancel");
			}
			super.onBackPressed();
		}
	}

	@Override
	public void dismiss() {

		// Clears both fields and drops the view reference before the base dismissal.
		if (nexonLoginView != null) {
			nexonLoginView.setIdText("");
			nexonLoginView.clearPasswordText();
			nexonLoginView = null;
		}

		super.dismiss();
	}

	public void setResultListener(NXPProviderAuthenticationListener resultListener) {
		this.resultListener = resultListener;
	}

	public void setEventHandler(NPNXComLoginDialog.NPNexonComDialogEvent eventHandler) {
		this.eventHandler = eventHandler;
	}

	private void signIn(final String id, final char[] password) {
		// The caller has already trimmed the ID, so "  " arrives here as "" and shows the need-ID
		// message. The password is zeroed because no request will use it.
		if (NXStringUtil.isNullOrBlank(id)) {
			nexonLoginView.setErrorMessage(NXLocalizedString.getText(applicationContext, localeCode, R.string.nplogin_need_id));
			if (NXCharUtil.isNotEmpty(password)) {
				// Reset password as '0' when some error occurred.
				Arrays.fill(password, (char) 0);
			}
			return;

		} else if (NXCharUtil.isNullOrEmpty(password)) {
			nexonLoginView.setErrorMessage(NXLocalizedString.getText(applicationContext, localeCode, R.string.nplogin_need_pw));
			return;
		}

		// The progress dialog stays up until onComplete, and that is what blocks onBackPressed in
		// the meantime.
		showProgressDialog();

		NXToyGetNexonSNByNXKLoginRequest request = new NXToyGetNexonSNByNXKLoginRequest(id, password);
		NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
			@Override
			public void onComplete(NXToyResult toyResult) {
				dismissProgressDialog();

				// On any error code the array is zeroed and the server's error text is shown. The
				// dialog stays open for another attempt, with an emptied password field.
				if (toyResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
					Arrays.fill(password, (char) 0);
					nexonLoginView.setErrorMessage(toyResult.errorText);
				} else {
					if (resultListener != null) {
						// Zeroing happens only after onSuccess returns, and dismiss comes after
						// that, so the listener runs while the dialog is still shown.
						NXPProviderAuthenticationInfo info = new NXPProviderAuthenticationInfo(NXToyLoginType.LoginTypeNXCom.getValue(), id, password);
						resultListener.onSuccess(info);
					}

					Arrays.fill(password, (char) 0);
					dismiss();
				}
			}
		});
	}
}
