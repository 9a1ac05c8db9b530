/*
 * Runs a third-party-account login inside a WebView dialog and passes the resulting token back to
 * the caller. newInstance fixes the provider type, a callback scheme, the package name and a
 * freshly generated 64-character state in the arguments. createView builds the WebView, assembles
 * the login URL from those arguments and loads it at once. initWebView sets a desktop browser user
 * agent and wipes the cache and cookies before the load. When the page navigates to the completion
 * URL, the client extracts the token, hands it with the stored state to WebTPACallback and
 * dismisses; back or close fires WebTPACloseCallback instead.
 */
package kr.co.callalin.android.sns.nxcom.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.toylog.ToyLog;
import com.callalin.npaccount.R;

import java.security.SecureRandom;

import kr.co.callalin.mdev.android.util.NXLocalizedString;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.toy.android.ui.NPDialogBase;
import kr.co.callalin.toy.android.ui.common.NXPAlertDialog;

/**
 * TPA 로그인을 처리하는 dialog 입니다.
 */
public class NXPNXComLoginByTPADialog extends NPDialogBase {
    /**
     * Argument key for the provider type, which becomes the last path segment of the login URL.
     */
    public static final String KEY_TPA_TYPE = "tpaType";
    public static final String KEY_SCHEME = "scheme";
    public static final String KEY_PACKAGE = "package";
    /**
     * Used both as the argument key and as the query parameter name under which the generated
     * state is sent.
     */
    public static final String KEY_TPA_STATE = "state";
    
    /**
     * Optional; every call site checks for null, so an unset listener just means the result is not
     * delivered.
     */
    private WebTPACallback resultListener;
    
    /**
     * Optional listener fired from onBackPressed, which the close button also goes through.
     */
    private WebTPACloseCallback closeListener;
    
    /**
     * TPA 로그인 결과를 전달하는 이벤트 리스너
     */
    public interface WebTPACallback {
        /**
         * Called only when no token can be cut out of the completion URL; the dialog dismisses
         * right after.
         */
        public void onFailure(String reason);
        /**
         * Receives the text after "token=" in the completion URL and the state string stored in
         * the arguments when the dialog was created.
         */
        public void onSuccess(String tpaToken, String state);
    }
    
    /**
     * TPA 로그인창이 닫혔을때 발생하는 이벤트 리스너. 해당창은 back 버튼을 통해서만 처리 가능하다. 
     */
    public interface WebTPACloseCallback {
        /**
         * Fired before the dialog's normal back handling, whether back was pressed or the close
         * button was tapped.
         */
        public void onClose();
    }
    
    private WebView webview;
    
