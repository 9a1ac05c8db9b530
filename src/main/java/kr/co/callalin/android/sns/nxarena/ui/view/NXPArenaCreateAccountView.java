/*
 * Builds an account-creation form with an e-mail input, a masked password input, a create button
 * and an agreement message, with fixed texts localised through NXLocalizedString for the stored
 * locale. initView binds the children by id and attaches text listeners. Each listener clears the
 * edited input's error and re-runs disableButtonIfCharSequenceIsZero, so the create button tracks
 * whether both inputs hold text. The owning screen supplies the agreement text as a Spannable,
 * wires the create, back and close clicks, reads the entered values and reports errors through the
 * public methods.
 */
package kr.co.callalin.android.sns.nxarena.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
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

public class NXPArenaCreateAccountView extends NXPRelativeLayout {
	/*
	 * ======================================
	 * CONSTRUCTORS
	 * ======================================
	 */

	public NXPArenaCreateAccountView(Context context) {
		super(context);
	}

	public NXPArenaCreateAccountView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NXPArenaCreateAccountView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/*
	 * ======================================
	 * MEMBER VARIABLES
	 * ======================================
	 */

	private NXInputEditView idInputEditView;
	/**
	 * Assigned only in initView, and left null when the layout lacks the matching id; the public
	 * methods below guard against that, except getPasswordLength.
	 */
	private NXInputEditView passwordInputEditView;
	private Button createAccountButton;
	private TextView agreementMessageTextView;

	/*
	 * ======================================
	 * OVERRIDE/IMPLEMENTED METHODS
	 * ======================================
	 */

	@Override
	protected void initView() {
		final String locale = NXToyCommonPreferenceController.getInstance().getLocale();

		TextView nexonArenaCreateAccountTitle = (TextView)findViewById(R.id.nexon_arena_create_account_title);
		if (nexonArenaCreateAccountTitle != null) {
			nexonArenaCreateAccountTitle.setText(NXLocalizedString.getText(getContext(), locale, R.string.npres_auth_arena_create_account));
		}

		TextView nexonArenaCreateAccountMainMessage = (TextView)findViewById(R.id.nexon_arena_create_account_main_message);
		if (nexonArenaCreateAccountMainMessage != null) {
			nexonArenaCreateAccountMainMessage.setText(NXLocalizedString.getText(getContext(), locale, R.string.npres_auth_arena_create_account_description));
		}

		// The e-mail input takes initial focus and uses the e-mail text variation; the password
		// input below does neither.
		idInputEditView = (NXInputEditView)findViewById(R.id.nexon_arena_create_account_id_input_edit_view);
		if (idInputEditView != null) {
			idInputEditView.setImeOption(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_FORCE_ASCII);
			idInputEditView.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			idInputEditView.setFocus();
			idInputEditView.setHint(NXLocalizedString.getText(getContext(), locale, R.string.npres_auth_arena_email_hint));
			// Clears the e-mail error and recomputes the create button's state on every edit.
			idInputEditView.setListener(new NXInputEditView.NPTextChangedListener() {
				@Override
				public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
					idInputEditView.setErrorMessage("");
					disableButtonIfCharSequenceIsZero();
				}
			});
		}

