/*
 * Shows a dialog in which the user enters a current password and a new password twice, then posts
 * an NXPSendResetPasswordForSUserRequest for the email id passed to newInstance. createView wires
 * the buttons; the reset button checks the inputs locally before
 * sendChangePasswordForUnprotectSMode runs the request behind a progress dialog. Every exit
 * (cancel, close or success) reports through invokeResult, which calls the listener at most once.
 * Password copies are char arrays that are zero-filled once they are no longer needed.
 */
package kr.co.callalin.android.sns.nxarena.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXCharUtil;
import com.callalin.npaccount.R;

import java.util.Arrays;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.nxarena.api.request.NXPSendResetPasswordForSUserRequest;
import kr.co.callalin.android.sns.nxarena.ui.view.NXPArenaChangePasswordView;
import kr.co.callalin.android.sns.nxarena.util.NXPArenaUtil;
import kr.co.callalin.mdev.android.util.NXLocalizedString;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.toy.android.ui.NPDialogBase;

public class NXPArenaChangePasswordDialog extends NPDialogBase {

	public static final String TAG = "NXPArenaChangePasswordDialog";

	private static final String KEY_PROTECT_MODE = "mode";

	private NXPArenaChangePasswordView changePasswordView;

	/**
	 * A one-shot callback: invokeResult clears it after the first delivery, so later exits report
	 * nothing.
	 */
	private NPAuthListener resultListener;

	/**
	 * The email id is saved in the arguments under "KEY_EMAIL_ID", and the reset click and the
	 * success bundle later read it back.
	 */
	public static NXPArenaChangePasswordDialog newInstance(Activity activity, int mode, String emailId) {
		NXPArenaChangePasswordDialog dialog = new NXPArenaChangePasswordDialog();
		Bundle bundle = new Bundle();
		bundle.putInt("android:theme", getToyDefaultTheme(activity));
		bundle.putInt(KEY_PROTECT_MODE, mode);
		bundle.putString("KEY_EMAIL_ID", emailId);
		dialog.setArguments(bundle);

		return dialog;
	}

	@Override
	public View createView() {
		changePasswordView = (NXPArenaChangePasswordView) View.inflate(applicationContext, R.layout.nxp_nexon_arena_change_password_view, null);
		changePasswordView.setBackButtonListener(new NXClickListener() {
			@Override protected void onSwallowClick(View v) {
				onBackPressed();
			}
		});
		changePasswordView.setCloseButtonListener(new NXClickListener() {
			@Override protected void onSwallowClick(View v) {
				onPressCloseButton();
			}
		});
		changePasswordView.setResetPasswordButtonListener(new NXClickListener() {
			@Override protected void onSwallowClick(View v) {
				Context context = v.getContext();
				String language = NXToyCommonPreferenceController.getInstance().getLocale();
				// The checks run in order and stop at the first failure: an empty current
				// password, then a new password under 8 characters, then a confirmation under 8
				// characters. For example, a 7-character new password stops at the second check,
				// and nothing is sent.
				if (changePasswordView.getCurrentPasswordLength() <= 0) {
					changePasswordView.setPasswordErrorMessage(NXLocalizedString.getText(context, language, R.string.npres_auth_arena_need_pw));

				} else if (changePasswordView.getPasswordLength() < 8) {
					changePasswordView.setPasswordErrorMessage(NXLocalizedString.getText(context, language, R.string.npres_auth_arena_need_pw_length_less_than_eight));

				} else if (changePasswordView.getConfirmPasswordLength() < 8) {
					changePasswordView.setConfirmPasswordErrorMessage(NXLocalizedString.getText(context, language, R.string.npres_auth_arena_need_pw_length_less_than_eight));

				} else {
					Editable passwordEdt = changePasswordView.getPasswordTextEditable();
					Editable confirmPasswordEdt = changePasswordView.getConfirmPasswordTextViewTextEditable();
					Editable currentPasswordEdt = changePasswordView.getCurrentPasswordTextEditable();
					// If any Editable is missing, the only action is a log entry, so the click
					// does nothing visible.
					if (passwordEdt == null || confirmPasswordEdt == null || currentPasswordEdt == null) {
						ToyLog.e("EditText is null.");

					} else {
						char[] password = NXCharUtil.getChars(passwordEdt);
						char[] confirmPassword = NXCharUtil.getChars(confirmPasswordEdt);
						if (!NXCharUtil.equals(password, confirmPassword)) {
							changePasswordView.setConfirmPasswordErrorMessage(NXLocalizedString.getText(context, NXToyCommonPreferenceController.getInstance().getLocale(), R.string.npres_auth_arena_passwords_do_not_match));
							// Both copies are wiped on a mismatch because nothing else will use
							// them.
							Arrays.fill(password, '\0');
							Arrays.fill(confirmPassword, '\0');

						} else {
							// Only the confirmation copy is wiped here; password and
							// currentPassword go on to the request and are wiped in its
							// onComplete.
							Arrays.fill(confirmPassword, '\0');
							char[] currentPassword = NXCharUtil.getChars(currentPasswordEdt);
							// The email id is trimmed and defaults to "" when the argument is
							// absent.
							String emailId = getArguments().getString("KEY_EMAIL_ID", "").trim();
							sendChangePasswordForUnprotectSMode(emailId, currentPassword , password);
						}
					}
				}
			}
		});
		changePasswordView.setCancelButtonListener(new NXClickListener() {
			@Override protected void onSwallowClick(View v) {
				onBackPressed();
			}
		});
		// The reset button starts disabled; this dialog never enables it itself.
		changePasswordView.setResetPasswordButtonEnabled(false);

		return changePasswordView;
	}

