/*
 * Shows a terms-consent screen with a title, description, close button and two action buttons.
 * setTermsList inflates one NXPTermsItem per NXToyTerm into npterms_terms, tags it with its term
 * and records it in termsItemList. getTermsItemListToMap and setAllCheckBoxBackgroundResource
 * later read that list, and initView must run first because it creates the list. Checkbox and
 * view-terms clicks on an item are forwarded with the item's term, while the right, left and close
 * buttons share one listener dispatching by id. An item is disabled when its parent term is
 * unagreed or absent.
 */
package kr.co.callalin.toy.android.ui.auth.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalin.core.locale.NXLocale;
import com.callalin.core.session.model.NXToyTerm;
import com.callalin.core.toylog.ToyLog;
import com.callalin.npaccount.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.callalin.mdev.android.util.NXLocalizedString;
import kr.co.callalin.mdev.android.view.NXPLinearLayout;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.toy.android.ui.common.NPScrollView;

public class NXPTermsView extends NXPLinearLayout {
	private TextView titleTextView;
	private TextView descriptionTextView;
	private ImageButton closeButton;
	private AppCompatButton rightButton;
	private Button leftButton;

	public interface NXPTermsAgreementButtonClickListener {
		void onRightButtonClick();

		void onLeftButtonClick();
	}

	public interface NXPTermsAgreementStateChangeListener {
		void onCheckBoxClick(NXToyTerm clickedNXToyTerm, NXPTermsItem clickedNXToyWrapperTerm);
	}

	public interface NXPTermsViewContentsButtonClickListener {
		void onShowTerms(String termName, int termID);
	}

	private View.OnClickListener closeButtonClickListener;
	private NXPTermsAgreementButtonClickListener termsAgreementButtonClickListener;
	private NXPTermsAgreementStateChangeListener termsAgreementStateChangeListener;
	private NXPTermsViewContentsButtonClickListener termsViewContentsButtonClickListener;

	private List<NXPTermsItem> termsItemList;

	public NXPTermsView(Context context) {
		super(context);
	}

	public NXPTermsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NXPTermsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("ResourceType")
	@TargetApi(Build.VERSION_CODES.O)
	@Override
	protected void initView() {
		// INVISIBLE rather than GONE keeps the back button's space in the header.
		findViewById(R.id.backBtn).setVisibility(View.INVISIBLE);
		titleTextView = (TextView) findViewById(R.id.title);
		titleTextView.setMaxLines(2);

		descriptionTextView = (TextView) findViewById(R.id.terms_description);

		rightButton = (AppCompatButton) findViewById(R.id.npterms_agree_all);
		rightButton.setOnClickListener(onSwallowClickListener);
		// Lets the agree-all text shrink from 14sp down to 3sp, in 1sp steps, to fit the button.
		rightButton.setAutoSizeTextTypeUniformWithConfiguration(3,14,1,TypedValue.COMPLEX_UNIT_SP);

		leftButton = (Button) findViewById(R.id.npterms_agree_and_start);
		leftButton.setOnClickListener(onSwallowClickListener);

		closeButton = (ImageButton) findViewById(R.id.closeBtn);
		closeButton.setOnClickListener(onSwallowClickListener);
		termsItemList = new ArrayList<NXPTermsItem>();
	}

	private final NXClickListener onSwallowClickListener = new NXClickListener() {

		@Override
		protected void onSwallowClick(View v) {
			// With no agreement listener set, the method returns before checking ids, so close
			// clicks are dropped even when a close listener exists.
			if (termsAgreementButtonClickListener == null) {
				ToyLog.d("NXPTermsAgreementButtonClickListener is null");
				return;
			}

			int id = v.getId();
			if (id == R.id.npterms_agree_all) {
				termsAgreementButtonClickListener.onRightButtonClick();
			} else if (id == R.id.npterms_agree_and_start) {
				termsAgreementButtonClickListener.onLeftButtonClick();
			} else if (id == R.id.closeBtn) {
				if (closeButtonClickListener == null) {
					ToyLog.d("CloseButtonClickListener is null");
					return;
				}
				closeButtonClickListener.onClick(v);
			}
		}
	};

