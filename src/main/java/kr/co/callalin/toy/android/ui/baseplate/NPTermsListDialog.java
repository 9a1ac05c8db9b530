/*
 * Shows a titled list of terms in a dialog and opens a term's detail screen when a row is tapped.
 * newInstance puts the theme and title into the arguments bundle, and setTermsList adds the list
 * there as JSON. createView reads both back from that bundle, builds the list view and attaches an
 * adapter that reports taps to onClickTerms. The close button dismisses the dialog.
 */
package kr.co.callalin.toy.android.ui.baseplate;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.callalin.core.session.model.NXToyTerm;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.npaccount.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.terms.NXPTermsManager;
import kr.co.callalin.toy.android.ui.NPDialogBase;
import kr.co.callalin.toy.android.ui.baseplate.view.adapter.NXPBasePlateTermsListAdapter;
import kr.co.callalin.toy.android.ui.common.view.NXPSimpleListView;

public class NPTermsListDialog extends NPDialogBase implements NXPBasePlateTermsListAdapter.TermsItemClickListener {
	public static final String KEY_TITLE = "title";
	private static final String KEY_TERMS_LIST = "termsList";
	public static final String TAG = "NPTermsListDialog";
	private String title;
	private List<NXToyTerm> termsList;

	public static NPTermsListDialog newInstance(Activity activity, String title) {
		NPTermsListDialog npTermsListDialog = new NPTermsListDialog();
		Bundle bundle = new Bundle();
		bundle.putInt("android:theme", getToyDefaultTheme(activity));
		bundle.putString(KEY_TITLE, title);
		npTermsListDialog.setArguments(bundle);

		return npTermsListDialog;
	}

	@Override
	public View createView() {
		NXPSimpleListView simpleListView = (NXPSimpleListView) View.inflate(applicationContext, R.layout.nxp_simple_list_view, null);
		title = getArguments().getString(KEY_TITLE);
		// If setTermsList was never called, the "[]" default gives an empty list rather than null,
		// so the adapter always gets a list.
		termsList = NXJsonUtil.fromObject(getArguments().getString(KEY_TERMS_LIST, "[]"), new TypeToken<List<NXToyTerm>>() {}.getType());
		simpleListView.setTitle(title);
		simpleListView.setOnCloseButtonClickListener(new NXClickListener() {
			@Override
			protected void onSwallowClick(View v) {
				dismiss();
			}
		});

		NXPBasePlateTermsListAdapter basePlateTermsListAdapter = new NXPBasePlateTermsListAdapter(getActivity(), termsList);
		// Registers this dialog so that taps on rows reach onClickTerms.
		basePlateTermsListAdapter.setOnTermsItemClickListener(this);
		simpleListView.setListAdapter(basePlateTermsListAdapter);
		return simpleListView;
	}

	@Override
	public void onClickTerms(NXToyTerm term) {
		// Only the tapped term's termID is passed on, together with the current activity.
		NXPTermsManager.getInstance().showTermsDetail(getActivity(), term.termID);
	}

	public void setTermsList(List<NXToyTerm> termsList) {
		if (termsList != null) {
			this.termsList = termsList;
		}else{
			this.termsList = new ArrayList<NXToyTerm>();
		}
		// Needs the bundle set by newInstance to exist. A call made after createView has run is
		// stored, but the view does not show it until it is built again.
		getArguments().putString(KEY_TERMS_LIST, NXJsonUtil.toJsonString(this.termsList));
	}
}
