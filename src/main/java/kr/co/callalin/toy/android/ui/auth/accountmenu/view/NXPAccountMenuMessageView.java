/*
 * Shows a single message under the add-device title, with back and close buttons. initView finds
 * the message view and wires both buttons to one shared NXClickListener. That listener sends the
 * close button to the close listener and the back button to the general listener. setMessage
 * replaces the text afterwards.
 */
package kr.co.callalin.toy.android.ui.auth.accountmenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.view.NXPLinearLayout;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.toy.android.ui.auth.accountmenu.interfaces.NXPAccountMenuOnClickListener;

public class NXPAccountMenuMessageView extends NXPLinearLayout implements NXPAccountMenuOnClickListener {
	private View.OnClickListener buttonClickListener;
	private View.OnClickListener closeButtonClickListener;
	private TextView message;
	/**
	 * Both target listeners must be set before a tap, because they are called without null checks.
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

	public NXPAccountMenuMessageView(Context context) {
		super(context);
	}

	public NXPAccountMenuMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initView() {
		NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance();
		TextView titleTextView = (TextView) findViewById(R.id.title);
		if (titleTextView != null) {
			titleTextView.setText(localeManager.getString(R.string.npres_account_menu_add_device_btn));
		}

		// Kept in a field so setMessage can update it later; it stays null if the layout lacks
		// this id.
		message = (TextView) findViewById(R.id.account_menu_message_text_btn_desc);

		View backBtn = findViewById(R.id.backBtn);
		if (backBtn != null)
			backBtn.setOnClickListener(onSwallowClickListener);

		View closeBtn = findViewById(R.id.closeBtn);
		if (closeBtn != null)
			closeBtn.setOnClickListener(onSwallowClickListener);
	}

	@Override
	public void setOnClickListener(View.OnClickListener clickListener) {
		this.buttonClickListener = clickListener;
	}

	@Override
	public void setCloseButtonClickListener(View.OnClickListener closeButtonClickListener) {
		this.closeButtonClickListener = closeButtonClickListener;
	}

    /**
     * Does nothing while the message view is null, so text set before initView finds it is
     * dropped.
     */
    public void setMessage(String message) {
		if (this.message != null)
        this.message.setText(message);
    }
}
