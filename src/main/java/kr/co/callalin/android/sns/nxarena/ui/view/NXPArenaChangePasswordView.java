/*
 * Builds a change-password form from three masked text inputs (current, new and confirmation), a
 * submit button and a cancel link, with every visible string taken from NXLocalizedString for the
 * locale stored in NXToyCommonPreferenceController. initView binds each child by id and attaches a
 * text listener to each input. On every edit the listener clears that input's error and re-runs
 * disableButtonIfCharSequenceIsZero, which enables the submit button only while all three inputs
 * hold text. The owning screen reads the entered values through the Editable and length getters,
 * pushes errors back with the set...ErrorMessage methods and wires clicks with the set...Listener
 * methods. The field-based methods act only after initView has assigned the fields.
 */
package kr.co.callalin.android.sns.nxarena.ui.view;

import android.content.Context;
import android.text.Editable;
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

public class NXPArenaChangePasswordView extends NXPRelativeLayout {
	/*
	 * ======================================
	 * CONSTRUCTORS
	 * ======================================
	 */

	public NXPArenaChangePasswordView(Context context) {
		super(context);
	}

	public NXPArenaChangePasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NXPArenaChangePasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/*
	 * ======================================
	 * MEMBER VARIABLES
	 * ======================================
	 */

	private NXInputEditView currentPasswordInputEditView;
	/**
	 * These fields stay null until initView finds them by id, and stay null if the inflated layout
	 * lacks that id; most methods below check for null and then skip their work or return null.
	 */
	private NXInputEditView passwordInputEditView;
	private NXInputEditView confirmPasswordInputEditView;
	private Button resetButton;
	private TextView orCancelTextView;

	/*
	 * ======================================
	 * OVERRIDE/IMPLEMENTED METHODS
	 * ======================================
	 */

	@Override
	protected void initView() {
		// The locale is read once and passed to every NXLocalizedString lookup below, so nothing
		// in this class refreshes these texts if the stored locale changes later.
		final String locale = NXToyCommonPreferenceController.getInstance().getLocale();

		TextView nxNexonArenaChangePasswordTitle = (TextView)findViewById(R.id.nexon_arena_change_password_title);

		// Each lookup is null-checked so the view still initialises with a layout that omits a
		// child; a missing part is simply left unconfigured.
		if (nxNexonArenaChangePasswordTitle != null) {
			nxNexonArenaChangePasswordTitle.setText(NXLocalizedString.getText(getContext(), locale, R.string.npres_auth_arena_change_password_title));
		}

		currentPasswordInputEditView = (NXInputEditView)findViewById(R.id.nexon_arena_change_password_current_password_edit_text);
		if (currentPasswordInputEditView != null) {
			// Requests a Done action key, no full-screen extract editor in landscape and an
			// ASCII-capable keyboard; all three inputs use this same flag set.
			currentPasswordInputEditView.setImeOption(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_FORCE_ASCII);
			currentPasswordInputEditView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
			currentPasswordInputEditView.setTransformationMethod();
			currentPasswordInputEditView.setHint(NXLocalizedString.getText(getContext(), locale, R.string.npres_auth_arena_verify_current_password_hint));
			// Any edit clears the stale error under this input and re-evaluates the submit button;
			// for example, deleting the last character here leaves length 0 and disables the
			// button even if the other two inputs are filled.
			currentPasswordInputEditView.setListener(new NXInputEditView.NPTextChangedListener() {
				@Override
				public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
					currentPasswordInputEditView.setErrorMessage("");
					disableButtonIfCharSequenceIsZero();
				}
			});
		}

