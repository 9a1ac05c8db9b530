/*
 * Fills the pending screen for the locked state and reports cancellation as a locked-specific
 * cancel result. setView first runs the base setup, then sets the locked title and description,
 * the masked email, and the resend description with the day-based validity text. Resending mail
 * uses the inherited handler, which calls resetSecondPassword.
 */
package kr.co.callalin.toy.android.ui.secondpassword.presenter.pending;

import android.app.Activity;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.util.NXStringUtil;
import com.callalin.npaccount.R;

import kr.co.callalin.npaccount.secondpassword.constants.NXPSecondPasswordState;
import kr.co.callalin.npaccount.secondpassword.result.NXToySecondPasswordResult;
import kr.co.callalin.toy.android.ui.secondpassword.interfaces.contract.NXPSecondPasswordPendingContract;

public class NXPSecondPasswordLockPendingPresenter extends NXPSecondPasswordPendingPresenter {
	
	public NXPSecondPasswordLockPendingPresenter(Activity activity) {
		super(activity);
	}

	@Override
	public void setView(NXPSecondPasswordPendingContract.View view) {
		super.setView(view);
		pendingView.setTitle(localeManager.getString(R.string.npres_second_password_pending_view_title_text_locked));
		pendingView.setTopDescription(localeManager.getString(R.string.npres_second_password_pending_view_top_description_locked));

		// Masks the email with NXStringUtil.getMaskedEmail; getEmailId never returns null, so the
		// mask always receives a string.
		pendingView.setEmailId(NXStringUtil.getMaskedEmail(getEmailId()));

		String resendLinkText = localeManager.getString(R.string.npres_second_password_pending_view_resend_link_text);
		String limitDay = localeManager.getString(R.string.npres_second_password_pending_view_email_valid_time_day_text);
		// The day validity text is substituted into the resend description format. The link text
		// is passed separately as the span argument.
		String description = String.format(localeManager.getString(R.string.npres_second_password_pending_view_resend_description), limitDay);
		pendingView.setResendRegisteredEmailDescription(description,resendLinkText);

		pendingView.setResendText(localeManager.getString(R.string.npres_second_password_pending_view_resend_link_text));
	}

	@Override
	public void onCancel() {
		NXToySecondPasswordResult result = new NXToySecondPasswordResult(
				NXToyErrorCode.SECOND_PASSWORD_VERIFY_LOCKED_CANCELLED.getCode(),
				localeManager.getString(R.string.npres_second_password_error_message_Verify_cancel),
				localeManager.getString(R.string.npres_second_password_error_message_Verify_cancel));

		// Sets authStatus to the Locked value whatever the manager's current state is. The
		// listener is notified before the view is dismissed.
		result.result.authStatus = NXPSecondPasswordState.Locked.getValue();

		finishListener.onCancel(result);
		pendingView.onDismiss();
	}
}
