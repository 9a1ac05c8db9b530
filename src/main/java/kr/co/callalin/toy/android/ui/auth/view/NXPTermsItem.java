/*
 * Represents one terms row: a title, a button that opens the terms text, and a checkbox drawn as a
 * button. Its setters forward to these child views once initView has located them.
 * setTermsItemEnabled disables the checkbox and greys the title to mark a term that cannot be
 * agreed to yet.
 */
package kr.co.callalin.toy.android.ui.auth.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.util.NXResourcesUtil;
import kr.co.callalin.mdev.android.view.NXPLinearLayout;

public class NXPTermsItem extends NXPLinearLayout {
	private LinearLayout termsItemLinearLayout;
	private TextView termsTitleTextView;
	private Button viewTermsButton;
	private Button checkBoxButton;

	public NXPTermsItem(Context context) {
		super(context);
	}

	public NXPTermsItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NXPTermsItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initView() {
		termsItemLinearLayout = (LinearLayout) findViewById(R.id.npterms_item);
		termsTitleTextView = (TextView) findViewById(R.id.npterms_item_title);

		viewTermsButton = (Button) findViewById(R.id.npterms_item_view);

		checkBoxButton = (Button) findViewById(R.id.npterms_item_checkbox);
	}

	public void setOnCheckBoxClickListener(OnClickListener listener) {
		if (checkBoxButton != null)
			checkBoxButton.setOnClickListener(listener);
	}

	public void setOnTermsViewButtonClickListener(OnClickListener listener) {
		if (viewTermsButton != null)
			viewTermsButton.setOnClickListener(listener);
	}

	public void setTermsTitle(String title) {
		if (termsTitleTextView != null)
			termsTitleTextView.setText(title);
	}

	public void setCheckBoxBackgroundResource(int resId) {
		if (checkBoxButton != null)
			checkBoxButton.setBackgroundResource(resId);
	}

	/**
	 * Assumes the row's parameters are LinearLayout.LayoutParams, and the cast throws otherwise.
	 * Calling setLayoutParams again is what makes the new margin take effect.
	 */
	public void setLayoutMarginBottom(int marginBottom) {
		if (termsItemLinearLayout != null) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) termsItemLinearLayout.getLayoutParams();
			lp.bottomMargin = marginBottom;
			termsItemLinearLayout.setLayoutParams(lp);
		}
	}

	/**
	 * Unlike the other setters this has no null guard, so it requires initView to have found both
	 * views. Only the checkbox is disabled here, and the view-terms button stays clickable.
	 */
	public void setTermsItemEnabled(boolean enabled) {
		checkBoxButton.setEnabled(enabled);

		if (enabled == true)
			termsTitleTextView.setTextColor(NXResourcesUtil.getColorByResId(getContext(), R.color.nxp_color_black_normal));
		else
			termsTitleTextView.setTextColor(Color.GRAY);
	}
}