    /**
     * NXPNXComLoginByTPADialog 객체를 생성합니다. 
     * @param activity 이 객체를 생성한 액티비티 객체 
     * @param tpaType TPA 타입
     * @return 만들어진 NXPNXComLoginByTPADialog 객체.
     */
    public static NXPNXComLoginByTPADialog newInstance(Activity activity, String tpaType) {
        // The state is generated once per instance and kept in the arguments, so a re-created
        // fragment still reports the same value it sent in the URL.
        NXPNXComLoginByTPADialog f = new NXPNXComLoginByTPADialog();
        Bundle bundle = new Bundle();
        bundle.putInt("android:theme", getToyDefaultTheme(activity));
        bundle.putString(KEY_TPA_TYPE, tpaType);
        bundle.putString(KEY_SCHEME, "nxp");
        bundle.putString(KEY_PACKAGE, activity.getPackageName());
        bundle.putString(KEY_TPA_STATE, generatorTPAStateString());
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View createView() {
        // The content view must be set before findViewById, or the container and buttons would not
        // be found.
        Dialog dialog = this.getDialog();
        dialog.setContentView(R.layout.nxp_common_web);

        FrameLayout layout = ((FrameLayout) dialog.findViewById(R.id.webViewContainer));
        webview =  new WebView(this.getActivity());
        webview.setBackgroundResource(R.color.nxp_color_common_webview_background);
        // -1/-1 is MATCH_PARENT, so the WebView fills the container.
        layout.addView(webview, new FrameLayout.LayoutParams(-1, -1));
        Button backButton = ((Button) dialog.findViewById(R.id.btnBack));
        backButton.setVisibility(View.INVISIBLE);
        Button closeButton = ((Button) dialog.findViewById(R.id.btnClose));
        closeButton.setOnClickListener(new NXClickListener() {

            @Override
            public void onSwallowClick(View v) {
                // Close goes through onBackPressed instead of dismiss, so closeListener is told
                // about it.
                onBackPressed();
            }
        });        
        
        
        // Builds "login/app/<tpaType>?scheme=nxp&state=<state>"; with tpaType "g" the path ends in
        // "/app/g". No value is URL-encoded, and the state alphabet needs none.
        StringBuilder builder = new StringBuilder();
        builder.append("https://login.account-site.example/login/app/").append(getArguments().getString(KEY_TPA_TYPE)).append("?")
               .append(KEY_SCHEME).append("=").append(getArguments().get(KEY_SCHEME)).append("&")
               .append(KEY_TPA_STATE).append("=").append(getArguments().get(KEY_TPA_STATE));
        
        // The page loads as soon as the view is created, so the result and close listeners should
        // be set before the dialog is shown.
        initTPALogin(builder.toString());
        
        return getView();
    }
    
    @Override
    public void onBackPressed() {
        if(closeListener != null) {
            closeListener.onClose();
        }
        // The close callback runs first, then the base class handles back.
        super.onBackPressed();
    }

    /**
     * 로그인 결과 받을 리스너를 등록합니다.
     * @param cb TPA 로그인창에서 호출되는 콜백
     */
    public void setResultListener(WebTPACallback cb) {
        resultListener = cb;
    }

    /**
     * 사용자가 웹뷰를 닫고 직접 백버튼으로 빠져 나갈 경우 발생하는 WebViewCloseListener. 
     * @param listener TPA 로그인창이 닫힐때 호출되는 콜백.
     */
    public void setCloseListener(WebTPACloseCallback listener) {
        closeListener = listener;
    }
    
    
    /**
     * Draws 64 characters uniformly with SecureRandom from a 65-symbol alphabet (26 lower, 26
     * upper, 10 digits, "_", "." and "-"), about 64 × 6.02 ≈ 385 bits of randomness.
     */
    private static String generatorTPAStateString() {
        String oauthSafeOrigin = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_.-";
        SecureRandom rd = new SecureRandom();
        StringBuilder builder = new StringBuilder();
        for(int i = 0;i < 64; i++) {
            builder.append(oauthSafeOrigin.charAt(rd.nextInt(oauthSafeOrigin.length())));
        }
        return builder.toString();
    }
    
    /**
     * TPA 로그인창을 클라이언트로 표시한다.
     * @param url 로그인창 URL
     */
    public void initTPALogin(final String url){
        // Reinstalls both clients and clears the cache and cookies each time, so calling this
        // again restarts the login without an earlier web session.
        initWebView();
        webview.loadUrl(url);
    }

    /**
     * Common WebView setup for the login page: JavaScript dialogs, settings, user agent, and
     * clearing stored cache and cookies.
     */
    private void initWebView() {
        final String locale = NXToyCommonPreferenceController.getInstance().getLocale();
        webview.setWebViewClient(new NXTPAWebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {            
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult jsResult) {
                boolean result = false;
                if (Build.VERSION.SDK_INT < 21) {
                    new NXPAlertDialog.Builder(getActivity()).setMessage(message)
                            .setPositiveButton(NXLocalizedString.getText(applicationContext, locale, R.string.yes),
                            new View.OnClickListener() {
                                
                                @Override
                                public void onClick(View v) {
                                    jsResult.confirm();                                
                                }
                            }).setOnCancelListener(new DialogInterface.OnCancelListener() {


                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    jsResult.confirm();
                                }
                            }).create().show();
                        result = true;
                    } else {
                        result = super.onJsAlert(view, url, message, jsResult);
                    }
                    return result;
            }
            
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult jsResult) {
                boolean result = false;
                if (Build.VERSION.SDK_INT < 21) {
                    
                    new NXPAlertDialog.Builder(getActivity()).setMessage(message)
                            .setPositiveButton(NXLocalizedString.getText(applicationContext, locale, R.string.yes),
                            new View.OnClickListener() {
                                
                                @Override
                                public void onClick(View v) {
                                    jsResult.confirm();                                
                                }
                            }).setNegativeButton(NXLocalizedString.getText(applicationContext, NXToyCommonPreferenceController.getInstance().getLocale(), R.string.no),
                            new View.OnClickListener() {                                
                                @Override
                                public void onClick(View v) {
                                    jsResult.cancel();                                
                                }
                            }).setOnCancelListener(new DialogInterface.OnCancelListener() {


                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    jsResult.cancel();
                                }
                            }).create().show();
                        result = true;
                    } else {
                        result = super.onJsConfirm(view, url, message, jsResult);
                    }
                    return result;
            }            
        });
        WebSettings mWebSettings = webview.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        
        // user agent handling
        String useragent = "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36";
        // Replaces the WebView's default user agent, so the login page is served as it would be to
        // a desktop Chrome on Windows.
        mWebSettings.setUserAgentString(useragent);
        
        // cache and cookie clear
        webview.clearCache(true);
        // CookieManager is process-wide, so this clears cookies for every WebView in the app. From
        // API 21 the async removeAllCookies is used with no callback; older levels use
        // removeAllCookie.
        CookieManager cookieManger = CookieManager.getInstance();
        if (android.os.Build.VERSION.SDK_INT > 20) {
            cookieManger.removeAllCookies(null);    
        } else {
            cookieManger.removeAllCookie();
        }
    }
    
    /**
     * TPA 로그인을 처리하게될 WebViewClient.
     */
    public class NXTPAWebViewClient extends WebViewClient{
        
        
        /**
         * Prefix of the navigation the login page makes when it finishes; it is matched with
         * startsWith.
         */
        private static final String TPA_LOGIN_COMPLETION_SCHEME = "nxp://NexonComTPAAuth";
        
        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            // Hides the spinner on a load error, so the error page is not covered.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            
            ToyLog.d(errorCode + " " + description + " " + failingUrl);
            
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
        
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each navigation, including provider redirects, brings the spinner back until
            // onPageFinished or onReceivedError.
            if(!progressDialog.isShowing()) {
                progressDialog.show();
            }
            
            ToyLog.d(url);
            
            super.onPageStarted(view, url, favicon);
        }
        
        @Override
        public void onPageFinished(WebView view, String url) {
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            
            ToyLog.d(url);
            
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returns true for the completion URL, so the WebView never tries to load the custom
            // scheme; other URLs get super's result.
            boolean result = true;
            
            //deeplink로직 체크
            if(url.startsWith(TPA_LOGIN_COMPLETION_SCHEME)) {
                ToyLog.d(TPA_LOGIN_COMPLETION_SCHEME);
                
                String tokenValue = url;
                
                String token;
                try {
                    // Takes everything after the first '=' following "token=", so a token must be
                    // the last parameter. Example: "...?x=1&token=abc" gives "abc", while
                    // "...?token=abc&x=1" would give "abc&x=1". Without "token=", indexOf returns
                    // -1 and substring throws a StringIndexOutOfBoundsException, which the catch
                    // below handles.
                    token = tokenValue.substring(tokenValue.indexOf("token="));
                    token = token.substring(token.indexOf("=")+1);
                    
                    ToyLog.d("tokenValue received");
                } catch (IndexOutOfBoundsException  e) {
                    // A parse failure is reported as onFailure and the dialog closes without
                    // calling the close listener.
                    if(resultListener != null) {
                        resultListener.onFailure("internal parsing error occurred.");
                    }
                    dismiss();
                    return result;
                }

                // The state comes from the arguments set in newInstance, not from the completion
                // URL.
                String state = getArguments().getString(KEY_TPA_STATE);
                ToyLog.d("state : "+state);
                
                if(resultListener != null) {
                    resultListener.onSuccess(token, state);
                }
                // Dismisses directly, not through onBackPressed, so closeListener is not called
                // after a successful login.
                dismiss();
            } else {
                result = super.shouldOverrideUrlLoading(view, url);
            }
            
            return result;
        }
    }
    
}
