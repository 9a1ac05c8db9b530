/*
 * Shows a web page inside a dialog. newInstance packs the theme and the URL into the fragment
 * arguments, createView builds the WebView and starts the first load, and the inner WebViewClient
 * updates the dialog's controls as page events arrive. Every load carries a locale header from
 * getToyExtraHeader, both the first one and each link the page follows. The shared progressDialog
 * marks a load in flight: onPageStarted shows it, onPageFinished hides it and reveals the buttons,
 * and onBackPressed ignores presses while it shows. webViewErrorFlag carries a failure from
 * onReceivedError to onPageFinished so that a failed page stays hidden.
 */
package kr.co.callalin.android.sns.email.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core.util.NXToastUtil;
import com.callalin.npaccount.R;

import java.util.HashMap;
import java.util.Map;

import kr.co.callalin.android.sns.email.util.NPLocalizedStringWrapper;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.toy.android.ui.NPDialogBase;
import kr.co.callalin.toy.android.ui.common.NXPAlertDialog;

public class NPEmailWebDialog extends NPDialogBase {
    public static final String TAG = "NPEmailWebDialog";

    /**
     * Created in createView, so getWebViewClientErrorText and the error alert only work once
     * createView has run.
     */
    private NPLocalizedStringWrapper stringWrapper;

    /**
     * Built in code by initView rather than inflated, then placed into webViewContainer.
     */
    private WebView webView;
    private FrameLayout webViewContainer;
    private Button backButton;
    private Button closeButton;

    /**
     * Set by onReceivedError and cleared at the start of each load; onPageFinished reads it to
     * decide whether the WebView may be shown again.
     */
    private boolean webViewErrorFlag;

    /**
     * Argument key that newInstance writes the URL under and createView reads it back from.
     */
    public static final String KEY_URL = "url";

    /**
     * The URL travels in the arguments Bundle, not in a field, so createView can read it back from
     * getArguments(); the theme goes in the same bundle.
     */
    public static NPEmailWebDialog newInstance(Activity activity, String url){
        NPEmailWebDialog dialog = new NPEmailWebDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("android:theme", getToyDefaultTheme(activity));
        bundle.putString(KEY_URL, url);
        dialog.setArguments(bundle);

        return dialog;
    }

    /**
     * initView must run before loadUrl, because it creates the WebView and attaches the client
     * that later hides the spinner.
     */
    @Override
    public View createView() {
        initView(getDialog());

        this.stringWrapper = new NPLocalizedStringWrapper(getActivity());

        Bundle bundle = getArguments();
        String url = bundle.getString(KEY_URL);

        // The spinner stays up until onPageFinished dismisses it, and back presses are ignored
        // while it shows.
        progressDialog.show();
        webView.loadUrl(url, getToyExtraHeader());

        return getView();
    }

