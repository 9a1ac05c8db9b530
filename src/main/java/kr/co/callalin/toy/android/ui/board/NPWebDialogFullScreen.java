/*
 * Hosts a web page in a full-screen dialog with no title bar. It builds a WebView, places it in
 * the common web layout's container and stores the back, close and progress views in the shared
 * base fields. Subclasses stay abstract and supply the rest.
 */
package kr.co.callalin.toy.android.ui.board;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.callalin.core.util.NXJsonUtil;
import com.callalin.npaccount.R;

import java.util.Arrays;
import java.util.List;

import kr.co.callalin.mdev.android.web.NXPWebInfo;

public abstract class NPWebDialogFullScreen extends NPWebDialogBase {
	public static final String TAG = "NPWebDialogFullScreen";

	@Override
	public View createView() {
		// The WebView is built here because initContent attaches this same instance to the
		// container, so it must exist before initContent runs.
		currentWebView = new WebView(getActivity());
		currentWebView.setBackgroundResource(R.color.nxp_color_common_webview_background);
		return super.createView();
	}
	
	@Override	
	public void initContent(Dialog dialog) {
		webInfo = NXJsonUtil.fromObject(getArguments().getString("web_info", "{}"), NXPWebInfo.class);
		dialog.setContentView(R.layout.nxp_common_web);
		
		webViewContainer = dialog.findViewById(R.id.webViewContainer);
		webViewContainer.addView(currentWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		backButton = dialog.findViewById(R.id.btnBack);
		closeButton = dialog.findViewById(R.id.btnClose);	
		progressBar = (ProgressBar)dialog.findViewById(R.id.npcommon_progress_bar);
		
	}
	
	@Override
	protected List<Integer> getManagedViewIdList(){
		// These ids match the views that initContent looks up in the common web layout.
		return Arrays.asList(R.id.btnClose, R.id.btnBack, R.id.npcommon_progress_bar, R.id.webViewContainer);
	}
	
}
