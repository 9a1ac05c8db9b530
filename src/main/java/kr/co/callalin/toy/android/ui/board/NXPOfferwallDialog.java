/*
 * Shows an offerwall in a web dialog that switches between the offerwall contents and a help page.
 * newInstance packs the title, theme, the activity's requested orientation and the web info as
 * JSON into the arguments. initContent builds the help URL from the Page server address and
 * exposes a JavaScript bridge. The web view client records which page last finished in
 * printedPageInfo, and the header button, system back and configuration changes all branch on that
 * value.
 */
package kr.co.callalin.toy.android.ui.board;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.npaccount.R;

import java.util.Arrays;
import java.util.List;

import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.npaccount.NXToyLocaleManager;

public class NXPOfferwallDialog extends NPWebDialogBase {
	public static final String TAG 				= "NXPOfferwallDialog";
	private static final String KEY_OFFERWALL_TITLE = "offerwallTitle";
	private static final String KEY_SCREEN_ORIENTATION = "screenOrientation";
	/**
	 * These are the page states for printedPageInfo. The field starts at 0, so a new dialog counts
	 * as showing the contents page until a load finishes.
	 */
	private static final int KEY_OFFERWALL_CONTENTS_PAGE = 0;
	private static final int KEY_OFFERWALL_HELP_PAGE = 1;
	

	private int printedPageInfo;
	private String helpPageUrl;
	private String offerwallTitle;
	private TextView title;
	
	public static NXPOfferwallDialog newInstance(Activity activity, NXPWebInfo webInfo, String offerwallTitle){
		NXPOfferwallDialog f = new NXPOfferwallDialog();
		Bundle args = new Bundle();
		args.putString(KEY_OFFERWALL_TITLE, offerwallTitle);
		args.putInt("android:theme", getToyDefaultTheme(activity));
		// This is remembered so that onDismiss can restore the activity's orientation once the
		// dialog closes.
		args.putInt(KEY_SCREEN_ORIENTATION, activity.getRequestedOrientation());
		args.putString("web_info", NXJsonUtil.toJsonString(webInfo));
		f.setArguments(args);	
		return f;
	}

	
	@Override
	public String getDialogName() {
		return "offerwall";
	}

	@Override
	public NXToyRequestTag getRequestTag() {
		return NXToyRequestTag.ShowOfferwall;
	}

	@Override
	public View createView() {
		currentWebView = new WebView(getActivity());
		currentWebView.setBackgroundResource(R.color.nxp_color_common_webview_background);
		// Pins text scaling at 100 percent so the system font size setting does not resize the
		// page.
		currentWebView.getSettings().setTextZoom(100);

		return super.createView();
	}

