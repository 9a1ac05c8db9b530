/*
 * Builds the first screen of the account menu for a given login type: a title, a description with
 * a bolded bracketed part, a login-type icon and one of two button groups. initView finds the icon
 * and description views and wires the close button. setLoginType must run after initView, because
 * it uses the icon without a null check. All button clicks pass through one shared NXClickListener
 * that sends the close button to the close listener and everything else to the general listener,
 * so both listeners must be set before the user can tap.
 */
package kr.co.callalin.toy.android.ui.auth.accountmenu.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.view.NXPLinearLayout;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.toy.android.ui.auth.accountmenu.interfaces.NXPAccountMenuOnClickListener;
import kr.co.callalin.toy.android.ui.auth.util.NPLoginUIUtil;

public class NXPAccountMenuInitialView extends NXPLinearLayout implements NXPAccountMenuOnClickListener {
	private View.OnClickListener buttonClickListener;
	private View.OnClickListener closeButtonClickListener;

	private Button linkAccountButton;
	/**
	 * Holds whichever button group setLoginType last looked up and made visible; it is reassigned
	 * on each call.
	 */
	private LinearLayout linearLayout;
	private Button linkOtherDeviceButton;
	private TextView accountMenuDescription;
	private ImageView loginTypeIcon;

    /**
     * Filled lazily by getLocaleString on first use.
     */
    private NXToyLocaleManager localeManager;
	/**
	 * Shared by the close, link-account and other-device buttons. Routing is by view id only, so
	 * the general listener must tell the link-account and other-device buttons apart by id itself.
	 * Neither stored listener is null-checked here.
	 */
	private NXClickListener onSwallowClickListener = new NXClickListener() {
		@Override
		protected void onSwallowClick(View v) {
			if (v.getId() == R.id.closeBtn) {
				closeButtonClickListener.onClick(v);
			} else {
				buttonClickListener.onClick(v);
			}
		}
	};

	public NXPAccountMenuInitialView(Context context) {
		super(context);
	}

	public NXPAccountMenuInitialView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initView() {
		loginTypeIcon = (ImageView)findViewById(R.id.account_menu_current_login_type);
		accountMenuDescription = (TextView) findViewById(R.id.account_menu_desc);

		View backBtn = findViewById(R.id.backBtn);
		if (backBtn != null) {
			// INVISIBLE rather than GONE, so the hidden back button still takes up its space in
			// the header layout.
			backBtn.setVisibility(View.INVISIBLE);
		}

		View closeBtn = findViewById(R.id.closeBtn);
		if (closeBtn != null)
			closeBtn.setOnClickListener(onSwallowClickListener);
	}

	/**
	 * Overrides View's method without calling super: the listener is only stored for the child
	 * buttons and is never attached to this layout itself.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener clickListener) {
		this.buttonClickListener = clickListener;
	}

	@Override
	public void setCloseButtonClickListener(View.OnClickListener closeButtonClickListener) {
		this.closeButtonClickListener = closeButtonClickListener;
	}

	public void setLoginType(int loginType) {
		TextView titleTextView = (TextView) findViewById(R.id.title);
		if (titleTextView != null) {
			if (loginType == NPAccount.LoginTypeGuest) {
				titleTextView.setText(getLocaleString(R.string.npres_account_menu_link_account_btn));
			} else {
				titleTextView.setText(getLocaleString(R.string.npres_account_menu_change_account_btn));
			}
		}

		if (accountMenuDescription != null) {
			// The localized template receives the display name of the login type through
			// String.format; for a guest, an extra line is then appended.
			String description = String.format(getLocaleString(R.string.npres_account_menu_desc), NPLoginUIUtil.getNameFromLoginType(loginType));

			if (loginType == NPAccount.LoginTypeGuest) {
				description = description.concat("\n" + getLocaleString(R.string.npres_account_menu_desc_guset));
			}

			SpannableString ss = new SpannableString(description);
			// Bolds the text from the first "[" through the first "]", brackets included. For "ab
			// [cd]", start is 3 and end is 7. With no "[", start is -1. With no "]", end is 0, and
			// a "]" before the "[" gives end <= start. In all of these cases no span is set.
			int startIndex = description.indexOf("[");
			int endIndex = description.indexOf("]") + 1;
			if ((startIndex >= 0 && endIndex >= 0) && (startIndex < endIndex)) {
				StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
				ss.setSpan(boldSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			accountMenuDescription.setText(ss);
		}

        // Assumes initView found loginTypeIcon; unlike the other views, it is used here without a
        // null check.
        loginTypeIcon.setImageResource(NPLoginUIUtil.loginIconType(loginType));
		// Game Center logins get their own group with an extra add-device button, and their link
		// button always reads change-account. Every other type uses the other group, where only
		// guests see link-account.
		if (loginType == NPAccount.LoginTypeGameCenter) {
            linearLayout = (LinearLayout) findViewById(R.id.account_menu_gcid);
            linkAccountButton = (Button) findViewById(R.id.account_menu_gcid_link_account_btn);
            linkOtherDeviceButton = (Button) findViewById(R.id.account_menu_link_other_device_btn);

            if (linearLayout != null)
				linearLayout.setVisibility(View.VISIBLE);

            if (linkAccountButton != null)
				linkAccountButton.setText(getLocaleString(R.string.npres_account_menu_change_account_btn));

			if (linkOtherDeviceButton != null)
				linkOtherDeviceButton.setText(getLocaleString(R.string.npres_account_menu_add_device_btn));

			if (linkOtherDeviceButton != null)
				linkOtherDeviceButton.setOnClickListener(onSwallowClickListener);
        } else {
            linearLayout = (LinearLayout) findViewById(R.id.account_menu_etc);
            linkAccountButton = (Button) findViewById(R.id.account_menu_etc_link_account_btn);

            if (linearLayout != null)
				linearLayout.setVisibility(View.VISIBLE);

            if (linkAccountButton != null) {
                if (loginType == NPAccount.LoginTypeGuest) {
                    linkAccountButton.setText(getLocaleString(R.string.npres_account_menu_link_account_btn));
                } else {
                    linkAccountButton.setText(getLocaleString(R.string.npres_account_menu_change_account_btn));
                }
            }
        }

		// Registered after either branch, so the shared listener covers whichever group's button
		// was found.
		if (linkAccountButton != null)
			linkAccountButton.setOnClickListener(onSwallowClickListener);
    }

    /**
     * Caches the singleton on first use so later lookups reuse the same manager.
     */
    private String getLocaleString(int stringId) {
        if (localeManager == null) {
            localeManager = NXToyLocaleManager.getInstance();
        }

        return localeManager.getString(stringId);
    }
}
