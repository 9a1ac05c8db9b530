/*
 * Asks which operating system the other device runs, offering an Android button and an iOS button
 * under the add-device title with a localized hint. initView sets every label and wires both
 * platform buttons, plus back and close, to one shared NXClickListener. The close button reaches
 * the close listener. The platform and back buttons all reach the general listener, which must
 * tell them apart by view id. Both listeners must be set before a tap.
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

public class NXPAccountMenuSelectPlatformView extends NXPLinearLayout implements NXPAccountMenuOnClickListener {
    private View.OnClickListener buttonClickListener;
    private View.OnClickListener closeButtonClickListener;
    /**
     * Same routing as the other account menu views: only R.id.closeBtn is singled out, and every
     * other id goes to buttonClickListener.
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

    public NXPAccountMenuSelectPlatformView(Context context) {
        super(context);
    }

    public NXPAccountMenuSelectPlatformView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
		// Uses the getInstance overload that takes a Context, while the sibling views call it with
		// no arguments.
		NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(getContext());
		TextView titleTextView = (TextView) findViewById(R.id.title);
        if (titleTextView != null) {
			titleTextView.setText(localeManager.getString(R.string.npres_account_menu_add_device_btn));
        }

        // The platform buttons are held only as locals, so the chosen platform is known to the
        // caller only through the clicked view's id.
        Button androidPlaformButton = (Button) findViewById(R.id.account_menu_select_android_link_other_device_btn);
        if (androidPlaformButton != null) {
			androidPlaformButton.setText(localeManager.getString(R.string.npres_account_menu_link_other_device_os_android));
			androidPlaformButton.setOnClickListener(onSwallowClickListener);
        }

        Button iosPlaformButton = (Button) findViewById(R.id.account_menu_select_ios_link_other_device_btn);
        if (iosPlaformButton != null) {
            iosPlaformButton.setText(localeManager.getString(R.string.npres_account_menu_link_other_device_os_ios));
            iosPlaformButton.setOnClickListener(onSwallowClickListener);
        }

        TextView selectPlatformDesc = (TextView) findViewById(R.id.account_menu_select_os_link_other_device_desc);
        if (selectPlatformDesc != null) {
			selectPlatformDesc.setText(localeManager.getString(R.string.npres_account_menu_link_other_device_os_select_desc));
        }

        View backBtn = findViewById(R.id.backBtn);
        if (backBtn != null)
			backBtn.setOnClickListener(onSwallowClickListener);

        View closeBtn = findViewById(R.id.closeBtn);
        if (closeBtn != null)
			closeBtn.setOnClickListener(onSwallowClickListener);
    }

	/**
	 * Only records the delegate; super is not called, so clicks on this layout itself are not
	 * handled.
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
