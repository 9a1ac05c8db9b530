/*
 * A screen layout that shows the email an account is tied to and offers a reset-password button,
 * along with a title and close and back buttons. initView binds each child by id, and the setters
 * and getEmail touch a view only when it was found, so they do nothing before binding.
 */
package kr.co.callalin.android.sns.email.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.view.NXPRelativeLayout;

/**
 * All fields stay null until initView binds them, which is why each accessor checks for null.
 */
public class NXPEmailLoginResetPasswordView extends NXPRelativeLayout {
    private TextView titleTextView;
    private ImageButton closeButton;
    private ImageButton backButton;
    private TextView emailTextView;
    private Button resetPasswordButton;

    public NXPEmailLoginResetPasswordView(Context context) {
        super(context);
    }

    public NXPEmailLoginResetPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPEmailLoginResetPasswordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void initView() {
        titleTextView=(TextView)findViewById(R.id.login_title);
        closeButton=(ImageButton) findViewById(R.id.closeBtn);
        backButton = (ImageButton)findViewById(R.id.backBtn);
        emailTextView = (TextView)findViewById(R.id.tvEmail);
        resetPasswordButton = (Button)findViewById(R.id.btResetPasswd);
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

    /**
     * Takes a CharSequence rather than a String, so styled text with spans keeps its styling.
     */
    public void setEmail(CharSequence attributedText) {
        if(emailTextView != null) {
            emailTextView.setText(attributedText);
        }
    }

    /**
     * Returns the text the view currently shows, including any spans, or an empty string when the
     * view isn't bound.
     */
    public CharSequence getEmail() {
        if(emailTextView != null) {
            return emailTextView.getText();
        }
        return "";
    }

    /**
     * Sets the label and the click handler together; when the button isn't found, neither is
     * applied.
     */
    public void setResetPasswordButton(String text, OnClickListener listener) {
        if(resetPasswordButton != null) {
            resetPasswordButton.setText(text);
            resetPasswordButton.setOnClickListener(listener);
        }
    }

    /**
     * Lets the caller disable the button, for example while a reset request is pending.
     */
    public void setResetPasswordButtonEnabled(boolean enabled) {
        if(resetPasswordButton != null) {
            resetPasswordButton.setEnabled(enabled);
        }
    }
}
