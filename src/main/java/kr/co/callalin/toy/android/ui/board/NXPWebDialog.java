/*
 * Shows a general web page in a dialog whose layout is chosen at runtime. The parsed web info's
 * full-screen flag selects either the bare common web layout or the titled layout, matching the
 * two abstract variants. The chosen branch fills the shared base fields, and getManagedViewIdList
 * reports the ids of that same layout.
 */
package kr.co.callalin.toy.android.ui.board;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.npaccount.R;

import java.util.Arrays;
import java.util.List;

import kr.co.callalin.mdev.android.web.NXPWebInfo;

public class NXPWebDialog extends NPWebDialogBase {

	public static final String TAG = "NXPWebDialog";
	
	/**
	 * Only the theme and the web info as JSON go into the arguments; initContent parses that JSON
	 * back.
	 */
	public static NXPWebDialog newInstance(Activity activity, NXPWebInfo webInfo){
		NXPWebDialog f = new NXPWebDialog();
		Bundle args = new Bundle();
		args.putInt("android:theme", getToyDefaultTheme(activity));
		args.putString("web_info", NXJsonUtil.toJsonString(webInfo));
		f.setArguments(args);	
		return f;
	}
	
	@Override
	public String getDialogName() {
		return "webview";
	}
	
	@Override
	public NXToyRequestTag getRequestTag() {
		return NXToyRequestTag.CloseWeb;
	}

	@Override
	public View createView() {
		currentWebView = new WebView(getActivity());
		currentWebView.setBackgroundResource(R.color.nxp_color_common_webview_background);
		return super.createView();
	}

	@Override	
	void initContent(Dialog dialog) {
		webInfo = NXJsonUtil.fromObject(getArguments().getString("web_info", "{}"), NXPWebInfo.class);
		// The full-screen layout uses the btnBack/btnClose ids, while the default layout uses
		// backBtn/closeBtn plus a title, so the lookups differ per branch.
		if(webInfo.isFullScreen()) {
			initFullScreenView(dialog);
		}else {
			initDefaultView(dialog);
		}
	}
	
	@Override
	protected List<Integer> getManagedViewIdList(){
		// Reads webInfo, so it returns the right list only after initContent has parsed it. Each
		// list holds the ids looked up by the matching init method.
		return webInfo.isFullScreen() ? 
				Arrays.asList(R.id.btnClose, R.id.btnBack, R.id.npcommon_progress_bar, R.id.webViewContainer)
				:
				Arrays.asList(R.id.backBtn, R.id.title, R.id.webViewContainer, R.id.closeBtn, R.id.npcommon_progress_bar);
	}

	
	private void initFullScreenView (Dialog dialog) {
		dialog.setContentView(R.layout.nxp_common_web);
		
		webViewContainer = dialog.findViewById(R.id.webViewContainer);
		webViewContainer.addView(currentWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		backButton = dialog.findViewById(R.id.btnBack);
		closeButton = dialog.findViewById(R.id.btnClose);	
		progressBar = (ProgressBar)dialog.findViewById(R.id.npcommon_progress_bar);
	}
	
	private void initDefaultView (Dialog dialog) {
		dialog.setContentView(R.layout.nxp_web);
		backButton = dialog.findViewById(R.id.backBtn);
		// Hidden but still taking its space in the title bar; the title text is taken from the web
		// info.
		backButton.setVisibility(View.INVISIBLE);
		((TextView)dialog.findViewById(R.id.title)).setText(webInfo.getTitle());
		
		webViewContainer = dialog.findViewById(R.id.webViewContainer);
		webViewContainer.addView(currentWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		closeButton = dialog.findViewById(R.id.closeBtn);	
		progressBar = (ProgressBar)dialog.findViewById(R.id.npcommon_progress_bar);
	}
}
