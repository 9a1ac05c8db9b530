/*
 * Builds the first step of a password reset: an email field, a send-code button and a cancel link,
 * labelled for the locale held by the shared preference controller. Typing in the email field
 * clears its error and enables the send button while the field holds any text, and disables it
 * once the field is emptied. Callers attach click handlers through the setters, read the address
 * with getIdText and show errors with setIdErrorMessage.
 */
package kr.co.callalin.android.sns.nxarena.ui.view;

import android.content.Context;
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
import kr.co.callalin.mdev.android.view.listener.NXClickListener;

public class NXPArenaSendCodeView extends NXPRelativeLayout {

	private NXInputEditView idInputTextView;

	private Button sendCodeButton;	

	private TextView orCancelTextView;

	public NXPArenaSendCodeView(Context context) {
		super(context);
	}

	public NXPArenaSendCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NXPArenaSendCodeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initView() {
		// Read once for all labels, so a locale change after initView does not relabel this view.
		String locale = NXToyCommonPreferenceController.getInstance().getLocale();
		
		TextView titleTextView = (TextView) findViewById(R.id.nexon_arena_send_code_title);
		if( titleTextView != null) {
			titleTextView.setText(NXLocalizedString.getText(getContext(), locale, R.string.npres_auth_arena_reset_password_title));
		}
		
		TextView mainMessageTextView = (TextView) findViewById(R.id.nexon_arena_send_code_main_message);
		if( mainMessageTextView != null) {
			mainMessageTextView.setText(NXLocalizedString.getText(getContext(), locale, R.string.npres_auth_arena_reset_password_description));
		}
		
		
		idInputTextView = (NXInputEditView) findViewById(R.id.nexon_arena_send_code_id_edit_text);
		if( idInputTextView != null) {
			// The IME flags request an ASCII keyboard with no full-screen extract editor and a
			// Done key, and the email variation suits address entry.
			idInputTextView.setImeOption(EditorInfo.IME_FLAG_FORCE_ASCII | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
            idInputTextView.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			idInputTextView.setFocus();
			idInputTextView.setHint(NXLocalizedString.getText(getContext(), locale, R.string.npres_auth_arena_email_hint));

			idInputTextView.setListener(new NXInputEditView.NPTextChangedListener() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Any shown error is cleared as soon as the user edits the address, so a
					// message lasts only until the next keystroke.
					setIdErrorMessage("");
					disableButtonIfCharSequenceIsZero(s);
				}
			});
		}
		
		sendCodeButton = (Button) findViewById(R.id.nexon_arena_send_code_send_code);
		if(sendCodeButton != null) {
			sendCodeButton.setText(NXLocalizedString.getText(getContext(), locale, R.string.npres_auth_arena_reset_password_send_code));
		}
		
		orCancelTextView = (TextView) findViewById(R.id.nexon_arena_send_code_cancel_message);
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

	public void setSendCodeButtonListener(NXClickListener l) {
		if(sendCodeButton != null) {
			sendCodeButton.setOnClickListener(l);
		}
	}	
	
	/**
	 * Returns null when the field is absent, unlike the code views, which return an empty string;
	 * callers should check for null before using the text.
	 */
	public String getIdText(){
		if( idInputTextView == null){
			return null;
		}else{
			return idInputTextView.getText();
		}
	}
	
	public void setIdErrorMessage(String errorMessage){
		if(idInputTextView != null) {
			idInputTextView.setErrorMessage(errorMessage);
		}
	}
	/**
	 * This override lasts only until the next edit in the email field runs the enable check again.
	 */
	public void setSendVerificationCodeButtonEnabled(boolean enabled) {
		if(sendCodeButton != null) {
			sendCodeButton.setEnabled(enabled);
		}
	}
	/**
	 * Decides from the sequence passed by the listener instead of rereading the field. There is no
	 * format check here: typing "x" enables the button, and deleting back to an empty field
	 * disables it.
	 */
	private void disableButtonIfCharSequenceIsZero(CharSequence s) {
		if(sendCodeButton != null) {
			if(s.length() > 0) {
				sendCodeButton.setEnabled(true);
			} else {
				sendCodeButton.setEnabled(false);
			}
		}
	}
}
