/*
 * Shows a full-screen dialog whose WebView opens the vendor login page and captures the ticket
 * sent back on redirect. onCreate clears cookies, shows a progress dialog and loads a login URL
 * built from the product id and redirect URI in NPNXNetInfo. When a page load starts at the
 * redirect URI, the client parses its query string, stores the ticket in bundle and dismisses the
 * dialog. A back press instead records a user-cancel code. Callers read errorCode, errorDetail and
 * bundle after dismissal.
 */
package kr.co.callalin.android.sns.nxnet.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.toylog.ToyLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import kr.co.callalin.android.sns.nxnet.NPNXNetInfo;
import kr.co.callalin.mdev.android.view.NXProgressDialog;

public class NPNXNetAuthDialog extends Dialog {
    private FrameLayout mContent;
    private WebView mWebView;

    public static final String NX_NET_LOGIN_URL = "https://accounts.vendor.example/auth/login";
    public static final String NX_NET_LOGIN_PARAM_PROD_ID = "prod_id";
    public static final String NX_NET_LOGIN_PARAM_REDIRECT_URI = "redirect_uri";

    private Activity activity;
    private NPNXNetInfo nxNetInfo;
    private NXProgressDialog progressDialog;

    public NPNXNetAuthDialog(Context context) {
        super(context);
    }

    public NPNXNetAuthDialog(Activity activity, NPNXNetInfo nxNetInfo) {
        // The translucent, title-less theme lets the padded WebView sit over the calling activity.
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activity;
        this.nxNetInfo = nxNetInfo;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ToyLog.d("onDetachedFromWindow");
    }

    private void stopWebview(){
        // WebView calls must run on the UI thread; mWebView exists only after onCreate has run.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.stopLoading();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clearing bundle lets a caller tell a cancel from the success path, which always sets it.
        errorCode = NXToyErrorCode.NXNET_USER_CANCELED.getCode();
        errorDetail = "cancel";
        bundle = null;
        dismiss();
    }

    /**
     * Filled just before dismiss; if the dialog closes any other way they keep Java defaults, 0
     * and null.
     */
    public int errorCode;
    public String errorDetail;
    public Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContent = new FrameLayout(getContext());
        // Cookies go before loading so the login page starts without an earlier session.
        removeCookie();
        // The progress dialog stays up until onPageFinished first fires.
        progressDialog = new NXProgressDialog(activity);
        progressDialog.show();
        // 20 is the padding in pixels on every side of the WebView.
        setUpWebView(20);
        addContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void setUpWebView(int margin){
        LinearLayout webViewContainer = new LinearLayout(getContext());
        mWebView = new WebView(getContext());
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setWebViewClient(webViewClient);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // The client is set before loading, so even the first page start is checked for the
        // redirect.
        mWebView.loadUrl(getUrl());
        mWebView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        webViewContainer.setPadding(margin, margin, margin, margin);
        webViewContainer.addView(mWebView);
        mContent.addView(webViewContainer);
    }

    private String getUrl(){
        String url = String.format("%s?%s=%s&%s=%s", NX_NET_LOGIN_URL, NX_NET_LOGIN_PARAM_PROD_ID,
                nxNetInfo.getProductId(), NX_NET_LOGIN_PARAM_REDIRECT_URI,
                nxNetInfo.getRedirectUri());
        return url;
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Logging only the part before '?' keeps query values such as the ticket out of the
            // log.
            ToyLog.d("NXMP SDK URL: " + url.split("\\?")[0]);

            // The login page redirects to the redirect URI with the ticket in the query string
            if (url.startsWith(nxNetInfo.getRedirectUri())) {
                String[] urlParts = url.split("\\?");
                String paramString = urlParts.length > 1 ? urlParts[1] : "";
                HashMap<String, String> parsed = parseQueryString(paramString);
                // Without a ticket parameter this is null, yet the success code is still set.
                String ticket = parsed.get(CODE_TICKET);
                errorCode = NXToyErrorCode.SUCCESS.getCode();
                errorDetail = "";
                bundle = new Bundle();
                bundle.putString(CODE_TICKET, ticket);
                // Dismissal happens as soon as the redirect load starts, without waiting for that
                // page to finish.
                dismiss();
            } else {
                super.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // This fires for every finished page, so isShowing guards against dismissing twice.
            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };

    public static final String CODE_TICKET = "ticket";


    private void removeCookie() {
        // API 21 and up use removeAllCookies with no callback; older versions use removeAllCookie.
        CookieManager cm = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT > 20) {
            cm.removeAllCookies(null);
        } else {
            cm.removeAllCookie();
        }
    }

    /**
     * Splits on '&' then '=' and keeps only pairs with exactly one '=': "a=1&b&c=x=y&d=%20" gives
     * a="1" and d=" ", dropping b and c; "k=" is dropped too. Values are URL-decoded as UTF-8 but
     * keys are not, a repeated key keeps its last value, and empty input gives an empty map.
     */
    public static HashMap<String, String> parseQueryString(String queryString) {
        HashMap<String, String> hash = new HashMap<String, String>();
        String[] params = queryString.split("&");
        for (int i = 0; i < params.length; i++) {
            String[] paramSplit = params[i].split("=");
            if (paramSplit.length == 2) {
                try {
                    hash.put(paramSplit[0], URLDecoder.decode(paramSplit[1], "UTF8"));
                } catch (UnsupportedEncodingException e) {
                    // A decoding failure only prints the trace and skips that pair.
                    e.printStackTrace();
                }
            }
        }
        return hash;
    }
}