	@Override
	void initContent(Dialog dialog) {
		webInfo = NXJsonUtil.fromObject(getArguments().getString("web_info", "{}"), NXPWebInfo.class);
		ToyLog.d("NXPOfferwallDialog initContent, Dialog dialog : " + dialog);
		dialog.setContentView(R.layout.nxp_offerwall_web);
		
		webViewContainer = dialog.findViewById(R.id.webViewContainer);
		webViewContainer.addView(currentWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		title = (TextView)dialog.findViewById(R.id.title);
		closeButton = dialog.findViewById(R.id.closeBtn);
		backButton = dialog.findViewById(R.id.backBtn);	
		progressBar = (ProgressBar)dialog.findViewById(R.id.npcommon_progress_bar);

		offerwallTitle = getArguments().getString(KEY_OFFERWALL_TITLE);
		
		((ImageButton)backButton).setImageResource(R.drawable.common_webview_question_btn_selector);
		// Help detection elsewhere is a substring match against this URL: any page URL containing
		// the Page server address followed by /offerwall/help counts as help.
		this.helpPageUrl = NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.Page).getUrl() + "/offerwall/help";
		// Page scripts reach the bridge under the name Offerwall, for example as
		// Offerwall.CallOnTargetGame(...).
		currentWebView.addJavascriptInterface(new NXPOfferwallJavaScriptInterface(), "Offerwall");
	}
	
	
	@Override
	public void onBackPressed() {
		// On the contents page, back closes the dialog. On the help page, it loads the URL
		// returned by getURL() instead, returning to the offerwall. Any other state value does
		// nothing.
		hideProgressbar();
		if(printedPageInfo == KEY_OFFERWALL_CONTENTS_PAGE) {
			dismiss();
		}else if(printedPageInfo == KEY_OFFERWALL_HELP_PAGE) {
			loadURL(getURL());
		}
	}
	

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Restores the orientation saved by newInstance before the base dismissal runs.
		getActivity().setRequestedOrientation(getArguments().getInt(KEY_SCREEN_ORIENTATION));
		super.onDismiss(dialog);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		ToyLog.d("NXPOfferwallDialog, onSaveInstanceState");
		outState.putInt(KEY_SCREEN_ORIENTATION, getArguments().getInt(KEY_SCREEN_ORIENTATION));
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void setHeaderButtonClickListener() {
		if(backButton!= null){
			backButton.setOnClickListener(new View.OnClickListener() {				
				public void onClick(View v) {
					// The same button opens help from the contents page and acts as back from the
					// help page.
					if(printedPageInfo == KEY_OFFERWALL_CONTENTS_PAGE) {
						loadURL(helpPageUrl);
					}else if(printedPageInfo == KEY_OFFERWALL_HELP_PAGE) {
						onBackPressed();
					}
				}
			});
		}	
		
		if(closeButton != null) {
			closeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();			
				}
			});		
		}	
	}
	
	@Override
	protected NPWebDialogBase.NPWebViewClient getWebViewClient() {
		return new NXPOfferwallWebViewClient();
	}
	
	
	protected class NXPOfferwallWebViewClient extends NPWebViewClient{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The title is chosen as loading starts. Help URLs get the localized help title, and
			// all other URLs get the offerwall title.
			if(url.contains(helpPageUrl)) {
				setTitle(NXToyLocaleManager.getInstance().getString(R.string.npres_offerwall_help_view_title));
			}else {
				setTitle(offerwallTitle);
			}
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			hideProgressbar();
			// URLs containing redirect_uri leave the button and printedPageInfo unchanged, so an
			// intermediate redirect does not flip the page state.
			if(!url.contains("redirect_uri")) {
				backButton.setVisibility(View.VISIBLE);
				if(url.contains(helpPageUrl)) {
					((ImageButton)backButton).setImageResource(R.drawable.common_titlebar_back_btn_selector);
					printedPageInfo = KEY_OFFERWALL_HELP_PAGE;
				}else {
					((ImageButton)backButton).setImageResource(R.drawable.common_webview_question_btn_selector);
					printedPageInfo = KEY_OFFERWALL_CONTENTS_PAGE;
				}
			}
			
		}
	}

	@Override
	List<Integer> getManagedViewIdList() {
		return Arrays.asList(R.id.btnClose, R.id.btnBack, R.id.npcommon_progress_bar, R.id.webViewContainer, R.id.title);
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Reloads whichever page last finished loading so that it lays out again for the new
		// configuration.
		if(printedPageInfo == KEY_OFFERWALL_CONTENTS_PAGE) {
			loadURL(getURL());
		}else if(printedPageInfo == KEY_OFFERWALL_HELP_PAGE) {
			loadURL(helpPageUrl);
		}
	}
	
	@SuppressWarnings("unused")
	private class NXPOfferwallJavaScriptInterface {
		
		// Launches the target game if installed, otherwise opens its store page
		@JavascriptInterface
		public void CallOnTargetGame(String clickUrl,String playId){
			Intent offerWallClick = getActivity().getPackageManager().getLaunchIntentForPackage(playId);
		    if(offerWallClick == null){
		    	getActivity().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+playId)));
		    }else{
		        startActivity(offerWallClick);
		    }
		}
	}
	private void setTitle(String title){
		// title is null until initContent has looked it up, so page callbacks before that skip the
		// update.
		if(this.title != null ){
			this.title.setText(title);
		}
	}
}
