/*
 * Builds the last step of a password reset: a six-digit numeric code field with a resend button on
 * its right, a new-password field, a confirmation field, a reset button and a cancel link. Every
 * label comes from the locale stored in the shared preference controller. initView finds each
 * child by id and wires it, and every field's text listener clears that field's error and re-runs
 * one check. That check enables the reset button only when the code is full length and both
 * password fields hold text. Callers attach click handlers through the setters, read values
 * through the getters and push validation errors back through the error setters.
 */
package kr.co.callalin.android.sns.nxarena.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.util.NXLocalizedString;
import kr.co.callalin.mdev.android.view.NXInputEditView;
import kr.co.callalin.mdev.android.view.NXPRelativeLayout;
import kr.co.callalin.mdev.android.view.NXRightClickableEditTextView;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;

public class NXPArenaResetPasswordView extends NXPRelativeLayout {
	/**
	 * Used twice: it caps the code field through an InputFilter.LengthFilter, and it sets the
	 * threshold in the enable check, where a length above 6 - 1 means exactly six characters
	 * because the filter blocks a seventh.
	 */
	private static final int INPUT_FILTER_MAX_LENGTH_CODE = 6;
	
	/**
	 * These fields stay null when the layout lacks the matching id, and most methods below test
	 * for that instead of failing.
	 */
	private TextView titleTextView;
	private NXInputEditView confirmPasswordInputEditView;

	private NXInputEditView passwordInputEditView;
	private NXRightClickableEditTextView codeInputEditView;
	private Button resetButton;
	private TextView orCancelTextView;
	
	public NXPArenaResetPasswordView(Context context) {
		super(context);
	}

	public NXPArenaResetPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NXPArenaResetPasswordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initView() {
		// Read once and reused for the labels below, so they reflect the locale at the time
		// initView runs; changing the preference later does not relabel this view.
		String locale = NXToyCommonPreferenceController.getInstance().getLocale();
		
		titleTextView = (TextView) findViewById(R.id.nexon_arena_reset_password_title);
		
		TextView mainMessageTextView = (TextView) findViewById(R.id.nexon_arena_reset_password_main_message);
		if(mainMessageTextView != null) {
			mainMessageTextView.setText(NXLocalizedString.getText(getContext(), locale, R.string.npres_auth_arena_reset_password_verify_description));
		}		
		
		codeInputEditView = (NXRightClickableEditTextView) findViewById(R.id.nexon_arena_reset_password_code_edit_text);
		if(codeInputEditView != null) {
			InputFilter filterCode[] = { new InputFilter.LengthFilter(INPUT_FILTER_MAX_LENGTH_CODE) };
			codeInputEditView.setHint(NXLocalizedString.getText(getContext(), locale, R.string.npres_auth_arena_verify_code_hint));
			codeInputEditView.setFocus();
			codeInputEditView.setInputType(InputType.TYPE_CLASS_NUMBER);
			
            // FORCE_ASCII asks the keyboard for an ASCII-capable layout, NO_EXTRACT_UI keeps the
            // keyboard from taking over the screen with its full-screen editor in landscape, and
            // ACTION_DONE shows a Done key.
            codeInputEditView.setImeOption(EditorInfo.IME_FLAG_FORCE_ASCII | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);

			codeInputEditView.setFilter(filterCode);
			codeInputEditView.setListener(new NXRightClickableEditTextView.NPTextChangedListener() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int  count) {
					// Clearing on every keystroke means a message set by
					// setVerificationCodeErrorMessage lasts only until the user next edits the
					// code.
					codeInputEditView.setErrorMessage("");
					disableButtonIfCharSequenceIsZero();
				}
			});
			