	@Override
	public void onBackPressed() {
		// Ignored while a request is in flight, so the user cannot cancel in the middle of a
		// request; otherwise it reports 90201 before closing.
		if (!progressDialog.isShowing()) {
			invokeResult(90201, "user cancel", new Bundle());
			super.onBackPressed();
		}
	}

	public void setResultListener(NPAuthListener listener) {
		resultListener = listener;
	}

	/**
	 * Works like back, but reports 90203 and dismisses directly instead of going through the base
	 * back handling.
	 */
	private void onPressCloseButton() {
		if (!isShowingProgressDialog()) {
			invokeResult(90203, "user close", new Bundle());
			dismiss();
		}
	}

	/**
	 * The progress dialog stays up until onComplete; while it shows, back and close do nothing.
	 */
	private void sendChangePasswordForUnprotectSMode(String emailId, char[] curPassword, char[] newPassword) {
		showProgressDialog();
		String language = NXToyCommonPreferenceController.getInstance().getLocale();
		NXPSendResetPasswordForSUserRequest request = new NXPSendResetPasswordForSUserRequest(emailId, curPassword, newPassword, language);
		NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
			@Override
			public void onComplete(NXToyResult result) {
				dismissProgressDialog();
				// All three fields are cleared and both arrays zeroed whatever the outcome, so
				// after an error the user must type everything again.
				changePasswordView.clearCurrentPasswordText();
				changePasswordView.clearPasswordText();
				changePasswordView.clearConfirmPasswordText();
				Arrays.fill(curPassword, '\0');
				Arrays.fill(newPassword, '\0');
				// Wrong-password and password-in-use errors are shown inline on the matching
				// field; other failures raise an alert. In every failure case the dialog stays
				// open and the listener is not called.
				if (result.errorCode == NXToyErrorCode.ARENA_AUTH_WRONG_PASSWORD.getCode()) {
					changePasswordView.setCurrentPasswordErrorMessage(result.errorText);

				} else if (result.errorCode == NXToyErrorCode.ARENA_AUTH_PASSWORD_CURRENTLY_IN_USE.getCode()) {
					changePasswordView.setConfirmPasswordErrorMessage(result.errorText);

				} else if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
					NXPArenaUtil.showErrorAlert(getActivity(), result.errorText);

				} else {
					// On success only, the email id goes back to the listener and the dialog
					// closes.
					Bundle bundle = new Bundle();
					bundle.putString("KEY_EMAIL_ID", emailId);
					invokeResult(result.errorCode, result.errorText, bundle);
					dismiss();
				}
			}
		});
	}

	/**
	 * Clearing the listener after the call makes delivery one-time: if a success result has
	 * already been delivered, a later close reaches no listener.
	 */
	private void invokeResult(int resultCode, String resultMessage, Bundle bundle) {
		if(resultListener != null) {
			resultListener.onResult(resultCode, resultMessage, bundle);
			resultListener = null;
		}
	}
}
