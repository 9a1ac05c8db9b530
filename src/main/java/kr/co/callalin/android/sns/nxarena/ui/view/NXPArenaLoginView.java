/*
 * Builds a login form with an e-mail input, a masked password input, a login button and two text
 * links, one for a forgotten password and one for account creation, all localised through
 * NXLocalizedString for the stored locale. initView hides the back button, binds the children by
 * id and attaches text listeners. Each listener clears the edited input's error and re-runs
 * disableButtonIfCharSequenceIsZero, so the login button tracks whether both inputs hold text. The
 * owning screen wires each click through the set...Listener methods, reads the id and password,
 * and pushes errors back onto the inputs.
 */
package kr.co.callalin.android.sns.nxarena.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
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

public class NXPArenaLoginView extends NXPRelativeLayout {
	/*
	 * ======================================
	 * CONSTRUCTORS
	 * ======================================
	 */

	public NXPArenaLoginView(Context context) {
		super(context);
	}

	public NXPArenaLoginView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NXPArenaLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/*
	 * ======================================
	 * MEMBER VARIABLES
	 * ======================================
	 */

	private NXInputEditView idInputEditView;
	/**
	 * Stay null until initView binds them, or for good if the layout lacks the id; the public
	 * methods below null-check before use.
	 */
	private NXInputEditView passwordInputEditView;
	private TextView forgotPasswordButtonTextView;
	private TextView createAccountButtonTextView;
	private Button loginButton;

	/*
	 * ======================================
	 * OVERRIDE/IMPLEMENTED METHODS
	 * ======================================
	 */

	@Override
	protected void initView() {
		final String locale = NXToyCommonPreferenceController.getInstance().getLocale();
		// INVISIBLE keeps the back button's space in the layout, unlike GONE, so neighbouring
		// views do not shift; setBackButtonListener can still attach a listener to it.
		View backButton = findViewById(R.id.backBtn);
		if (backButton != null) {
			backButton.setVisibility(View.INVISIBLE);
		}

		idInputEditView = (NXInputEditView)findViewById(R.id.nexon_arena_login_id_input_edit_view);
		if (idInputEditView != null) {
			idInputEditView.setImeOption(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_FORCE_ASCII);
			idInputEditView.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			// The id input takes initial focus and uses the e-mail text variation.
			idInputEditView.setFocus();
			idInputEditView.setHint(NXLocalizedString.getText(getContext(), locale, R.string.npres_auth_arena_email_hint));
			idInputEditView.setListener(new NXInputEditView.NPTextChangedListener() {
				@Override
				public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
					// Clears errors through the public setters, so the same null checks apply as
					// for outside callers.
					setIdErrorMessage("");
					disableButtonIfCharSequenceIsZero();
				}
			});
		}