			// This is the label of the field's right-side button; its clicks go to whatever
			// listener setResendButtonListener attaches.
			codeInputEditView.setRightButtonText(NXLocalizedString.getText(getContext(), NXToyCommonPreferenceController.getInstance().getLocale(), R.string.npres_auth_arena_reset_password_resend));
		}
		passwordInputEditView = (NXInputEditView) findViewById(R.id.nexon_arena_reset_password_password_edit_text);
		if(passwordInputEditView != null) {
			passwordInputEditView.setImeOption(EditorInfo.IME_FLAG_FORCE_ASCII | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);	
            passwordInputEditView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
			passwordInputEditView.setTransformationMethod();
			passwordInputEditView.setHint(NXLocalizedString.getText(getContext(), locale, R.string.npres_auth_arena_verify_new_password_hint));
			passwordInputEditView.setListener(new NXInputEditView.NPTextChangedListener() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int  count) {
					passwordInputEditView.setErrorMessage("");
					disableButtonIfCharSequenceIsZero();					
				}
			});
		}
		confirmPasswordInputEditView = (NXInputEditView) findViewById(R.id.nexon_arena_reset_password_confirm_edit_text);
		if(confirmPasswordInputEditView != null) {
			confirmPasswordInputEditView.setHint(NXLocalizedString.getText(getContext(), locale, R.string.npres_auth_arena_verify_new_password_hint));
			confirmPasswordInputEditView.setImeOption(EditorInfo.IME_FLAG_FORCE_ASCII | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
			confirmPasswordInputEditView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            confirmPasswordInputEditView.setTransformationMethod();
			confirmPasswordInputEditView.setHint(NXLocalizedString.getText(getContext(), locale, R.string.npres_auth_arena_verify_new_password_confirm_hint));
			confirmPasswordInputEditView.setListener(new NXInputEditView.NPTextChangedListener() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int  count) {
					confirmPasswordInputEditView.setErrorMessage("");
					disableButtonIfCharSequenceIsZero();
				}
			});
		}			
		// The button keeps the enabled state given by the layout until the first text change in
		// one of the three fields runs the enable check.
		resetButton = (Button) findViewById(R.id.nexon_arena_reset_password_reset);
		if(resetButton != null) {
			resetButton.setText(NXLocalizedString.getText(getContext(), locale, R.string.npres_auth_arena_verify));
		}		
		
		orCancelTextView = (TextView) findViewById(R.id.nexon_arena_reset_password_cancel);
		if(orCancelTextView != null) {
			orCancelTextView.setText(NXLocalizedString.getText(getContext(), locale, R.string.npres_auth_arena_cancel));
		}		

	}
	
	/**
	 * The button is looked up on each call instead of cached; when the layout has no such id, the
	 * listener is silently dropped.
	 */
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

	/**
	 * This relies on the field cached by initView, so a call made before initView has found the
	 * button does nothing.
	 */
	public void setResetPasswordButtonListener(NXClickListener l) {
		if(resetButton != null) {
			resetButton.setOnClickListener(l);
		}		
	}	
	
	public void setResendButtonListener(NXClickListener l) {
		if(codeInputEditView != null) {
			codeInputEditView.setRightButtonListener(l);
		}		
	}		

	public void setCancelButtonListener(NXClickListener l) {
		if(orCancelTextView != null) {
			orCancelTextView.setOnClickListener(l);
		}
	}
	
	public void setTitle(String title) {
		if(titleTextView != null) {
			titleTextView.setText(title);
		}
	}
	
	/**
	 * Returns null when the field is absent, while getCodeText returns an empty string in that
	 * case, so callers must handle both empty shapes.
	 */
	public Editable getPasswordTextEditable(){
		if(passwordInputEditView == null){
			return null;
		}else{
			return passwordInputEditView.getTextEditable();				
		}
	}
	
	public Editable getConfirmPasswordTextEditable(){
		if(confirmPasswordInputEditView == null){
			return null;
		}else{
			return confirmPasswordInputEditView.getTextEditable();				
		}
	}	
	
	public String getCodeText(){
		if(codeInputEditView == null){
			return "";
		}else{
			return codeInputEditView.getText();	
		}
	}
	
	public void clearCode(){
		if(codeInputEditView != null) {
			codeInputEditView.setText("");
		}
	}
	
	public void setVerificationCodeErrorMessage(String errorMessage){
		if(codeInputEditView != null) {
			codeInputEditView.setErrorMessage(errorMessage);
		}
	}
	
	public void setConfirmPasswordErrorMessage(String errorMessage) {
		if(confirmPasswordInputEditView != null) {
			confirmPasswordInputEditView.setErrorMessage(errorMessage);
		}		
	}
	
	public void setPasswordErrorMessage(String errorMessage) {
		if(passwordInputEditView != null) {
			passwordInputEditView.setErrorMessage(errorMessage);
		}		
	}
	
	public void clearPasswordText() {
		if(passwordInputEditView != null) {
			passwordInputEditView.setText("");
		}		
	}
	
	public void clearConfirmPasswordText() {
		if(confirmPasswordInputEditView != null) {
			confirmPasswordInputEditView.setText("");
		}
	}
	
	/**
	 * This overrides the state chosen by the enable check only until the next text change in any
	 * field runs that check again.
	 */
	public void setResetPasswordButtonEnabled(boolean enabled) {
		if(resetButton != null) {
			resetButton.setEnabled(enabled);
		}
	}

	/**
	 * Unlike the other accessors this has no null guard, so it needs the password field to exist
	 * in the layout.
	 */
	public int getPasswordLength() {
		return passwordInputEditView.getTextLength();
	}
	
	public int getConfirmPasswordLength() {
		return confirmPasswordInputEditView.getTextLength();
	}
	
	/**
	 * The button is enabled only if all three fields exist, the code has more than five
	 * characters, and both passwords are non-empty. For example, code "12345" with both passwords
	 * filled gives 5 > 5, false, so the button is disabled; typing a sixth digit enables it.
	 * Emptying either password disables it again.
	 */
	private void disableButtonIfCharSequenceIsZero() {
		if(resetButton != null) {
			if(codeInputEditView == null || passwordInputEditView == null || confirmPasswordInputEditView == null) {
				resetButton.setEnabled(false);
			} else if (codeInputEditView.getTextLength() > INPUT_FILTER_MAX_LENGTH_CODE -1 && passwordInputEditView.getTextLength() > 0 && confirmPasswordInputEditView.getTextLength() > 0) {
				resetButton.setEnabled(true);
			} else {
				resetButton.setEnabled(false);
			}
		}
	}
}
