/*
 * Shows the add-device step of the account menu with two choices, sending a code to another device
 * or receiving one, each with a localized description. initView fills all text from the locale
 * manager and attaches one shared NXClickListener to the send, receive, back and close buttons.
 * The close button goes to the close listener. Send, receive and back all go to the general
 * listener set through setOnClickListener, which must tell them apart by view id. Both listeners
 * must be set before a tap, since neither is null-checked.
 */
package kr.co.callalin.toy.android.ui.auth.accountmenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.view.NXPLinearLayout;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.toy.android.ui.auth.accountmenu.interfaces.NXPAccountMenuOnClickListener;

public class NXPAccountMenuLinkView extends NXPLinearLayout implements NXPAccountMenuOnClickListener {
	private Button sendDeviceButton;
	private Button receiveDeviceButton;

	private View.OnClickListener buttonClickListener;
	private View.OnClickListener closeButtonClickListener;
	/**
	 * Dispatches only on R.id.closeBtn; any other id, including the back button, falls through to
	 * buttonClickListener.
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

	public NXPAccountMenuLinkView(Context context) {
		super(context);
	}

	public NXPAccountMenuLinkView(Context context, AttributeSet attrs) {
		super(context, attrs);
    }

	@Override
	protected void initView() {
		// Fetched once per initView call and reused for every label below.
		NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance();
		TextView titleTextView = (TextView) findViewById(R.id.title);
		if (titleTextView != null) {
			titleTextView.setText(localeManager.getString(R.string.npres_account_menu_add_device_btn));
		}

		TextView sendDeviceTextView = (TextView) findViewById(R.id.account_menu_select_link_other_device_code_desc);
		if (sendDeviceTextView != null) {
			sendDeviceTextView.setText(localeManager.getString(R.string.npres_account_menu_link_other_device_desc));
		}

		TextView receiveDeviceTextView = (TextView) findViewById(R.id.account_menu_select_receive_code_link_other_device_desc);
		if (receiveDeviceTextView != null) {
			receiveDeviceTextView.setText(localeManager.getString(R.string.npres_account_menu_receive_other_device_desc));
		}

		// Each view is optional: if an id is missing from the layout, that view's text and
		// listener are skipped rather than causing a failure.
		sendDeviceButton = (Button) findViewById(R.id.account_menu_select_link_other_device_code_btn);
		if (sendDeviceButton != null) {
			sendDeviceButton.setText(localeManager.getString(R.string.npres_account_menu_link_other_device));
			sendDeviceButton.setOnClickListener(onSwallowClickListener);
		}

		receiveDeviceButton = (Button) findViewById(R.id.account_menu_select_receive_code_link_other_device_btn);
		if (receiveDeviceButton != null) {
			receiveDeviceButton.setText(localeManager.getString(R.string.npres_account_menu_receive_other_device));
			receiveDeviceButton.setOnClickListener(onSwallowClickListener);
		}

		// Unlike the initial menu view, the back button stays visible here and is routed to the
		// general listener.
		View backBtn = findViewById(R.id.backBtn);
		if (backBtn != null)
			backBtn.setOnClickListener(onSwallowClickListener);

		View closeBtn = findViewById(R.id.closeBtn);
		if (closeBtn != null)
			closeBtn.setOnClickListener(onSwallowClickListener);
    }

	/**
	 * Stores the delegate for the child buttons only; super is not called, so this layout itself
	 * is not made clickable.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener clickListener) {
		this.buttonClickListener = clickListener;
	}
	@Override
	public void setCloseButtonClickListener(View.OnClickListener closeButtonClickListener) {
		this.closeButtonClickListener = closeButtonClickListener;
	}
}
