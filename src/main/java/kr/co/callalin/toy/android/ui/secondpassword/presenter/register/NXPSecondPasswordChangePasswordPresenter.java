/*
 * Handles changing an existing second password by adapting the shared register presenter: the
 * title is fixed, the email field is locked, and the terms section is hidden and treated as
 * agreed. On submit, only the two passwords are compared, since the email cannot be edited here.
 * The user then confirms the email in a dialog, and the manager's setSecondPassword is called.
 * Server error codes become field errors or a message box. Success shows a confirmation whose
 * button reports Registered status. Cancel asks first, then reports Reset status. setView must run
 * before submit or cancel, because both callbacks use registerView.
 */
package kr.co.callalin.toy.android.ui.secondpassword.presenter.register;

import android.app.Activity;
import android.view.View;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.npaccount.R;

import kr.co.callalin.npaccount.secondpassword.constants.NXPSecondPasswordState;
import kr.co.callalin.npaccount.secondpassword.result.NXToySecondPasswordResult;
import kr.co.callalin.toy.android.ui.secondpassword.interfaces.contract.NXPSecondPasswordRegisterContract;
import kr.co.callalin.toy.listener.NPListener;

public class NXPSecondPasswordChangePasswordPresenter extends NXPSecondPasswordRegisterPresenter{

	public NXPSecondPasswordChangePasswordPresenter(Activity activity){
		
		super(activity);
	}

	@Override
	public void setView(NXPSecondPasswordRegisterContract.View view) {
		
		// The parent assigns registerView and fills in the common hints first, so the title set
		// below replaces the default and the calls after it have a view to work on.
		super.setView(view);
		
		registerView.setTitle(localeManager.getString(R.string.npres_second_password_register_view_change_password_title_text));
		registerView.setEmailTextEditable(false);
		
		// The terms are hidden and marked as agreed, the same handling the generation presenter
		// uses when no terms are configured.
		registerView.setTermsLayoutVisibility(View.GONE);
		registerView.setTermsAgreementStatus(true);
	}

	@Override
	public void onCancel() {
		// The result is built before the dialog opens so the click listener can capture it. The
		// same localized text fills both message arguments.
		final NXToySecondPasswordResult secondPasswordResult = new NXToySecondPasswordResult(NXToyErrorCode.SECOND_PASSWORD_VERIFY_SET_CANCELLED.getCode(),
																							localeManager.getString(R.string.npres_second_password_error_message_Verify_cancel),
																							localeManager.getString(R.string.npres_second_password_error_message_Verify_cancel));	
		
		// Reset status tells callers that a change was abandoned, while cancelling a first
		// registration reports Unregistered.
		secondPasswordResult.result.authStatus = NXPSecondPasswordState.Reset.getValue();
		
		String message = localeManager.getString(R.string.npres_second_password_register_cancel_msg);
		
		// Only the positive button reports the cancel and closes the screen. The empty negative
		// listener keeps the user on the form, and showMessageBox also routes a back-press cancel
		// to it.
		showMessageBox(message, 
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
	
	@Override
	public void onRegisterSecondPassword(final String emailId, final String password, String confirmPassword) {
		
		// isInvalidPassword has already shown the field error when it returns true, so this method
		// just stops.
		if(isInvalidPassword(password, confirmPassword)){
			return;
		}
		
		// Nothing is sent until the user presses the confirm button in the email dialog.
		showConfirmMessage(emailId,
							new View.OnClickListener() {		
							@Override
							public void onClick(View view) {
								
								// Only the password goes to the manager. The email shown in the
								// confirm dialog is not passed along.
								secondPasswordManager.setSecondPassword(password, new NPListener() {						
									@Override
									public void onResult(NXToyResult result) {
																				
										// Email and password rejections from the server are shown
										// inline on their fields, and the form stays open for
										// another try.
										if(result.errorCode == NXToyErrorCode.SECOND_PASSWORD_SERVER_ERROR_INVLIAD_EMAIL.getCode()){
											registerView.setEmailInvalidErrorMessage(localeManager.getString(R.string.npres_second_password_register_view_error_msg_email_invaild));
										}
										else if(result.errorCode == NXToyErrorCode.SECOND_PASSWORD_SERVER_ERROR_INVALID_PASSWORD.getCode()){
											registerView.setPasswordInvalidErrorMessage(localeManager.getString(R.string.npres_second_password_register_view_error_msg_password_invalid));
										}
										else if(result.errorCode != NXToyErrorCode.SUCCESS.getCode()){
											// Any other failure shows the server's own error text
											// in a box with no listeners, so closing it does
											// nothing else.
											showMessageBox(result.errorText, null, null);
										}
										/**
										 * Show the password change success message, then report success with Registered status
										 */
										else{
											showMessageBox(localeManager.getString(R.string.npres_second_password_register_successed_change_password_confirm_message),
													 new View.OnClickListener() {										
													 @Override
													 public void onClick(View view) {
														 
														// This new success result replaces the server result
														// that the inner name hides, and its messages are
														// empty.
														final NXToySecondPasswordResult result =  new NXToySecondPasswordResult(NXToyErrorCode.SUCCESS.getCode(), "", "");
														
														result.result.authStatus = NXPSecondPasswordState.Registered.getValue();
														// onSuccess notifies finishListener and then
														// dismisses the view.
														onSuccess(result);
													 }
													}, null);
										}									
									}
								});							
								
							
							}

						});
	}	
}
