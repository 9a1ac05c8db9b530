/*
 * Fills the pending screen for the register state and overrides both cancel and resend. Unlike the
 * lock and reset presenters, it shows the email unmasked and picks the validity text according to
 * whether the second password is required. Cancelling reports a cancel result when it is required
 * and a success otherwise. Resending goes through sendSecondPasswordRegisteredEmail instead of the
 * base resetSecondPassword call.
 */
package kr.co.callalin.toy.android.ui.secondpassword.presenter.pending;

import android.app.Activity;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.npaccount.R;

import kr.co.callalin.npaccount.secondpassword.constants.NXPSecondPasswordState;
import kr.co.callalin.npaccount.secondpassword.result.NXToySecondPasswordResult;
import kr.co.callalin.toy.android.ui.secondpassword.interfaces.contract.NXPSecondPasswordPendingContract;
import kr.co.callalin.toy.listener.NPListener;

public class NXPSecondPasswordRegisterPendingPresenter extends NXPSecondPasswordPendingPresenter {

	public NXPSecondPasswordRegisterPendingPresenter(Activity activity) {
		super(activity);
	}

	@Override
	public void setView(NXPSecondPasswordPendingContract.View view) {
		super.setView(view);

		pendingView.setTitle(localeManager.getString(R.string.npres_second_password_pending_view_title_text_register));
		pendingView.setTopDescription(localeManager.getString(R.string.npres_second_password_pending_view_top_description_register));

		pendingView.setEmailId(getEmailId());

		String resendLinkText = localeManager.getString(R.string.npres_second_password_pending_view_resend_link_text);

		// When isRequired is true the day text is used, otherwise the hour text; either one is
		// substituted into the resend description format.
		String limitDay = secondPasswordManager.isRequired() ? localeManager.getString(R.string.npres_second_password_pending_view_email_valid_time_day_text) : localeManager.getString(R.string.npres_second_password_pending_view_email_valid_time_hour_text);
		String description = String.format(localeManager.getString(R.string.npres_second_password_pending_view_resend_description), limitDay);
		pendingView.setResendRegisteredEmailDescription(description,resendLinkText);

		pendingView.setResendText(localeManager.getString(R.string.npres_second_password_pending_view_resend_link_text));
	}

	@Override
	public void onCancel() {
		// Required case: leaving is reported through onCancel with the processing-cancelled code,
		// using the cancel message for both message fields.
		if( secondPasswordManager.isRequired() ) {
			NXToySecondPasswordResult result = new NXToySecondPasswordResult(
					NXToyErrorCode.SECOND_PASSWORD_VERIFY_PROCESSING_CANCELLED.getCode(),
					localeManager.getString(R.string.npres_second_password_error_message_Verify_cancel),
					localeManager.getString(R.string.npres_second_password_error_message_Verify_cancel));

			result.result.authStatus = NXPSecondPasswordState.Processing.getValue();

			finishListener.onCancel(result);
			pendingView.onDismiss();
		} else {
			// Not-required case: the listener's onSuccess receives a SUCCESS code with empty
			// messages. Both branches set authStatus to Processing and dismiss the view after
			// notifying the listener.
			NXToySecondPasswordResult result = new NXToySecondPasswordResult(
					NXToyErrorCode.SUCCESS.getCode(),
					"",
					"");

			result.result.authStatus = NXPSecondPasswordState.Processing.getValue();

			finishListener.onSuccess(result);
			pendingView.onDismiss();
		}
	}

	@Override
	public void onResendEmail() {
		secondPasswordManager.sendSecondPasswordRegisteredEmail( new NPListener() {
			@Override
			public void onResult(NXToyResult result) {
				// Result handling matches the base resend: the success text on SUCCESS, otherwise
				// the resend-fail text, shown with no button handlers.
				String resultMessage = localeManager.getString(R.string.npres_second_password_pending_view_resend_success_text);
				if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
					resultMessage = localeManager.getString(R.string.npres_second_password_error_message_register_resend_mail_fail);
				}
				showMessageBox(resultMessage, null, null);
			}
		});
	}
}