		passwordInputEditView = (NXInputEditView)findViewById(R.id.nexon_arena_change_password_password_edit_text);
		if (passwordInputEditView != null) {
			passwordInputEditView.setImeOption(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_FORCE_ASCII);
			passwordInputEditView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
			passwordInputEditView.setTransformationMethod();
			passwordInputEditView.setHint(NXLocalizedString.getText(getContext(), locale, R.string.npres_auth_arena_verify_new_password_hint));
			passwordInputEditView.setListener(new NXInputEditView.NPTextChangedListener() {
				@Override
				public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
					passwordInputEditView.setErrorMessage("");
					disableButtonIfCharSequenceIsZero();
				}
			});
		}

		confirmPasswordInputEditView = (NXInputEditView)findViewById(R.id.nexon_arena_change_password_confirm_password_edit_text);
		if (confirmPasswordInputEditView != null) {
			confirmPasswordInputEditView.setHint(NXLocalizedString.getText(getContext(), locale, R.string.npres_auth_arena_verify_new_password_hint));
			confirmPasswordInputEditView.setImeOption(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_FORCE_ASCII);
			confirmPasswordInputEditView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
			confirmPasswordInputEditView.setTransformationMethod();
			confirmPasswordInputEditView.setHint(NXLocalizedString.getText(getContext(), locale, R.string.npres_auth_arena_verify_new_password_confirm_hint));
			confirmPasswordInputEditView.setListener(new NXInputEditView.NPTextChangedListener() {
				@Override
				public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
					confirmPasswordInputEditView.setErrorMessage("");
					disableButtonIfCharSequenceIsZero();
				}
			});
		}

		// initView never sets the button's enabled state, so it keeps its starting state until the
		// first edit in any input or a call to setResetPasswordButtonEnabled.
		resetButton = (Button)findViewById(R.id.nexon_arena_change_password_reset);
		if (resetButton != null) {
			resetButton.setText(NXLocalizedString.getText(getContext(), locale, R.string.npres_auth_arena_verify));
		}

		orCancelTextView = (TextView)findViewById(R.id.nexon_arena_change_password_cancel);
		if (orCancelTextView != null) {
			orCancelTextView.setText(NXLocalizedString.getText(getContext(), locale, R.string.npres_auth_arena_cancel));
		}
	}

	/*
	 * ======================================
	 * INTERFACE METHODS
	 * ======================================
	 */

	public void setCloseButtonListener(NXClickListener listener) {
		// The close and back buttons are looked up on each call rather than cached; if the layout
		// has no such id, the listener is silently not attached.
		ImageButton closeButton = (ImageButton)findViewById(R.id.closeBtn);
		if (closeButton != null) {
			closeButton.setOnClickListener(listener);
		}
	}

	public void setBackButtonListener(NXClickListener listener) {
		ImageButton backButton = (ImageButton)findViewById(R.id.backBtn);
		if (backButton != null) {
			backButton.setOnClickListener(listener);
		}
	}

	/**
	 * Only attaches the click listener; the enabled state is driven separately by the text
	 * listeners and setResetPasswordButtonEnabled.
	 */
	public void setResetPasswordButtonListener(NXClickListener listener) {
		if (resetButton != null) {
			resetButton.setOnClickListener(listener);
		}
	}

	public void setCancelButtonListener(NXClickListener listener) {
		if (orCancelTextView != null) {
			orCancelTextView.setOnClickListener(listener);
		}
	}

	/**
	 * Returns null when the input was never bound, so callers must null-check before reading the
	 * text.
	 */
	public Editable getCurrentPasswordTextEditable() {
		return (currentPasswordInputEditView == null)? null : currentPasswordInputEditView.getTextEditable();
	}

	public Editable getPasswordTextEditable() {
		return (passwordInputEditView == null)? null : passwordInputEditView.getTextEditable();
	}

	public Editable getConfirmPasswordTextViewTextEditable() {
		return (confirmPasswordInputEditView == null)? null : confirmPasswordInputEditView.getTextEditable();
	}

	/**
	 * An error set here is cleared by the input's own text listener on the next edit in that
	 * field, so it lasts only until the user types.
	 */
	public void setCurrentPasswordErrorMessage(String message) {
		if (currentPasswordInputEditView != null) {
			currentPasswordInputEditView.setErrorMessage(message);
		}
	}

	public void setConfirmPasswordErrorMessage(String message) {
		if (confirmPasswordInputEditView != null) {
			confirmPasswordInputEditView.setErrorMessage(message);
		}
	}

	public void setPasswordErrorMessage(String message) {
		if (passwordInputEditView != null) {
			passwordInputEditView.setErrorMessage(message);
		}
	}

	/**
	 * Each clear method empties one input only, which leaves it to the caller to decide which
	 * fields to reset.
	 */
	public void clearCurrentPasswordText() {
		if (currentPasswordInputEditView != null) {
			currentPasswordInputEditView.setText("");
		}
	}

	public void clearPasswordText() {
		if (passwordInputEditView != null) {
			passwordInputEditView.setText("");
		}
	}

	public void clearConfirmPasswordText() {
		if (confirmPasswordInputEditView != null) {
			confirmPasswordInputEditView.setText("");
		}
	}

	/**
	 * Overrides the state computed by disableButtonIfCharSequenceIsZero, but only until the next
	 * edit in any input recomputes it.
	 */
	public void setResetPasswordButtonEnabled(boolean isEnabled) {
		if (resetButton != null) {
			resetButton.setEnabled(isEnabled);
		}
	}

	/**
	 * Returns the character count reported by the bound input, for example 0 for an empty field.
	 */
	public int getCurrentPasswordLength() {
		return currentPasswordInputEditView.getTextLength();
	}

	public int getPasswordLength() {
		return passwordInputEditView.getTextLength();
	}

	public int getConfirmPasswordLength() {
		return confirmPasswordInputEditView.getTextLength();
	}

	/*
	 * ======================================
	 * INTERNAL METHODS
	 * ======================================
	 */

	private void disableButtonIfCharSequenceIsZero() {
		// The button is enabled only when all three inputs exist and each reports a length above
		// 0: lengths 4, 8, 0 give disabled, and 4, 8, 8 give enabled. A missing input forces the
		// button off, and a missing button makes this a no-op.
		if (resetButton != null) {
			if (currentPasswordInputEditView != null && passwordInputEditView != null && confirmPasswordInputEditView != null) {
				if (currentPasswordInputEditView.getTextLength() > 0 && passwordInputEditView.getTextLength() > 0 && confirmPasswordInputEditView.getTextLength() > 0) {
					resetButton.setEnabled(true);
				} else {
					resetButton.setEnabled(false);
				}
			} else {
				resetButton.setEnabled(false);
			}
		}
	}
}