	/**
	 * For Korea the title gets a Korean-locale prefix, whatever the device language. With optional
	 * == 1 and title "Privacy" the result is "(<optional text>) Privacy", and any other optional
	 * value uses the required text.
	 */
	private NXPTermsItem createTermsItem(final NXToyTerm terms, final List<NXToyTerm> agreedTermList, NXLocale.COUNTRY localeCode) {
		final Context context = getContext();
		final NXPTermsItem termsItem = (NXPTermsItem) View.inflate(context, R.layout.nxp_terms_view_item, null);
		String title = "";
		if (localeCode == NXLocale.COUNTRY.Korea) {
			int nResID = 0;
			if (terms.optional == 1) {
				nResID = R.string.npterms_optional;
			} else
				nResID = R.string.npterms_required;

			title = String.format("(%s) %s", NXLocalizedString.getText(context, NXLocale.LOCALE.KO_KR.getLocaleCode(), nResID), terms.title);
		} else
			title = terms.title;
		termsItem.setTermsTitle(title);
		// Storing the term as the tag is what lets getTermsItemListToMap key items by termID.
		termsItem.setTag(terms);

		termsItem.setOnCheckBoxClickListener(new NXClickListener() {
			@Override
			protected void onSwallowClick(View v) {
				if (termsAgreementStateChangeListener != null)
					termsAgreementStateChangeListener.onCheckBoxClick(terms, termsItem);
			}
		});

		termsItem.setOnTermsViewButtonClickListener(new NXClickListener() {
			@Override
			protected void onSwallowClick(View v) {
				if (termsViewContentsButtonClickListener != null)
					termsViewContentsButtonClickListener.onShowTerms(terms.title, terms.termID);
			}
		});

		// An item stays enabled only when its parent term exists and is agreed to
		boolean hasParentTermItem = false;
		// agreedTermList must not be null. Only the first agreed term whose termID equals pTermsID
		// is used.
		int isAgree = 0;
		for (NXToyTerm agreedTerm : agreedTermList) {
			if (terms.pTermsID == agreedTerm.termID) {
				hasParentTermItem = true;
				isAgree = agreedTerm.isAgree;
				break;
			}
		}

		// For example, with pTermsID 5: an agreed term 5 with isAgree 1 leaves the row enabled,
		// and isAgree 0 disables it.
		if (hasParentTermItem == true && isAgree != 1)
			termsItem.setTermsItemEnabled(false);

		// If no term 5 appears, the row is disabled. pTermsID 0 with no match means no parent, so
		// the row stays enabled.
		if (hasParentTermItem == false && terms.pTermsID != 0) {
			termsItem.setTermsItemEnabled(false);
		}

		return termsItem;
	}

	public void setOnCloseButtonClickListener(View.OnClickListener listener) {
		closeButtonClickListener = listener;
	}

	public void setTermsAgreementStateChangeListener(NXPTermsAgreementStateChangeListener listener) {
		termsAgreementStateChangeListener = listener;
	}

	public void setTermsAgreementButtonClickListener(NXPTermsAgreementButtonClickListener listener) {
		termsAgreementButtonClickListener = listener;
	}

	public void setTermsViewContentButtonClickListener(NXPTermsViewContentsButtonClickListener listener) {
		termsViewContentsButtonClickListener = listener;
	}

	/**
	 * Builds a new map on every call from the items' tags. If two items share a termID, the later
	 * one replaces the earlier.
	 */
	public Map<Integer, NXPTermsItem> getTermsItemListToMap() {

		final Map<Integer, NXPTermsItem> termsItemListToMap = new HashMap<Integer, NXPTermsItem>();
		for (NXPTermsItem NXPTermsItem : termsItemList) {
			final NXToyTerm toyTerms = (NXToyTerm) NXPTermsItem.getTag();
			termsItemListToMap.put(toyTerms.termID, NXPTermsItem);
		}

		return termsItemListToMap;
	}

	/**
	 * Rows are appended to any already added, so calling this twice shows duplicates. A null or
	 * empty list returns early and leaves terms_layout in its initial visibility.
	 */
	public void setTermsList(List<NXToyTerm> toyTermsList, List<NXToyTerm> agreedTermList, NXLocale.COUNTRY localeCode) {
		ToyLog.d("setTermsList : " + toyTermsList);

		if (toyTermsList == null || toyTermsList.isEmpty()) {
			ToyLog.d("setTermsList is null");
			return;
		}

		LinearLayout layout = (LinearLayout) findViewById(R.id.npterms_terms);
		for (NXToyTerm toyTerms : toyTermsList) {
			NXPTermsItem termsItem = createTermsItem(toyTerms, agreedTermList, localeCode);
			layout.addView(termsItem);
			termsItemList.add(termsItem);
		}

		NPScrollView scrollView = (NPScrollView) findViewById(R.id.terms_list_scrollview);
		if (scrollView != null) {
			scrollView.setScrollEnabled(true);
		}
		// Reached only after at least one row has been added.
		findViewById(R.id.terms_layout).setVisibility(View.VISIBLE);
	}

	public void setTitleText(String title) {
		if (titleTextView != null)
			titleTextView.setText(title);
	}

	public void setDescriptionTextView(String description) {
		if (descriptionTextView != null)
			descriptionTextView.setText(description);
	}

	public void setCloseButtonVisibility(int visibility) {
		if (closeButton != null)
			closeButton.setVisibility(visibility);
	}

	public void setRightButtonText(String text) {
		if (rightButton != null)
			rightButton.setText(text);
	}

	public void setRightButtonEnabled(boolean enable) {
		if (rightButton != null)
			rightButton.setEnabled(enable);
	}

	public void setLeftButtonText(String text) {
		if (leftButton != null)
			leftButton.setText(text);
	}

	public void setLeftButtonEnabled(boolean enable) {
		if (leftButton != null)
			leftButton.setEnabled(enable);
	}

	/**
	 * Applies to every recorded item, including disabled ones.
	 */
	public void setAllCheckBoxBackgroundResource(int resId) {
		for (NXPTermsItem item : termsItemList)
			item.setCheckBoxBackgroundResource(resId);
	}
}
