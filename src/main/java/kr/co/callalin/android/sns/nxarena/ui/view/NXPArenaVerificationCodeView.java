/*
 * Builds the email verification step: a numeric code field capped at six digits with a resend
 * button on its right, a verify button and a cancel link, labelled for the locale stored in the
 * shared preference controller. Each edit clears the message area, enables verify only once six
 * digits are present, and at that length hides the soft keyboard. Callers wire the resend, verify,
 * cancel, back and close actions through setters, read the code with getVerificationCodeText and
 * report failures with setCodeErrorMessage.
 */
package kr.co.callalin.android.sns.nxarena.ui.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.util.NXLocalizedString;
import kr.co.callalin.mdev.android.view.NXPRelativeLayout;
import kr.co.callalin.mdev.android.view.NXRightClickableEditTextView;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;

public class NXPArenaVerificationCodeView extends NXPRelativeLayout {
	/**
	 * Caps the code field through an InputFilter.LengthFilter; the checks against a length above 5
	 * below depend on it being six.
	 */
	private static final int INPUT_FILTER_MAX_LENGTH_CODE = 6;
	
	private NXRightClickableEditTextView codeInputTextView;

	private TextView errorMessageTextView;
	
	private Button verifyButton;
	
	private TextView orCancelTextView;
	
	public NXPArenaVerificationCodeView(Context context) {
		super(context);
	}

	public NXPArenaVerificationCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}

	public NXPArenaVerificationCodeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);		
	}

	@Override
	protected void initView() {
		String locale = NXToyCommonPreferenceController.getInstance().getLocale();
		
		TextView titleTextView = (TextView) findViewById(R.id.nexon_arena_verify_code_title);
		if( titleTextView != null) {
			titleTextView.setText(NXLocalizedString.getText(getContext(), locale, R.string.npres_auth_arena_email_verify_title));
		}
		
		TextView mainMessageTextView = (TextView) findViewById(R.id.nexon_arena_verify_code_main_message);
		if(mainMessageTextView != null) {
			mainMessageTextView.setText(NXLocalizedString.getText(getContext(), locale, R.string.npres_auth_arena_reset_password_verify_description));
		}
		
		codeInputTextView = (NXRightClickableEditTextView) findViewById(R.id.nexon_arena_verify_code_code_edit_text);
		if( codeInputTextView != null) {
			InputFilter filterCode[] = { new InputFilter.LengthFilter(INPUT_FILTER_MAX_LENGTH_CODE) };
			codeInputTextView.setHint(NXLocalizedString.getText(getContext(), locale, R.string.npres_auth_arena_verify_code_hint));
			// This field gets focus on setup so typing starts here; it is numeric-only, and the
			// length filter limits it to six characters.
			codeInputTextView.setFocus();
			codeInputTextView.setInputType(InputType.TYPE_CLASS_NUMBER);

            codeInputTextView.setImeOption(EditorInfo.IME_FLAG_FORCE_ASCII | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
			codeInputTextView.setFilter(filterCode);
			codeInputTextView.setListener(new NXRightClickableEditTextView.NPTextChangedListener() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// This clears the shared message area rather than the field itself, so any
					// failure text disappears on the next keystroke.
					setCodeErrorMessage("");
					disableButtonIfCharSequenceIsZero(s);
					// hide the keyboard once the full code has been entered
					if (s.length() > 5){
						// Once the sixth digit is in, the keyboard is dismissed using this outer
						// view's window token, which shares the field's window. A missing context,
						// or a service that is not an InputMethodManager, simply skips this step.
						Context context = getContext();
						if (context != null){
							Object systemService = context.getSystemService(Context.INPUT_METHOD_SERVICE);
							if (systemService != null && systemService instanceof InputMethodManager){
								((InputMethodManager) systemService).hideSoftInputFromWindow(NXPArenaVerificationCodeView.this.getWindowToken(), 0);
							}
						}
					}

				}
			});
			
			// This is the label of the field's right-side button; its clicks go to the listener
			// given to setResendButtonListener.
			codeInputTextView.setRightButtonText(NXLocalizedString.getText(getContext(), NXToyCommonPreferenceController.getInstance().getLocale(), R.string.npres_auth_arena_reset_password_resend));
		}
		
		// Errors appear in this separate message area rather than on the code field, unlike the
		// per-field errors of the reset password view. If the id is missing this stays null and
		// setCodeErrorMessage does nothing.
		errorMessageTextView = (TextView) findViewById(R.id.tvMessageArea);
		
		verifyButton = (Button) findViewById(R.id.nexon_arena_verify_code_verify);
		if(verifyButton != null) {
			verifyButton.setText(NXLocalizedString.getText(getContext(), locale, R.string.npres_auth_arena_email_verify));
		}
		
		orCancelTextView = (TextView) findViewById(R.id.nexon_arena_verify_code_cancel);
		if( orCancelTextView != null) {
			orCancelTextView.setText(NXLocalizedString.getText(getContext(), locale, R.string.npres_auth_arena_cancel));
		}
		
	}
	
	public void setCloseButtonListener(NXClickListener l) {
		ImageButton closeButton = (ImageButton) findViewById(R.id.closeBtn);
		
		if(closeButton != null) {
			closeButton.setOnClickListener(l);
		}
	}
	
	public void setBackButtonListener(NXClickListener l) {
		ImageButton backButton = (ImageButton) findViewById(R.id.backBtn);
		
		if(backButton != null) {
			backButton.setOnClickListener(l);
		}
	}
	
	public void setCancelButtonListener(NXClickListener l) {
		if(orCancelTextView != null) {
			orCancelTextView.setOnClickListener(l);
		}
	}

	public void setVerifyCodeButtonListener(NXClickListener l) {
		if(verifyButton != null) {
			verifyButton.setOnClickListener(l);
		}
	}	
	
	public void setResendButtonListener(NXClickListener l) {
		if(codeInputTextView != null) {
			codeInputTextView.setRightButtonListener(l);
		}
	}	

	/**
	 * Returns an empty string when the field is absent, so callers can check the length without a
	 * null test.
	 */
	public String getVerificationCodeText(){
		if(codeInputTextView == null){
			return "";
		}else{
			return codeInputTextView.getText();
		}
	}
	
	public void clearCode() {
		if(codeInputTextView != null) {
			codeInputTextView.setText("");
		}		
	}
	
	public void setCodeErrorMessage(String errorMessage){
		if(errorMessageTextView == null) {
			return;
		}
		errorMessageTextView.setText(errorMessage);
		
	}
	/**
	 * This override lasts only until the next edit in the code field runs the enable check again.
	 */
	public void setVerifyButtonEnabled(boolean enabled) {
		if(verifyButton != null) {
			verifyButton.setEnabled(enabled);
		}
	}	
	
	/**
	 * Uses the listener's sequence: "12345" gives 5 > 5, false, so the button is disabled;
	 * "123456" enables it. Deleting a digit disables it again.
	 */
	private void disableButtonIfCharSequenceIsZero(CharSequence s) {
		if(verifyButton != null) {
			if(s.length() > 5) {
				verifyButton.setEnabled(true);
			} else {
				verifyButton.setEnabled(false);
			}
		}
	}
	
}
