/*
 * Fills a signed-in-user screen: initView caches the title, the close button, the user-name text
 * and the login-type icon, and hides the back button. Each setter writes to its view only when the
 * view was found. The user name is taken as a Spannable so that styled spans reach the text view
 * unchanged, and the login-type icon comes from NPLoginUIUtil.loginIconType.
 */
package kr.co.callalin.toy.android.ui.baseplate.view;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.view.NXPLinearLayout;
import kr.co.callalin.toy.android.ui.auth.util.NPLoginUIUtil;

/**
 * login info ui 구성
 */
public class NXPUserInfoView extends NXPLinearLayout {
    private TextView userNameTextView;
    private ImageView loginTypeImageView;
    private TextView titleTextView;
    private ImageButton closeButton;

    public NXPUserInfoView(Context context) {
        super(context);
    }

    public NXPUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPUserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        titleTextView = (TextView) findViewById(R.id.title);
        closeButton = (ImageButton) findViewById(R.id.closeBtn);
        View backButton = findViewById(R.id.backBtn);
        if (backButton != null) {
            // INVISIBLE keeps the back button's space in the layout while hiding it.
            backButton.setVisibility(View.INVISIBLE);
        }

        userNameTextView = (TextView) findViewById(R.id.login_text);
        loginTypeImageView = (ImageView) findViewById(R.id.login_type_icon);
    }

    /**
     * 버튼 클릭 이벤트 설정
     *
     * @param listener
     */
    public void setOnCloseButtonClickListener(View.OnClickListener listener) {
        // The listener goes straight onto the button, so calling this before initView, or when the
        // button is missing, has no effect.
        if (closeButton != null) {
            closeButton.setOnClickListener(listener);
        }
    }

    /**
     * ui title apply
     *
     * @param title title
     */
    public void setTitle(String title) {
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    /**
     * set user name text
     *
     * @param userName
     */
    public void setUserNameText(Spannable userName) {
        if (userNameTextView != null) {
            userNameTextView.setText(userName);
        }
    }

    /***
     * set loginType
     * @param loginType
     */
    public void setLoginTypeIcon(int loginType) {
        if (loginTypeImageView != null) {
            int iconResId = NPLoginUIUtil.loginIconType(loginType);
            // A result of -1 means there is no icon for this login type, and in that case the
            // image view keeps whatever image it already had.
            if (iconResId != -1) {
                loginTypeImageView.setImageResource(iconResId);
            }
        }
    }
}