		passwordInputEditView = (NXInputEditView)findViewById(R.id.nexon_arena_create_account_password_input_edit_view);
		if (passwordInputEditView != null) {
			passwordInputEditView.setImeOption(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_FORCE_ASCII);
			passwordInputEditView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
			passwordInputEditView.setTransformationMethod();
			passwordInputEditView.setHint(NXLocalizedString.getText(getContext(), locale, R.string.npres_auth_arena_password_hint));
			passwordInputEditView.setListener(new NXInputEditView.NPTextChangedListener() {
				@Override
				public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
					// Goes through the public setter, which makes the same null-checked
					// setErrorMessage call that the e-mail listener makes directly.
					setPasswordInputErrorMessage("");
					disableButtonIfCharSequenceIsZero();
				}
			});
		}

		createAccountButton = (Button)findViewById(R.id.nexon_arena_create_account_create);
		if (createAccountButton != null) {
			createAccountButton.setText(NXLocalizedString.getText(getContext(), locale, R.string.npres_auth_arena_create));
		}

		// No text is set here; the agreement content arrives later through
		// setAgreementMessageSpannable.
		agreementMessageTextView = (TextView)findViewById(R.id.nexon_arena_create_account_agreement_message);
	}

	/*
	 * ======================================
	 * INTERFACE METHODS
	 * ======================================
	 */

	public String getIdText() {
		// Returns null, not an empty string, when the input was never bound; the login view's
		// getIdText returns "" in that case, so callers of the two differ.
		return (idInputEditView == null)? null : idInputEditView.getText();
	}

	public void setIdText(String email) {
		if (idInputEditView != null) {
			idInputEditView.setText(email);
		}
	}

	public void setIdErrorMessage(String errorMessage) {
		if (idInputEditView != null) {
			idInputEditView.setErrorMessage(errorMessage);
		}
	}

	/**
	 * Uses clearText rather than setText(""), and clears only the password, so the entered e-mail
	 * is kept.
	 */
	public void clearPasswordText() {
		if (passwordInputEditView != null) {
			passwordInputEditView.clearText();
		}
	}

	public void setPasswordInputErrorMessage(String errorMessage) {
		if (passwordInputEditView != null) {
			passwordInputEditView.setErrorMessage(errorMessage);
		}
	}

	/**
	 * LinkMovementMethod makes ClickableSpan ranges in the supplied text respond to taps; without
	 * it, links in the agreement would be drawn but would not react.
	 */
	public void setAgreementMessageSpannable(Spannable agreementMessage) {
		if (agreementMessageTextView != null) {
			agreementMessageTextView.setText(agreementMessage);
			agreementMessageTextView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * A manual override that holds only until the next edit in either input recomputes the state.
	 */
	public void setCreateAccountButtonEnabled(boolean isEnabled) {
		if (createAccountButton != null) {
			createAccountButton.setEnabled(isEnabled);
		}
	}

	public void setCreateButtonListener(NXClickListener listener) {
		if (createAccountButton != null) {
			createAccountButton.setOnClickListener(listener);
		}
	}

	/**
	 * Back and close buttons are found by id on each call; if no such id exists, the listener is
	 * dropped.
	 */
	public void setBackButtonListener(NXClickListener listener) {
		ImageButton backButton = (ImageButton)findViewById(R.id.backBtn);
		if (backButton != null) {
			backButton.setOnClickListener(listener);
		}
	}

	public void setCloseButtonListener(NXClickListener listener) {
		ImageButton closeButton = (ImageButton)findViewById(R.id.closeBtn);
		if (closeButton != null) {
			closeButton.setOnClickListener(listener);
		}
	}

	public Editable getPasswordTextEditable() {
		return (passwordInputEditView == null)? null : passwordInputEditView.getTextEditable();
	}

	/**
	 * Reads the length directly from the bound password input, for example 0 for an empty field.
	 */
	public int getPasswordLength() {
		return passwordInputEditView.getTextLength();
	}

	/*
	 * ======================================
	 * INTERNAL METHODS
	 * ======================================
	 */

	private void disableButtonIfCharSequenceIsZero() {
		// The create button is enabled only when both inputs exist and are non-empty: lengths 5
		// and 0 give disabled, and 5 and 6 give enabled. A missing input forces the button off,
		// and a missing button makes this a no-op.
		if (createAccountButton != null) {
			if (idInputEditView != null && passwordInputEditView != null) {
				if (idInputEditView.getTextLength() > 0 && passwordInputEditView.getTextLength() > 0) {
					createAccountButton.setEnabled(true);
				} else {
					createAccountButton.setEnabled(false);
				}
			} else {
				createAccountButton.setEnabled(false);
			}
		}
	}
}
