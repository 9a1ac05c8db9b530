/*
 * A password login screen layout: a title, close and back buttons, the account email shown as
 * plain text, a password input, a login button, and a forgot text that acts as a button. initView
 * binds the children by id and prepares the password input, and the setters and getters wire text,
 * listeners and enabled state. Each accessor checks that its view was found, so before initView
 * has bound the fields, setters do nothing and getters fall back to a default.
 */
package kr.co.callalin.android.sns.email.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.view.NXInputEditView;
import kr.co.callalin.mdev.android.view.NXPRelativeLayout;

public class NXPEmailLoginView extends NXPRelativeLayout {
    /**
     * All fields stay null until initView runs.
     */
    private TextView titleTextView;
    private ImageButton closeButton;
    private ImageButton backButton;
    private TextView emailIDTextView;
    private NXInputEditView passwordInputEditText;
    private Button loginButton;
    private TextView forgotButton;

    public NXPEmailLoginView(Context context) {
        super(context);
    }

    public NXPEmailLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPEmailLoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Binds children by id. The password input is set to an ASCII keyboard, no full-screen extract
     * editor, a Done action, the password input variation and the input's own transformation
     * method, and it takes focus.
     */
    protected void initView() {
        titleTextView=(TextView) this.findViewById(R.id.login_title);
        closeButton=(ImageButton)findViewById(R.id.closeBtn);
        backButton=(ImageButton)findViewById(R.id.backBtn);
        emailIDTextView=(TextView)findViewById(R.id.tvEmail);
        passwordInputEditText=(NXInputEditView)findViewById(R.id.etPasswordInput);
        // The Done action and the two flags occupy different bits, so a single OR carries all
        // three.
        passwordInputEditText.setImeOption(EditorInfo.IME_FLAG_FORCE_ASCII | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        passwordInputEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInputEditText.setTransformationMethod();
        passwordInputEditText.setFocus();
        loginButton=(Button)findViewById(R.id.btLogin);
        forgotButton=(TextView)findViewById(R.id.forgot_btn);

    }

    public void setOnCloseButtonClickListener(OnClickListener listener) {
        if(closeButton != null) {
            closeButton.setOnClickListener(listener);
        }
    }

    public void setOnBackButtonClickListener(OnClickListener listener) {
        if(backButton != null) {
            backButton.setOnClickListener(listener);
        }
    }

    public void setTitle(String text) {
        if(titleTextView != null) {
            titleTextView.setText(text);
        }
    }

    public void setIdText(String text) {
        if(emailIDTextView != null) {
            emailIDTextView.setText(text);
        }
    }

    /**
     * Lets the caller clear or prefill the password, for example after a failed attempt.
     */
    public void setPasswordText(String text) {
        if(passwordInputEditText != null) {
            passwordInputEditText.setText(text);
        }
    }

    /**
     * Returns an empty string when the input isn't bound.
     */
    public String getPasswordText() {
        if(passwordInputEditText != null) {
            return passwordInputEditText.getText();
        }

        return "";
    }

    /**
     * Returns null rather than an empty value when the input isn't bound, so callers must check
     * for null.
     */
    public Editable getPasswordTextEditable() {
        if(passwordInputEditText != null) {
            return passwordInputEditText.getTextEditable();
        }

        return null;
    }

    public void setErrorMessage(String errorMessage) {
        if(passwordInputEditText != null) {
            passwordInputEditText.setErrorMessage(errorMessage);
        }
    }

    public void setEditHint(String hint) {
        if(passwordInputEditText != null) {
            passwordInputEditText.setHint(hint);
        }
    }

    /**
     * Registers the text-change listener on the password input, for example to enable the login
     * button once text is entered.
     */
    public void setPasswordTextChangeListener(NXInputEditView.NPTextChangedListener listener) {
        if(passwordInputEditText != null) {
            passwordInputEditText.setListener(listener);
        }
    }

    /**
     * Receives IME actions such as the Done key configured in initView.
     */
    public void setEditorActionListener(TextView.OnEditorActionListener listener) {
        if(passwordInputEditText != null) {
            passwordInputEditText.setEditorActionListener(listener);
        }
    }

    public void setLoginButton(String text, OnClickListener listener) {
        if(loginButton != null) {
            loginButton.setText(text);
            loginButton.setOnClickListener(listener);
        }
    }

    /**
     * The forgot control is a TextView that is given a click handler, so it works as a button.
     */
    public void setForgotButton(String text, OnClickListener listener) {
        if(forgotButton != null) {
            forgotButton.setText(text);
            forgotButton.setOnClickListener(listener);
        }
    }

    /**
     * Toggles the login button, for example until a password is entered.
     */
    public void setLoginButtonEnabled(boolean enabled) {
        if(loginButton != null) {
            loginButton.setEnabled(enabled);
        }
    }
}
