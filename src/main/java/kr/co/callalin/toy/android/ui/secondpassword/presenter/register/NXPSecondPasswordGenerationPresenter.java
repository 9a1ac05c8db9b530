/*
 * Handles first-time second-password registration. When the manager provides terms with a positive
 * id, their title is shown. Otherwise the terms section is hidden and marked as agreed. On submit,
 * the email format and then the password match are checked, and the user confirms the email in a
 * dialog. The email and password then go to the manager's registerSecondPassword, and the server
 * result is turned into field errors, a message box, or success with Processing status. Cancel
 * asks for confirmation and reports Unregistered status with the register-cancelled code.
 */
package kr.co.callalin.toy.android.ui.secondpassword.presenter.register;

import android.app.Activity;
import android.view.View;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToyTerm;
import com.callalin.npaccount.R;

import kr.co.callalin.npaccount.secondpassword.constants.NXPSecondPasswordState;
import kr.co.callalin.npaccount.secondpassword.result.NXToySecondPasswordResult;
import kr.co.callalin.toy.android.ui.secondpassword.interfaces.contract.NXPSecondPasswordRegisterContract;
import kr.co.callalin.toy.listener.NPListener;

public class NXPSecondPasswordGenerationPresenter extends NXPSecondPasswordRegisterPresenter{

	public NXPSecondPasswordGenerationPresenter(Activity activity){
		super(activity);
	}

	@Override
	public void setView(NXPSecondPasswordRegisterContract.View view){
		// The parent sets registerView and the shared hints. The terms handling below relies on
		// that view.
		super.setView(view);		
	
		registerView.setTitle(localeManager.getString(R.string.npres_second_password_register_view_title_text));
		
		NXToyTerm secondPasswordTerm = secondPasswordManager.getTerms();
		
		// Terms count only when they are present and termID is above zero. For example, a term
		// with termID 0 takes the else branch, so the layout is hidden and agreement is preset to
		// true.
		if(secondPasswordTerm != null && secondPasswordTerm.termID > 0){
			registerView.setTermsTitle(secondPasswordTerm.title);
		} else {
			registerView.setTermsLayoutVisibility(View.GONE);
			registerView.setTermsAgreementStatus(true);
		}
	}
	
	@Override
	public void onRegisterSecondPassword(final String emailId, final String password, String confirmPassword) {
		
		// The email is checked before the passwords, so a bad email shows only the email error.
		// Each helper sets its own field message.
		if(isInvalidEmailId(emailId)){			
			return;
		}
		
		if(isInvalidPassword(password, confirmPassword)){
			return;
		}

		showConfirmMessage(emailId,
							 new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {				
									
									// Both the typed email and the password are sent, unlike the
									// change flow, which sends only the password.
									secondPasswordManager.registerSecondPassword(emailId, password, new NPListener() {
										
										@Override
										public void onResult(NXToyResult result) {
											
											// Errors are routed the same way as in the change
											// presenter: inline for email or password rejections,
											// and a message box for other failures.
											if(result.errorCode == NXToyErrorCode.SECOND_PASSWORD_SERVER_ERROR_INVLIAD_EMAIL.getCode()){
												registerView.setEmailInvalidErrorMessage(localeManager.getString(R.string.npres_second_password_register_view_error_msg_email_invaild));
											}
											else if(result.errorCode == NXToyErrorCode.SECOND_PASSWORD_SERVER_ERROR_INVALID_PASSWORD.getCode()){
												registerView.setPasswordInvalidErrorMessage(localeManager.getString(R.string.npres_second_password_register_view_error_msg_password_invalid));
											}
											else if(result.errorCode != NXToyErrorCode.SUCCESS.getCode()){
												showMessageBox(result.errorText, null, null);
											}
											/**
											 * Registration started; report success with Processing status
											 */
											else{												
												
												NXToySecondPasswordResult secondPasswordResult = new NXToySecondPasswordResult(NXToyErrorCode.SUCCESS.getCode(), "", "");										
												secondPasswordResult.result.authStatus = NXPSecondPasswordState.Processing.getValue();
												
												// Success is reported right away, with no extra
												// acknowledgement dialog.
												onSuccess(secondPasswordResult);
											}
										}
									});
								}
					});
		
	}
	
	@Override
	public void onCancel() {
		
		// The register-cancelled code is used here, rather than the set-cancelled code used by the
		// change presenter.
		final NXToySecondPasswordResult secondPasswordResult = new NXToySecondPasswordResult(NXToyErrorCode.SECOND_PASSWORD_VERIFY_REGISTER_CANCELLLED.getCode(),
																							localeManager.getString(R.string.npres_second_password_error_message_Verify_cancel),
																							localeManager.getString(R.string.npres_second_password_error_message_Verify_cancel));

		secondPasswordResult.result.authStatus = NXPSecondPasswordState.Unregistered.getValue();
		
		// Confirming closes the screen with the cancel result. The empty negative listener, also
		// used for a back-press cancel, leaves the form open.
		showMessageBox(localeManager.getString(R.string.npres_second_password_register_cancel_msg), 
				new View.OnClickListener() {
	             @Override
	             public void onClick(View view) {
	            	 finishListener.onCancel(secondPasswordResult);
	            	 registerView.onDismiss();
	             }
	         },  
	    		new View.OnClickListener() {				
	    		@Override
				public void onClick(View view) {	    			
					
				}
			});		
	}
}
