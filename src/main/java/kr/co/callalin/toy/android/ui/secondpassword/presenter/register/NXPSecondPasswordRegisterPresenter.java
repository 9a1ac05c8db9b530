/*
 * Holds the state and helpers shared by the generation and change presenters: the activity, the
 * manager and locale singletons, the bound view, a status snapshot and the finish listener. The
 * constructor takes the status and singletons. setView binds the view and fills in the common
 * text, and setActionListener must be called before any result is reported, because onSuccess and
 * onFail call finishListener without a null check. Subclasses supply submit and cancel, and they
 * use the validation helpers and the two dialog builders here. Each dialog and view call depends
 * on registerView being set, so it is only valid after setView.
 */
package kr.co.callalin.toy.android.ui.secondpassword.presenter.register;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.session.model.NXToyTerm;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXStringUtil;
import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.secondpassword.NXPSecondPasswordManager;
import kr.co.callalin.npaccount.secondpassword.constants.NXPSecondPasswordState;
import kr.co.callalin.npaccount.terms.NXPTermsManager;
import kr.co.callalin.toy.android.ui.common.NXPAlertDialog;
import kr.co.callalin.toy.android.ui.secondpassword.interfaces.NXPActionListener;
import kr.co.callalin.toy.android.ui.secondpassword.interfaces.contract.NXPSecondPasswordRegisterContract;

abstract class NXPSecondPasswordRegisterPresenter implements NXPSecondPasswordRegisterContract.Presenter{

	public Activity activity;
	
	public NXPSecondPasswordManager secondPasswordManager;
	
	public NXPSecondPasswordRegisterContract.View registerView;
	
	/**
	 * This is a snapshot taken in the constructor. Later changes in the manager are not seen here.
	 */
	public NXPSecondPasswordState status;
	
	/**
	 * Stays null until setActionListener runs. Success, failure and cancel paths all call it.
	 */
	public NXPActionListener finishListener;
	
	public NXToyLocaleManager localeManager;
	
	public NXPSecondPasswordRegisterPresenter(Activity activity){
		
		this.activity = activity;
		
		secondPasswordManager = NXPSecondPasswordManager.getInstance();
		
		status = secondPasswordManager.getStatus();
		
		localeManager = NXToyLocaleManager.getInstance();
	}
	
	@Override
	public void setView(NXPSecondPasswordRegisterContract.View view) {		
		registerView = view;	
		// The view gets a reference back to this presenter so its input events reach the
		// subclass's onRegisterSecondPassword and onCancel.
		registerView.setPresenter(this);
		
		registerView.setEmailId(getEmailId());
		registerView.setEmailInputEditTextHint(localeManager.getString(R.string.npres_second_password_register_view_input_email_hint));
		registerView.setPasswordInputEditTextHint(localeManager.getString(R.string.npres_second_password_register_view_input_password_hint));
		registerView.setConfirmPasswordInputEditTextHint(localeManager.getString(R.string.npres_second_password_register_view_input_confirm_password_hint));	
		registerView.setConfirmButtonText(localeManager.getString(R.string.npres_second_password_register_view_register_button_text));
	}
	
	@Override
	public String getEmailId() {
		
		// The email comes from the manager first, then from the session, and falls back to "" so
		// the view never receives null.
		String emailId = secondPasswordManager.getEmailId();
		
		if(NXStringUtil.isNull(emailId)){
			
			emailId = NXToySessionManager.getInstance().getSession().getEmailId();
		}	

		if(NXStringUtil.isNull(emailId)){
			emailId = "";
		}
		
		return emailId;
	}
	
	@Override
	public NXPSecondPasswordState getStatus() {
		
		return status;
	}
	
	@Override
	public void setActionListener(NXPActionListener listener) {
		
		finishListener = listener;
	}
	
	/**
	 * If the registration is successful, the integrated SDK will receive a callback to complete the registration process
	 */
	@Override
	public void onSuccess(NXToyResult result){
		// The listener is told first and the view is dismissed after. Both happen on every
		// success, so each call closes the screen.
		finishListener.onSuccess(result);
		registerView.onDismiss();
	}	
	
	/**
	 * If the registration fails, the registration process is stopped and the integration SDK is notified of the result.
	 */
	@Override
	public void onFail(NXToyResult result){
		finishListener.onFail(result);
		registerView.onDismiss();
	}
	
	/**
	 * Shows the terms detail screen
	 */
	@Override
	public void showTerms() {
		
		NXToyTerm secondPasswordTerm = secondPasswordManager.getTerms();
			
		// Only null is checked here, so a term with termID 0 is still passed to showTermsDetail.
		// The generation presenter hides the link in that case.
		if(secondPasswordTerm == null){
			ToyLog.d("There are no terms set in the second password of Toy Console");
			return;
		}
		
		NXPTermsManager.getInstance().showTermsDetail(activity, secondPasswordTerm.termID);
	}

