/*
 * Lays out a sign-up choice screen with a title, a description, an email sign-up button, a second
 * sign-up row with its own label, and close and back buttons. initView only looks up the children.
 * Each setter then applies text and registers the given listener directly on its child, and skips
 * the call when that child is missing from the layout.
 */
package kr.co.callalin.android.sns.nxcom.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.view.NXPRelativeLayout;

public class NXPNexonSignUpView extends NXPRelativeLayout {

    private TextView titleTextView;
    private TextView descriptionTextView;
    private View nxComSignUpByGoogle;
    private TextView nxComSignUpByGoogleText;
    private Button nxComSignUpByEmail;
    private ImageButton closeButton;
    private ImageButton backButton;

    public NXPNexonSignUpView(Context context) {
        super(context);
    }

    public NXPNexonSignUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPNexonSignUpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * No listeners are attached here, so the buttons do nothing until their setters are called.
     */
    @Override
    protected void initView() {
        titleTextView = (TextView)findViewById(R.id.title);
        closeButton = (ImageButton)findViewById(R.id.closeBtn);
        backButton = (ImageButton)findViewById(R.id.backBtn);

        nxComSignUpByEmail = (Button)findViewById(R.id.nxjoin_select_email_btn);
        nxComSignUpByGoogle = findViewById(R.id.nxjoin_select_gplus_btn);
        nxComSignUpByGoogleText = (TextView)findViewById(R.id.nxjoin_select_gplus_text);
        descriptionTextView = (TextView)findViewById(R.id.nxjoin_gplus_description);
    }

    /**
     * Replaces any listener already on the close button, since setOnClickListener keeps only one.
     */
    public void setOnCloseButtonClickListener(OnClickListener onClickListener) {
        if (closeButton != null) {
            closeButton.setOnClickListener(onClickListener);
        }
    }

    public void setOnBackButtonClickListener(OnClickListener onClickListener) {
        if (backButton != null) {
            backButton.setOnClickListener(onClickListener);
        }
    }

    public void setTitle(String title) {
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    public void setDescriptionText(String description) {
        if (descriptionTextView != null) {
            descriptionTextView.setText(description);
        }
    }

    public void setEmailSignUpButton(String buttonText, OnClickListener onClickListener) {
        if (nxComSignUpByEmail != null) {
            nxComSignUpByEmail.setText(buttonText);
            nxComSignUpByEmail.setOnClickListener(onClickListener);
        }
    }

    /**
     * The label is a separate TextView inside the clickable row, so the listener is still set on
     * the row even when only the label is missing.
     */
    public void setGoogleSignUpButton(String buttonText, OnClickListener onClickListener) {
        if (nxComSignUpByGoogle != null) {
            if (nxComSignUpByGoogleText != null) {
                nxComSignUpByGoogleText.setText(buttonText);
            }
            nxComSignUpByGoogle.setOnClickListener(onClickListener);
        }
    }
}