    /**
     * Inflates the common web layout into the dialog, creates the WebView with its client and
     * settings, and wires the back and close buttons.
     */
    private void initView(Dialog dialog) {

        dialog.setContentView(R.layout.nxp_common_web);

        this.webView = new WebView(getActivity());
        this.webView.setBackgroundResource(R.color.nxp_color_common_webview_background);
        // JavaScript is enabled and may open windows without a user gesture.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.setWebViewClient(new NXPWebViewClient());

        WebSettings webSettings = this.webView.getSettings();
        // With a wide viewport and overview mode, the page is laid out at its own viewport width
        // and then zoomed out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        this.webViewContainer = dialog.findViewById(R.id.webViewContainer);
        // The WebView fills its container in both directions.
        this.webViewContainer.addView(this.webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        this.backButton = dialog.findViewById(R.id.btnBack);
        this.backButton.setOnClickListener(new NXClickListener() {
            @Override
            public void onSwallowClick(View v) {
                onBackPressed();
            }
        });

        this.closeButton = dialog.findViewById(R.id.btnClose);
        this.closeButton.setOnClickListener(new NXClickListener() {
            @Override
            public void onSwallowClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * A press is ignored while a page is loading. Otherwise it steps back through the WebView
     * history, and only when there is no history does it fall through to the base dialog
     * behaviour.
     */
    @Override
    public void onBackPressed() {
        if(progressDialog != null && progressDialog.isShowing()){
            return;
        }

        if(this.webView.canGoBack()){
            this.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Connection, host lookup and unknown errors map to the localized network message. Every other
     * code returns an empty string, which onReceivedError takes as the cue to show the raw
     * description in an alert instead.
     */
    protected String getWebViewClientErrorText(int errorCode){
        String errorText;

        switch (errorCode) {
            case WebViewClient.ERROR_CONNECT:
            case WebViewClient.ERROR_HOST_LOOKUP:
            case WebViewClient.ERROR_UNKNOWN:
                errorText = stringWrapper.getString(R.string.npres_check_network);
                break;

            default:
                errorText = "";
                break;
        }

        return errorText;
    }

    /**
     * Builds a new header map on each call. The stored locale has underscores replaced by hyphens,
     * so "en_US" is sent as "en-US" under x-toy-locale.
     */
    private Map<String, String> getToyExtraHeader(){
        Map<String, String> headerMap = new HashMap<>();

        String locale = NXToyCommonPreferenceController.getInstance().getLocale().replace("_", "-");

        headerMap.put("x-toy-locale", locale);

        return headerMap;
    }

    /**
     * An inner class so it can reach the dialog's buttons, progressDialog and error flag.
     */
    public class NXPWebViewClient extends WebViewClient{
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each new load clears any earlier error and hides both buttons until the page
            // finishes.
            webViewErrorFlag = false;
            closeButton.setVisibility(View.INVISIBLE);
            if(backButton != null){
                backButton.setVisibility(View.INVISIBLE);
            }

            // The spinner is not shown once the host activity is finishing.
            if(!getActivity().isFinishing()){
                progressDialog.show();
            }
        }

        /**
         * If the spinner is showing, it is dismissed, the close button appears, and the back
         * button appears when there is history. The WebView is made visible unless an error was
         * flagged during this load.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            if(progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
                closeButton.setVisibility(View.VISIBLE);
                checkCanGoBack(view, url);
            }

            // An error hides the WebView in onReceivedError, and this check keeps it hidden when
            // the finish event follows.
            if(!webViewErrorFlag) {
                view.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Routes every navigation through loadUrl so that it carries the locale header; returning
         * true stops the WebView from also loading the URL without the header.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            webView.loadUrl(url, getToyExtraHeader());

            return true;
        }

        /**
         * Uses the integer-code error callback. It logs the error, flags it and hides the WebView,
         * then either shows a short toast for network errors or shows an alert with the
         * description for any other error.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
            super.onReceivedError(view, errorCode, description, failingUrl);

            Log.e("WebViewERROR", "errorCode " + errorCode + " description " + description + " url " + failingUrl);
            webViewErrorFlag = true;

            // Web error page
            view.setVisibility(View.GONE);

            // An empty string here selects the alert branch below.
            String errorText = getWebViewClientErrorText(errorCode);

            // Display webview error toast
            if(NXStringUtil.isNotNull(errorText)) {
                NXToastUtil.show(getActivity(), errorText, Toast.LENGTH_SHORT);
            } else {
                // Confirming the alert calls dismiss from the click handler, which closes this web
                // dialog as well as the alert.
                new NXPAlertDialog.Builder(getActivity())
                        .setMessage(description)
                        .setPositiveButton(stringWrapper.getString(R.string.confirm), new NXClickListener() {
                            @Override
                            public void onSwallowClick(View v) {
                                dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        }

        /**
         * The back button is revealed only when the WebView has history to go back to; backButton
         * is null-checked as in onPageStarted.
         */
        public void checkCanGoBack(WebView view, String url){
            if(view.canGoBack() && backButton != null){
                backButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