	/**
	 * Display Alert Dialog
	 */
	@Override
	public void showMessageBox(String message, final View.OnClickListener positiveButtonClickListener, final View.OnClickListener negativeButtonClickListener) {

		NXPAlertDialog.Builder builder = new NXPAlertDialog.Builder(activity);
		
		builder.setMessage(message)
				.setPositiveButton(localeManager.getString(R.string.npres_second_password_dialog_positive_button_text), positiveButtonClickListener);
	
		if(negativeButtonClickListener != null){
			builder.setNegativeButton(localeManager.getString(R.string.npres_second_password_dialog_negative_button_text), negativeButtonClickListener);
		}
	
		// A back-press or outside-touch cancel runs the negative listener if there is one,
		// otherwise the positive one, passing a null view. Example: the server-error box has
		// neither, so cancelling it does nothing.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
		@Override
			public void onCancel(DialogInterface dialog) {
				
				if(negativeButtonClickListener != null){
					negativeButtonClickListener.onClick(null);
				}else if(positiveButtonClickListener!= null){
					positiveButtonClickListener.onClick(null);
				}					
			}
		});		
		
		builder.create().show();
	}
	
	/**
	 * Shows a custom dialog asking the user to confirm the entered email before registering
	 */
	protected void showConfirmMessage(final String emailId, final View.OnClickListener onConfirmClickListener){
		
		// The dialog is built and shown on the UI thread, whatever thread the caller is on.
		activity.runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				
				final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				View confirmView = activity.getLayoutInflater().inflate(R.layout.nxp_second_password_confirm_register_dialog, null);
				
				Button confirmButton = (Button) confirmView.findViewById(R.id.nxp_second_password_register_confirm_confirm_button);
				Button rectifyButton = (Button) confirmView.findViewById(R.id.nxp_second_password_register_confirm_reset_button);
				
				TextView titleTextView = (TextView) confirmView.findViewById(R.id.nxp_second_password_register_confirm_title_text);				
				TextView descriptionTextView = (TextView) confirmView.findViewById(R.id.nxp_second_password_register_confirm_description_text);				
				TextView emailTextView = (TextView) confirmView.findViewById(R.id.nxp_second_password_register_confirm_email_id);
				
				titleTextView.setText(localeManager.getString(R.string.npres_second_password_register_confirm_dialog_title_text));
				descriptionTextView.setText(localeManager.getString(R.string.npres_second_password_register_confirm_dialog_description));
				
				emailTextView.setText(emailId);
				confirmButton.setText(localeManager.getString(R.string.npres_second_password_dialog_positive_button_text));
				rectifyButton.setText(localeManager.getString(R.string.npres_second_password_register_confirm_dialog_reset_button_text));
								
				final AlertDialog alertDialog = builder.setView(confirmView).create();
				alertDialog.show();
				// Touches outside the dialog are ignored, while the back key still cancels it
				// through the listener below.
				alertDialog.setCanceledOnTouchOutside(false);
				
				alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						alertDialog.dismiss();
					}
				});
				
				confirmButton.setOnClickListener(new NXClickListener() {
					@Override
					protected void onSwallowClick(View view) {
						// The caller's action starts before the dialog closes. For the subclasses,
						// that means the server request is already under way.
						onConfirmClickListener.onClick(view);
						alertDialog.dismiss();
					}
				});
				
				rectifyButton.setOnClickListener(new NXClickListener() {
					@Override
					protected void onSwallowClick(View view) {			
						// This button only closes the dialog, so the user can go back and edit the
						// email. No result is reported.
						alertDialog.dismiss();
					}

				});
			}
		});	
	}	

	protected boolean isInvalidEmailId(String emailId){
		
		// NXStringUtil.isValidEmail alone decides validity. True means invalid, and the field
		// error is already set.
		if(!NXStringUtil.isValidEmail(emailId)){
			registerView.setEmailInvalidErrorMessage(localeManager.getString(R.string.npres_second_password_register_view_error_msg_email_invaild));
			return true;
		}
		return false;
	}
	
	protected boolean isInvalidPassword(String password, String confirmPassword){
		
		// The passwords must match exactly, including case. A mismatch flags the password field
		// and returns true so the caller stops.
		if(!password.equals(confirmPassword)){
			registerView.setPasswordInvalidErrorMessage(localeManager.getString(R.string.npres_second_password_register_view_error_msg_password_invalid));
			return true;
		}
		return false;
	}
}
