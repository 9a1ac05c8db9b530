/*
 * Holds the views of an item confirmation layout: title, item name, price, a growing list of term
 * links and a confirm button. initView looks up the views and hides the back button, and
 * setBackButtonVisibility can show it again. Every other setter skips a view that is missing from
 * the layout.
 */
package kr.co.callalin.toy.android.ui.etc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.util.NXResourcesUtil;
import kr.co.callalin.mdev.android.view.NXPLinearLayout;

public class NXPSettlementFundItemConfirmView extends NXPLinearLayout {

	private TextView titleTextView;
	private ImageButton closeButton;
	private ImageButton backButton;

	private TextView itemNameTextView;
	private TextView itemPriceTextView;
	private LinearLayout termsLinearLayout;

	private Button confirmButton;

	public NXPSettlementFundItemConfirmView(Context context) {
		super(context);
	}

	public NXPSettlementFundItemConfirmView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NXPSettlementFundItemConfirmView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initView() {
		titleTextView = (TextView) findViewById(R.id.title);
		closeButton = (ImageButton) findViewById(R.id.closeBtn);
		backButton = (ImageButton) findViewById(R.id.backBtn);
		// The layout must contain backBtn, since it is used here without a null check.
		backButton.setVisibility(View.GONE);

		itemNameTextView = (TextView) findViewById(R.id.tvItemName);
		itemPriceTextView = (TextView) findViewById(R.id.tvItemPrice);
		termsLinearLayout = (LinearLayout) findViewById(R.id.tvTermsListLayout);

		confirmButton = (Button) findViewById(R.id.btnConfirm);
	}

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

	/**
	 * Takes View.VISIBLE, INVISIBLE or GONE, and can undo the GONE set in initView.
	 */
	public void setBackButtonVisibility(int visibility) {
		if (backButton != null) {
			backButton.setVisibility(visibility);
		}
	}

	/**
	 * Sets the confirm label and its click action in one call.
	 */
	public void setOnConfirmButton(String btnText, OnClickListener onClickListener) {
		if (confirmButton == null) {
			return;
		}

		confirmButton.setText(btnText);
		confirmButton.setOnClickListener(onClickListener);
	}

	public void setTitle(String titleString) {
		if (titleTextView != null) {
			titleTextView.setText(titleString);
		}
	}

	public void setItemNameText(String itemNameString) {
		if (itemNameTextView != null) {
			itemNameTextView.setText(itemNameString);
		}
	}

	public void setItemPriceText(String priceString) {
		if (itemPriceTextView != null) {
			itemPriceTextView.setText(priceString);
		}
	}

	/**
	 * Each call inflates a new clickable TextView and appends it. Calling twice with the same
	 * title adds two entries, and nothing here removes entries.
	 */
	public void addTerm(String titleString, OnClickListener onClickListener) {
		if (termsLinearLayout == null) {
			return;
		}

		TextView searchText = (TextView) View.inflate(getContext(), R.layout.nxp_settlement_fund_item_terms, null);
		searchText.setText(titleString);
		// The selector color list changes the text color with the press state.
		searchText.setTextColor(NXResourcesUtil.getColorStateListByResId(getContext(), R.color.common_text_button_black_selector));
		searchText.setOnClickListener(onClickListener);
		termsLinearLayout.addView(searchText);
	}
}
