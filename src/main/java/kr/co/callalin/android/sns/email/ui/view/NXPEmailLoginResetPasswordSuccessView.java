/*
 * A result screen layout with a title, close and back buttons, a main message, a secondary message
 * area and a go-back button. initView binds the children by id, and each setter writes text or a
 * listener only when its view was found, so calls made before binding, or against a layout without
 * that id, have no effect.
 */
package kr.co.callalin.android.sns.email.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.view.NXPRelativeLayout;

public class NXPEmailLoginResetPasswordSuccessView extends NXPRelativeLayout {
    /**
     * Null until initView looks each view up by id.
     */
    private TextView titleTextView;
    private ImageButton closeButton;
    private ImageButton backButton;
    private TextView mainMessageTextView;
    private TextView messageAreaTextView;
    private Button goBackButton;

    public NXPEmailLoginResetPasswordSuccessView(Context context) {
        super(context);
    }

    public NXPEmailLoginResetPasswordSuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPEmailLoginResetPasswordSuccessView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only looks views up; unlike the input screens, it configures nothing.
     */
    protected void initView() {
        titleTextView = (TextView) findViewById(R.id.login_title);
        closeButton = (ImageButton)findViewById(R.id.closeBtn);
        backButton = (ImageButton)findViewById(R.id.backBtn);
        mainMessageTextView = (TextView)findViewById(R.id.tvMainMessage);
        messageAreaTextView = (TextView)findViewById(R.id.tvMessageArea);
        goBackButton = (Button)findViewById(R.id.btGoBack);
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

    public void setMainMessage(String text) {
        if(mainMessageTextView != null) {
            mainMessageTextView.setText(text);
        }
    }

    /**
     * Writes into the message area view found as tvMessageArea.
     */
    public void setSubMessage(String text) {
        if(messageAreaTextView != null) {
            messageAreaTextView.setText(text);
        }
    }

    /**
     * Sets the label and the click handler on the go-back button in one call, and skips both when
     * the button isn't found.
     */
    public void setGoBackButton(String text, OnClickListener listener) {
        if(goBackButton != null) {
            goBackButton.setText(text);
            goBackButton.setOnClickListener(listener);
        }
    }
}
