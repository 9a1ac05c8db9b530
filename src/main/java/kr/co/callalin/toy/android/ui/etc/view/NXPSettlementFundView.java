/*
 * Holds the views of a birthday-entry layout: title, description, a birthday text field, and a
 * confirm button that can be enabled or disabled. The back button is hidden in initView. The
 * birthday field's text and clicks are both set by the caller through setBirthDay and
 * setOnBirthDayEditTextClickListener.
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

public class NXPSettlementFundView extends NXPLinearLayout {

	private TextView titleTextView;
	private ImageButton closeButton;

	private TextView descriptionTextView;

	private TextView birthDayText;

	private Button confirmButton;

	public NXPSettlementFundView(Context context) {
		super(context);
	}

	public NXPSettlementFundView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NXPSettlementFundView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initView() {
		titleTextView = (TextView) findViewById(R.id.title);
		closeButton = (ImageButton) findViewById(R.id.closeBtn);
		View backButton = findViewById(R.id.backBtn);
		if (backButton != null) {
			// INVISIBLE keeps the header's layout space while hiding the button.
			backButton.setVisibility(View.INVISIBLE);
		}

		descriptionTextView = (TextView) findViewById(R.id.tvDesc);

		// The field is held as a TextView, so only its text and its click listener are used.
		birthDayText = (TextView) findViewById(R.id.etBirthDay);

		confirmButton = (Button) findViewById(R.id.btnConfirm);
	}

	public void setOnCloseButtonClickListener(OnClickListener onClickListener) {
		if (closeButton != null) {
			closeButton.setOnClickListener(onClickListener);
		}
	}

	public void setConfirmButton(String btnText, OnClickListener onClickListener) {
		if (confirmButton == null) {
			return;
		}

		confirmButton.setText(btnText);
		confirmButton.setOnClickListener(onClickListener);
	}

	/**
	 * Lets the caller block confirmation, for example until a birthday has been set.
	 */
	public void setConfirmButtonEnabled(boolean enable) {
		if (confirmButton == null) {
			return;
		}

		confirmButton.setEnabled(enable);
	}

	/**
	 * A click on the birthday field reaches the caller's listener.
	 */
	public void setOnBirthDayEditTextClickListener(OnClickListener onClickListener) {
		if (birthDayText != null) {
			birthDayText.setOnClickListener(onClickListener);
		}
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

	/**
	 * Displays the birthday string exactly as given; no format is checked here.
	 */
	public void setBirthDay(String birthDayString) {
		if (birthDayText != null) {
			birthDayText.setText(birthDayString);
		}
	}
}
