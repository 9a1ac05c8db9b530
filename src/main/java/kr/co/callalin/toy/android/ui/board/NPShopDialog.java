/*
 * Shows a full-screen web shop page and intercepts navigations to a fixed custom-scheme prefix,
 * which carry a linktype and a link query parameter. A URL_SCHEME link is opened with an external
 * view intent, and a META link is handed to the registered result listener; both then close the
 * dialog. Any other URL goes to the base client. setResultListener must be called before a META
 * link arrives, otherwise the user only sees an alert.
 */
package kr.co.callalin.toy.android.ui.board;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;

import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.npaccount.auth.result.NXToyWebShopResult;
import kr.co.callalin.toy.android.ui.common.NXPAlertDialog;
import kr.co.callalin.toy.listener.NPListener;

public class NPShopDialog extends NPWebDialogFullScreen{

	public final static String TAG = "NPShopDialog";

	/**
	 * Only URLs that start with this exact prefix are treated as shop commands.
	 */
	private static final String NP_COMMON_PREFIX = "webshop://shop.webstore.example?";
	private static final String NP_QUERY_PARAMETER_LINKTYPE = "linktype";
	private static final String NP_QUERY_PARAMETER_LINK = "link";

	private static final String NP_LINKTYPE_URL_SCHEME = "URL_SCHEME";
	private static final String NP_LINKTYPE_META = "META";

	private NPListener resultListener;

	public static NPShopDialog newInstance(Activity activity, NXPWebInfo info) {

		NPShopDialog npShopDialog = new NPShopDialog();
		Bundle args = new Bundle();

		args.putInt("android:theme", getToyDefaultTheme(activity));
		args.putString("web_info", NXJsonUtil.toJsonString(info));

		npShopDialog.setArguments(args);

		return npShopDialog;
	}

	@Override
	public String getDialogName() {
		return "webshop";
	}

	@Override
	public NXToyRequestTag getRequestTag() {
		return NXToyRequestTag.WebShop;
	}

	@Override
	protected void loadURL(String url) {
		// Wide viewport is turned off before every load, so the page is laid out at the device
		// width rather than at a wide desktop width.
		currentWebView.getSettings().setUseWideViewPort(false);
		super.loadURL(url);
	}

	private void showAlert(String message) {
		NXPAlertDialog.Builder builder = new NXPAlertDialog.Builder(getActivity());

		builder.setMessage(message).show();
	}

	@Override
	public void onDestroy() {
		
		// Every tracked WebView is stopped, blanked, cleared and destroyed before the base
		// teardown. The container is emptied first so the views are detached before destroy.
		if(webViewList != null){

			for(int i=0;i<webViewList.size();i++){

				if(webViewContainer != null){
					webViewContainer.removeAllViews();

				}

				WebView wv = webViewList.get(i);

				wv.stopLoading();
				wv.loadUrl("about:blank");
				wv.clearCache(true);
				wv.destroyDrawingCache();
				wv.removeAllViews();
				wv.destroy();
			}

			// The list is cleared so destroyed views are not reached again.
			webViewList.clear();

			if(resultListener!=null){
				// Releasing the listener drops the dialog's reference to the caller once it is
				// torn down.
				resultListener = null;
			}
			
		}
		
		super.onDestroy();
	}

	@Override
	public WebViewClient getWebViewClient() {
		return new NPWebDialogBase.NPWebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean shouldOverride = true;
				ToyLog.d("webshop url:" + url);
				if (url.startsWith(NP_COMMON_PREFIX)) {
					String linktype = Uri.parse(url).getQueryParameter(
							NP_QUERY_PARAMETER_LINKTYPE);

					// A missing linktype shows an alert and closes the dialog.
					if (NXStringUtil.isNull(linktype)) {
						showAlert("Linktype is empty.");
						dismiss();
					} else {
						String link = Uri.parse(url).getQueryParameter(
								NP_QUERY_PARAMETER_LINK);

						if (linktype.equals(NP_LINKTYPE_URL_SCHEME)) {
							try {

								Intent intent = new Intent();

								intent.setAction(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(link));
								intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								startActivity(intent);

								dismiss();

							} catch (Exception e) {
								showAlert("The scheme cannot be called.");
								return shouldOverride;
							}

						} else if (linktype.equals(NP_LINKTYPE_META)) {

							// The link value is passed on unchanged as the result's meta field.
							if (resultListener != null) {
								
								NXToyWebShopResult result = new NXToyWebShopResult();
                                result.result.meta = link;
                                result.requestTag = NXToyRequestTag.WebShop.getValue();
                                
								resultListener.onResult(result);

								dismiss();

								return shouldOverride;

							} else {
								showAlert("The listener is not registered.");

								return shouldOverride;
							}
						}

						// A prefixed URL with an unknown linktype falls through to the base
						// handling.
						shouldOverride = super.shouldOverrideUrlLoading(view,
								url);
					}

				} else {
					shouldOverride = super.shouldOverrideUrlLoading(view, url);
				}

				return shouldOverride;
			}
		};
	}

	public void setResultListener(NPListener listener) {
		resultListener = listener;
	}

}
