/*
 * A sign-up screen layout: a title, close and back buttons, a description, the email being
 * registered shown as plain text, a password input, a sign-up button and a clickable
 * terms-and-policy line. initView binds each child by id and prepares the password input, and the
 * public setters fill in text, listeners and enabled state. Each setter and the getter check that
 * their view was found, so they have no effect before initView runs.
 */
package kr.co.callalin.android.sns.email.ui.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.view.NXInputEditView;
import kr.co.callalin.mdev.android.view.NXPRelativeLayout;

public class NXPEmailLoginSignUpView extends NXPRelativeLayout {
    /**
     * Null until initView assigns it from the layout.
     */
    private TextView titleTextView;
    private View topContainer;
    private View midContainer;
    private ImageButton closeButton;
    private ImageButton backButton;
    private TextView descriptionText;
    private TextView emailIDTextView;
    private NXInputEditView passwordInputEditText;
    private Button signUpButton;
    private TextView termsPolicyTextView;

    public NXPEmailLoginSignUpView(Context context) {
        super(context);
    }

    public NXPEmailLoginSignUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPEmailLoginSignUpView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Binds children by id and configures the password input: ASCII keyboard, no full-screen
     * extract editor, a Done action key, the password input variation, the input's own
     * transformation method, and initial focus.
     */
    protected void initView() {
        titleTextView=(TextView)findViewById(R.id.login_title);
        closeButton=(ImageButton) findViewById(R.id.closeBtn);
        backButton = (ImageButton)findViewById(R.id.backBtn);

        topContainer=findViewById(R.id.topContainer);

        midContainer=findViewById(R.id.midContainer);
        descriptionText = (TextView) findViewById(R.id.desc_text);
        emailIDTextView=(TextView)findViewById(R.id.tvEmail);
        passwordInputEditText=(NXInputEditView)findViewById(R.id.etPasswordInput);
        // The Done action and the two flags sit in separate bits of the options int, so OR-ing
        // them combines all three.
        passwordInputEditText.setImeOption(EditorInfo.IME_FLAG_FORCE_ASCII | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        passwordInputEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInputEditText.setTransformationMethod();
        passwordInputEditText.setFocus();
        signUpButton=(Button) findViewById(R.id.btSignUp);
        termsPolicyTextView = (TextView) findViewById(R.id.tvTermsPolicy);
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

    public void setDescriptionText(String text) {
        if(descriptionText != null) {
            descriptionText.setText(text);
        }
    }

    /**
     * Here the ID is shown in a read-only TextView, not entered by the user.
     */
    public void setIdText(String text) {
        if(emailIDTextView != null) {
            emailIDTextView.setText(text);
        }
    }

    /**
     * Returns the password input's current text, or an empty string when the input isn't bound.
     */
    public String getPasswordText() {
        if(passwordInputEditText != null) {
            return passwordInputEditText.getText();
        }

        return "";
    }

    /**
     * Shows the message on the password input.
     */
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
     * Registers a text-change listener on the password input, for example so the caller can enable
     * the sign-up button as the user types.
     */
    public void setEditListener(NXInputEditView.NPTextChangedListener listener) {
        if(passwordInputEditText != null) {
            passwordInputEditText.setListener(listener);
        }
    }

    public void setEditorActionListener(TextView.OnEditorActionListener listener) {
        if(passwordInputEditText != null) {
            passwordInputEditText.setEditorActionListener(listener);
        }
    }

    public void setSignUpButton(String text, OnClickListener listener) {
        if(signUpButton != null) {
            signUpButton.setText(text);
            signUpButton.setOnClickListener(listener);
        }
    }

    /**
     * Makes the terms-and-policy text clickable with the given handler.
     */
    public void setTermsPolicyTextView(String text, OnClickListener listener) {
        if(termsPolicyTextView != null) {
            termsPolicyTextView.setText(text);
            termsPolicyTextView.setOnClickListener(listener);
        }
    }

    /**
     * Toggles the enabled state of the sign-up button.
     */
    public void setLoginButtonEnabled(boolean enabled) {
        if(signUpButton != null) {
            signUpButton.setEnabled(enabled);
        }
    }
}