		passwordInputEditView = (NXInputEditView)findViewById(R.id.nexon_arena_login_password_input_edit_view);
		if (passwordInputEditView != null) {
			passwordInputEditView.setImeOption(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_FORCE_ASCII);
			passwordInputEditView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
			passwordInputEditView.setTransformationMethod();
			passwordInputEditView.setHint(NXLocalizedString.getText(getContext(), locale, R.string.npres_auth_arena_password_hint));
			passwordInputEditView.setListener(new NXInputEditView.NPTextChangedListener() {
				@Override
				public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
					setPasswordErrorMessage("");
					disableButtonIfCharSequenceIsZero();
				}
			});
		}

		// Both links are plain TextViews used as buttons; here they only receive text, and click
		// handling comes from their set...ButtonListener methods.
		forgotPasswordButtonTextView = (TextView)findViewById(R.id.nexon_arena_login_reset_password_button);
		if (forgotPasswordButtonTextView != null) {
			forgotPasswordButtonTextView.setText(NXLocalizedString.getText(getContext(), locale, R.string.npres_auth_arena_forgot_password));
		}

		createAccountButtonTextView = (TextView)findViewById(R.id.nexon_arena_login_create_account_button);
		if (createAccountButtonTextView != null) {
			createAccountButtonTextView.setText(NXLocalizedString.getText(getContext(), locale, R.string.npres_auth_arena_create_account));
		}

		loginButton = (Button)findViewById(R.id.nexon_arena_login_button);
		if (loginButton != null) {
			loginButton.setText(NXLocalizedString.getText(getContext(), locale, R.string.npres_auth_arena_login));
		}
	}

	/*
	 * ======================================
	 * INTERFACE METHODS
	 * ======================================
	 */

	public String getIdText() {
		// Falls back to an empty string rather than null when the input is unbound; the
		// create-account view's getIdText returns null instead.
		return (idInputEditView == null)? "" : idInputEditView.getText();
	}

	public void setIdText(String id) {
		if (idInputEditView != null) {
			idInputEditView.setText(id);
		}
	}

	public void setIdErrorMessage(String errorMessage) {
		if (idInputEditView != null) {
			idInputEditView.setErrorMessage(errorMessage);
		}
	}

	public Editable getPasswordTextEditable() {
		return (passwordInputEditView == null)? null : passwordInputEditView.getTextEditable();
	}

	public void setPasswordErrorMessage(String errorMessage) {
		if (passwordInputEditView != null) {
			passwordInputEditView.setErrorMessage(errorMessage);
		}
	}

	/**
	 * Clears only the password, so the entered id is kept.
	 */
	public void clearPasswordText() {
		if (passwordInputEditView != null) {
			passwordInputEditView.clearText();
		}
	}

	/**
	 * A manual override that holds only until the next edit in either input recomputes the state.
	 */
	public void setLoginButtonEnabled(boolean isEnabled) {
		if (loginButton != null) {
			loginButton.setEnabled(isEnabled);
		}
	}

	public void setLoginButtonListener(NXClickListener listener) {
		if (loginButton != null) {
			loginButton.setOnClickListener(listener);
		}
	}

	public void setCreateAccountButtonListener(NXClickListener listener) {
		if (createAccountButtonTextView != null) {
			createAccountButtonTextView.setOnClickListener(listener);
		}
	}

	public void setForgotPasswordButtonListener(NXClickListener listener) {
		if (forgotPasswordButtonTextView != null) {
			forgotPasswordButtonTextView.setOnClickListener(listener);
		}
	}

	public void setBackButtonListener(NXClickListener listener) {
		ImageButton backButton = (ImageButton)findViewById(R.id.backBtn);
		if (backButton != null) {
			backButton.setOnClickListener(listener);
		}
	}

	/**
	 * Looked up by id on each call; if the layout has no close button, the listener is silently
	 * dropped.
	 */
	public void setCloseButtonListener(NXClickListener listener) {
		ImageButton closeButton = (ImageButton)findViewById(R.id.closeBtn);
		if (closeButton != null) {
			closeButton.setOnClickListener(listener);
		}
	}

	public int getPasswordLength() {
		// Returns 0 when the password input is unbound, the same value an empty field gives, so
		// the caller cannot tell the two cases apart.
		return (passwordInputEditView == null)? 0 : passwordInputEditView.getTextLength();
	}

	/*
	 * ======================================
	 * INTERNAL METHODS
	 * ======================================
	 */

	private void disableButtonIfCharSequenceIsZero() {
		// The login button is enabled only when both inputs exist and are non-empty: lengths 7 and
		// 0 give disabled, and 7 and 3 give enabled. A missing input forces the button off, and a
		// missing button makes this a no-op.
		if (loginButton != null) {
			if (idInputEditView != null && passwordInputEditView != null) {
				if (idInputEditView.getTextLength() > 0 && passwordInputEditView.getTextLength() > 0) {
					loginButton.setEnabled(true);
				} else {
					loginButton.setEnabled(false);
				}
			} else {
				loginButton.setEnabled(false);
			}
		}
	}
}
