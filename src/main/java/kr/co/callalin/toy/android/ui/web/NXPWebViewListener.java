/*
 * Callbacks NXPWebView sends on page start, page finish and mapped load errors.
 */
package kr.co.callalin.toy.android.ui.web;

import kr.co.callalin.npaccount.web.result.NXPToyWebResult;

public interface NXPWebViewListener
{
	void onStartedLoading(String url);
	void onFinishedLoading(String url);
	void onReceivedError(NXPToyWebResult result);
}
