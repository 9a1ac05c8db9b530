/*
 * A login screen layout holding a title, close and back buttons, one email input and a continue
 * button. initView finds each child by id and configures the input, and the public setters let the
 * owning screen fill in text, listeners and enabled state. Every setter first checks that its view
 * was found, so before initView has bound the fields, or when the layout lacks an id, the calls do
 * nothing rather than throw.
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

public class NXPEmailLoginCheckView extends NXPRelativeLayout {
    /**
     * All view fields are null until initView assigns them from the inflated layout.
     */
    private TextView titleTextView;
    private View topContainer;
    private View midContainer;
    private ImageButton closeButton;
    private ImageButton backButton;
    private NXInputEditView emailIdInputEditText;
    private Button continueButton;

    public NXPEmailLoginCheckView(Context context) {
        super(context);
    }

    public NXPEmailLoginCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPEmailLoginCheckView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Binds children by id. The email input is configured here: ASCII keyboard, no full-screen
     * extract editor, a Done action key, the email-address input variation, and initial focus.
     */
    protected void initView() {
        titleTextView = (TextView) findViewById(R.id.login_title);
        closeButton = (ImageButton) findViewById(R.id.closeBtn);
        backButton = (ImageButton) findViewById(R.id.backBtn);

        topContainer = findViewById(R.id.topContainer);

        midContainer = findViewById(R.id.midContainer);

        emailIdInputEditText = (NXInputEditView) findViewById(R.id.etEmailInput);
        // IME_ACTION_DONE is an action value and the other two are flags in separate bits, so
        // OR-ing them packs all three into one options int.
        emailIdInputEditText.setImeOption(EditorInfo.IME_FLAG_FORCE_ASCII | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        emailIdInputEditText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailIdInputEditText.setFocus();

        continueButton = (Button) findViewById(R.id.btContinue);
    }

    /**
     * Hides the back button but keeps the space it takes in the layout; no back click listener is
     * set anywhere in this class.
     */
    public void setBackButtonInvisible() {
        if (backButton != null) backButton.setVisibility(View.INVISIBLE);
    }

    public void setOnCloseButtonClickListener(OnClickListener listener) {
        if(closeButton != null) {
            closeButton.setOnClickListener(listener);
        }
    }

    public void setTitle(String text) {
        if(titleTextView != null) {
            titleTextView.setText(text);
        }
    }

    public void setIdText(String text) {
        if(emailIdInputEditText != null) {
            emailIdInputEditText.setText(text);
        }
    }

    /**
     * Returns the current text of the email input, or an empty string when the input isn't bound.
     */
    public String getPasswordText() {
        if(emailIdInputEditText != null) {
            return emailIdInputEditText.getText();
        }

        return "";
    }

    /**
     * Shows the message on the email input itself.
     */
    public void setErrorMessage(String errorMessage) {
        if(emailIdInputEditText != null) {
            emailIdInputEditText.setErrorMessage(errorMessage);
        }
    }

    public void setEditHint(String hint) {
        if(emailIdInputEditText != null) {
            emailIdInputEditText.setHint(hint);
        }
    }

    /**
     * Registers a text-change listener on the email input, for example to enable the continue
     * button as the user types.
     */
    public void setEditListener(NXInputEditView.NPTextChangedListener listener) {
        if(emailIdInputEditText != null) {
            emailIdInputEditText.setListener(listener);
        }
    }

    public void setEditorActionListener(TextView.OnEditorActionListener listener) {
        if(emailIdInputEditText != null) {
            emailIdInputEditText.setEditorActionListener(listener);
        }
    }

    /**
     * Sets the label and the click handler together; when the button isn't found, both are
     * skipped.
     */
    public void setContinueButton(String text, OnClickListener listener) {
        if(continueButton != null) {
            continueButton.setText(text);
            continueButton.setOnClickListener(listener);
        }
    }

    public void setContinueButtonEnabled(boolean enabled) {
        if(continueButton != null) {
            continueButton.setEnabled(enabled);
        }
    }

}
