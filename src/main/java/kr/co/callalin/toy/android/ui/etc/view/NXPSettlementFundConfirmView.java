/*
 * Holds the views of a yes/no confirmation layout: a title, a description, close and back buttons,
 * and yes and no buttons. initView looks up each view once. Every setter then works only on those
 * lookups and does nothing when a view is missing from the layout.
 */
package kr.co.callalin.toy.android.ui.etc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.view.NXPLinearLayout;

public class NXPSettlementFundConfirmView extends NXPLinearLayout {

	private TextView titleTextView;
	private ImageButton closeButton;
	private ImageButton backButton;

	private TextView descriptionTextView;

	private Button yesButton;
	private Button noButton;

	public NXPSettlementFundConfirmView(Context context) {
		super(context);
	}

	public NXPSettlementFundConfirmView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NXPSettlementFundConfirmView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initView() {
		titleTextView = (TextView) findViewById(R.id.title);
		closeButton = (ImageButton) findViewById(R.id.closeBtn);
		backButton = (ImageButton) findViewById(R.id.backBtn);
		descriptionTextView = (TextView) findViewById(R.id.tvDesc);
		yesButton = (Button) findViewById(R.id.btnYes);
		noButton = (Button) findViewById(R.id.btnNo);
	}

	public void setOnCloseButtonClickListener(OnClickListener onClickListener) {
		if (closeButton != null) {
			closeButton.setOnClickListener(onClickListener);
		}
	}

	/**
	 * The back button is left visible here; whether it does anything depends on this listener.
	 */
	public void setOnBackButtonClickListener(OnClickListener onClickListener) {
		if (backButton != null) {
			backButton.setOnClickListener(onClickListener);
		}
	}

	/**
	 * Sets the label and the click action together. With no btnYes in the layout the call is
	 * ignored.
	 */
	public void setYesButton(String btnText, OnClickListener onClickListener) {
		if (yesButton == null) {
			return;
		}

		yesButton.setText(btnText);
		yesButton.setOnClickListener(onClickListener);
	}

	/**
	 * Same as setYesButton, for btnNo.
	 */
	public void setNoButton(String btnText, OnClickListener onClickListener) {
		if (noButton == null) {
			return;
		}

		noButton.setText(btnText);
		noButton.setOnClickListener(onClickListener);
	}

	public void setTitle(String titleString) {
		if (titleTextView != null) {
			titleTextView.setText(titleString);
		}
	}

	public void setDescriptionText(String descriptionString) {
		if (descriptionTextView != null) {
			descriptionTextView.setText(descriptionString);
		}
	}
}
