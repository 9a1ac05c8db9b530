package kr.co.callalin.android.sns.nxcom.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToySession;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core.util.NXToastUtil;
import com.callalin.npaccount.R;

import java.util.ArrayList;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.mdev.android.util.NXLocalizedString;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.auth.request.NXToyEncryptForJoinNXKWithGPlusRequest;
import kr.co.callalin.npaccount.auth.request.NXToyGetSvcInfoRequest;
import kr.co.callalin.npaccount.auth.result.NXToyNXKEncryptResult;
import kr.co.callalin.npaccount.auth.result.NXToyServiceInfoResult;
import kr.co.callalin.toy.android.ui.NPDialogBase;
import kr.co.callalin.toy.android.ui.common.NXPAlertDialog;

/**
 * 넥슨 로그인 회원가입 WebDialog
 */
public class NPNXComWebDialog extends NPDialogBase {
    
    /**
     * Argument key for the session JSON that newInstance stores and createView hands to
     * setSession.
     */
    public final static String KEY_SESSION = "session";
    
    public final static String KEY_APPCRYPT = "appcrypt";
    
    public final static String NICKNAME ="nickname";
    
    public final static String EMAIL = "email";
    
    public final static String BIRTHDAY = "birtyday";
    
    /**
     * Bundle key for the result query text: on an authsuccess URL it holds everything after the
     * first '?', and it is also read from the nested verification dialog's result bundle.
     */
    public final static String KEY_RESULT = "NXComResult";
    
    public static final String TAG = "NPNXComWebDialog";
    
    /**
     * Set only inside initNXJoin's service-info callback: the server's nxkATL on success, 1 on
     * failure; only the value 2 turns on needverify in the join URL.
     */
    private int serviceATLLevel = 0;
    
    /**
     * Never null after createView, because setSession falls back to an empty NXToySession; it is
     * re-serialized with Gson when the nested verification dialog opens.
     */
    private NXToySession session;
    
    protected NPAuthListener resultListener;
    
    protected WebView webview;
    
    /**
     * Data goes into the argument Bundle rather than fields, so theme and session survive fragment
     * re-creation and createView can read them back.
     */
    public static NPNXComWebDialog newInstance(Activity activity, String json) {
        NPNXComWebDialog f = new NPNXComWebDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("android:theme", getToyDefaultTheme(activity));
        bundle.putString(KEY_SESSION, json);
        f.setArguments(bundle);
        return f;
    }
    
    @Override
    public View createView() {
        // The content view must be set before findViewById, or the container and buttons would not
        // be found.
        Dialog dialog = this.getDialog();
        dialog.setContentView(R.layout.nxp_common_web);
        setSession(getArguments().getString(KEY_SESSION));
        
        FrameLayout layout = ((FrameLayout) dialog.findViewById(R.id.webViewContainer));
        // The WebView is created in code and added to the container with -1/-1 (MATCH_PARENT) so
        // it fills it; no page is loaded here, so one of the init methods must follow or the
        // dialog stays blank.
        webview =  new WebView(this.getActivity());
        webview.setBackgroundResource(R.color.nxp_color_common_webview_background);
        layout.addView(webview, new FrameLayout.LayoutParams(-1, -1));
        Button backButton = ((Button) dialog.findViewById(R.id.btnBack));
        backButton.setVisibility(View.INVISIBLE);
        Button closeButton = ((Button) dialog.findViewById(R.id.btnClose));
        closeButton.setOnClickListener(new NXClickListener() {
            
            @Override
            public void onSwallowClick(View v) {
                // Closing dismisses without calling resultListener; only the webviewclose URL
                // reports a close result.
                dismiss();
            }
        });        
        return getView();
    }
    
    @Override
    public void onBackPressed() {
        // Back is handed to the page's own MFW.Back() script and does not dismiss the dialog;
        // leaving is then up to the page, for example through the webviewclose URL.
        webview.loadUrl("javascript:MFW.Back();");
    }
    
    public void setResultListener(NPAuthListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Shared setup for every init method; it replaces both clients and enables JavaScript, which
     * the back handling and the javascript: callback URLs need. The locale is read once and
     * captured by the alert buttons.
     */
    private void initWebView() {
        final String locale = NXToyCommonPreferenceController.getInstance().getLocale();
        webview.setWebViewClient(new NXJoinWebViewClient(getActivity()));
        webview.setWebChromeClient(new WebChromeClient() {

    
            // Below API 21 the alert is shown with the app's own dialog and true is returned so
            // the WebView shows none; both the button and cancelling call confirm(), because the
            // script stays blocked until the JsResult is resolved.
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
            

            // Same split by API level as onJsAlert: "yes" confirms, while "no" or cancelling calls
            // cancel(), so the page's confirm() returns false.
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
    }
    
    /**
     * Shows the progress dialog, then asks the server for service info. Email and nickname are
     * checked only inside that callback, so the first request is sent even when they are missing.
     * Valid input triggers the encryption request, and its result either loads the join page or
     * closes the dialog with a toast.
     */
    public void initNXJoin(final String email, final String nickName){
        initWebView();
        progressDialog.show();
        NXToyGetSvcInfoRequest serviceInfoRequest = new NXToyGetSvcInfoRequest();
        NXToyRequestPostman.getInstance().postRequest(serviceInfoRequest, new NXToyRequestListener() {            
            
            @Override
            public void onComplete(NXToyResult result) {
                final NXToyServiceInfoResult svcInforesult = (NXToyServiceInfoResult) result;   
                NXToyServiceInfoResult.ResultSet data = svcInforesult.result;
                
                if(result.errorCode == NXToyErrorCode.SUCCESS.getCode()){
                	// Example: a successful response with nxkATL 2 later gives needverify=1; a
                	// failed request forces level 1, which gives needverify=0.
                	serviceATLLevel = data.nxkATL;
                }else{//fail 일때 1로 셋팅한다. 
                	serviceATLLevel = 1;
                }
                
                //exception case
                if(NXStringUtil.isNull(email)){
                	// On missing input the progress dialog is dismissed before the dialog itself,
                	// and the toast explains which field was empty.
                	progressDialog.dismiss();
                    dismiss();
                    NXToastUtil.show(getActivity(), "Need email information", Toast.LENGTH_SHORT);
                }else if(nickName == null || "".equals(nickName)){
                	progressDialog.dismiss();
                    dismiss();
                    NXToastUtil.show(getActivity(), "Need nickname information", Toast.LENGTH_SHORT);
                }else{
                    // append Email Parameter for sign up nexon key
                    final NXToyEncryptForJoinNXKWithGPlusRequest request = new NXToyEncryptForJoinNXKWithGPlusRequest(email, nickName);
                    NXToyRequestPostman.getInstance().postRequest(request,new NXToyRequestListener() {
                        
                        @Override
                        public void onComplete(final NXToyResult response) {
                            // The response may arrive after the dialog has been detached; with no
                            // Activity there is no UI thread to post to, so the result is dropped.
                            Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            // WebView and dialog calls must run on the UI thread, and the request
                            // listener gives no guarantee of which thread it runs on.
                            activity.runOnUiThread(new Runnable() {                        
                                @Override
                                public void run() {
                                    NXToyNXKEncryptResult result = (NXToyNXKEncryptResult) response;
                                    if(result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                                        // The encrypted value from the response is appended as
                                        // appcrypt without URL encoding; needverify is "1" only
                                        // when serviceATLLevel is exactly 2.
                                        String url = "https://member.account-site.example/mobile/join/mobilejoin.aspx?accesscode=218"
                                                + "&pagetype=2"
                                                + "&needverify="+(serviceATLLevel == 2 ? "1" : "0")
                                                + "&appcrypt=" + result.result.encrypt;
                                        
                                        // The progress dialog shown earlier stays up until
                                        // onPageFinished or onReceivedError hides it.
                                        webview.loadUrl(url);
                                    }else{
                                    	progressDialog.dismiss();
                                        dismiss();
                                        NXToastUtil.show(getActivity(), result.errorText, Toast.LENGTH_SHORT);
                                    }
                                }
                            });                    
                        }
                    });
                }
            }
        });
        
    }
    
    /**
     * Posts postData as the request body, encoded with the platform default charset by getBytes();
     * postData must not be null.
     */
    public void initNXJoinAuth(String url, String postData) {
        initWebView();
        webview.postUrl(url, postData.getBytes());
    }

    public void initNXAuth() {
        initWebView();
        // newInstance does not store this key, so the value is present only if the caller has
        // added KEY_APPCRYPT to the arguments; otherwise an empty appcrypt is sent.
        String appCrypt = getArguments().getString("appcrypt",  "");
        String url = "https://member.account-site.example/mobile/verify/realname.aspx?pagetype=2&appcrypt="+appCrypt;
        webview.loadUrl(url);
    }
    
    public void initSearchID() {
        initWebView();
        String url = "https://member.account-site.example/mobile/find/findid.aspx?pagetype=2";
        webview.loadUrl(url);
    }
    
    public void initSearchPW() {
        initWebView();
        String url = "https://member.account-site.example/mobile/find/findpwd.aspx?pagetype=2";                
        webview.loadUrl(url);
    }

    /**
     * Text for the base dialog's progress indicator, taken from the string resource.
     */
    public String loadingMessage() {
        return getString(R.string.progress_loading);
    }
    


    /**
     * Keeps only the values, in their original order, and drops the keys; the caller relies on
     * that order. A piece is skipped unless splitting on '=' gives exactly two parts, e.g.
     * "f=cb&a=1&b&c=x=y" gives ["cb", "1"], and "a=" is also skipped because String.split drops
     * trailing empty strings.
     */
    public static ArrayList<String> parseQueryString(String queryStirng) {
        ArrayList<String> parse = new ArrayList<String>();
        String[] query = queryStirng.split("&");
        for(int i = 0;i< query.length;i++){
            String[] split = query[i].split("=");
            if(split.length == 2){
                parse.add(split[1]);
            }
        }
        return parse;
    }
    
    private void setSession(String data) {
        // Null or empty input gives a fresh NXToySession instead of a parse attempt.
        if(NXStringUtil.isNotNull(data)) {
            session = NXJsonUtil.fromObject(data, NXToySession.class);
        } else {
            session = new NXToySession();
        }
    }
    
    /**
     * 로그인 가입에서 하부 액션들을 담당할 커스텀 WebViewClient
     */
    public class NXJoinWebViewClient extends WebViewClient{
        
        /**
         * Activity used as the host when the nested verification dialog is shown.
         */
        private Activity activity;
        
        // url start prefix define
        private String authpopupPrefix = "nxp://authpopup/?openurl=";

        private String webviewClosePrefix = "nxp://webviewclose";
        
        /**
         * The text after '?' in URLs with this prefix becomes the KEY_RESULT value reported to
         * resultListener.
         */
        private String authSuccessPrefix = "nxp://authsuccess/?callbackfunc=";
        
        private String userverifySuccessPrefix = "nxp://realnamesuccess";
        
        public NXJoinWebViewClient(Activity activity){
            this.activity = activity;
        }

        
        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            // Hides the spinner on a load error, so an error page is not left under a progress
            // overlay.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            
            Log.e("ERROR", errorCode + " " + description + " " + failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
        
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each navigation, including redirects the page starts itself, brings the spinner
            // back; onPageFinished or onReceivedError hides it.
            if(!progressDialog.isShowing()) {
                progressDialog.show();
            }
            Log.e("SSS", url);
            super.onPageStarted(view, url, favicon);
        }
        
        @Override
        public void onPageFinished(WebView view, String url) {
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Log.e("EEE", url);
            super.onPageFinished(view, url);
        }

        /**
         * Returns true, so the WebView loads nothing, for authpopup and webviewclose URLs; every
         * other URL, including authsuccess and realname ones, gets super's result.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = true;
            
            Log.e("TTT", url);
            
            // authpopup prefix
            if(url.startsWith(authpopupPrefix)) {
                url =  url.replace(authpopupPrefix, "");
                
                int firstParam = url.indexOf("?");
                String link = url.substring(0, firstParam);
                String webLink = link +"?protocol=webkit";
                String next = url.substring(firstParam+1);
                next = next.replace("protocol=webkit", "");
                
                Log.e("TTT2", webLink);
                Log.e("TTT3", next);
                
                Gson gson = new Gson();
                String sessionstr = gson.toJson(session);
                // The nested dialog receives the session re-serialized as JSON, the whole URL
                // after the prefix and the cleaned query in next.
                NPNXComSignUpUserAuthWebDialog f = NPNXComSignUpUserAuthWebDialog.newInstance(activity, sessionstr, url, next);
                f.setResultListener(new NPAuthListener() {
                                            
                                            @Override
                    public void onResult(int resultcode, String resultmsg, Bundle b) {
                                                // The first parsed value is used as a JavaScript
                                                // function name and the rest as quoted string
                                                // arguments, inserted verbatim. Example:
                                                // "callbackfunc=onAuth&ci=abc&di=xyz" becomes
                                                // "javascript:onAuth('abc','xyz');". A result with
                                                // no valid pairs would make get(0) throw.
                                                if(resultcode == NXToyErrorCode.SUCCESS.getCode()){
                                                    String nxcomResult = b.getString(NPNXComWebDialog.KEY_RESULT);
                                                    Log.e("PAPA", nxcomResult);                                
                                                    ArrayList<String> parseQueryString = NPNXComWebDialog.parseQueryString(nxcomResult);
                                                    
                                                    // call the returned callback function with the remaining values as string arguments
                                                    String reLoadUrl = "javascript:"+ parseQueryString.get(0);
                                                    reLoadUrl += "(";
                                                    for(int i = 1; i < parseQueryString.size(); i++){
                                                        reLoadUrl +="'";
                                                        reLoadUrl += parseQueryString.get(i);                                                        
                                                        reLoadUrl +="'";
                                                        if(i+1 < parseQueryString.size()){
                                                            reLoadUrl += ",";
                                                        }
                                                    }
                                                    reLoadUrl += ");";
                                                    
                                                    // Runs the callback in this dialog's page, not the
                                                    // nested one, so the join page continues with the
                                                    // verification result.
                                                    webview.loadUrl(reLoadUrl);
                                                }
                                            }
                                        });

                f.showDialog(activity, "NPNXComSignUpUserAuthWebDialog"); 
            }else if(url.startsWith(webviewClosePrefix)){ // webviewclose prefix
                // Reports result code 10006 with a null bundle before dismissing; the listener is
                // optional.
                if(resultListener != null) {
                    resultListener.onResult(10006, "close webview", null);
                }
                dismiss();
            }else{
                if(url.startsWith(authSuccessPrefix)) { // authsuccess prefix
                    Bundle b = new Bundle();
                    b.putString(KEY_RESULT, url.substring(url.indexOf('?')+1));
                    if(resultListener != null) {
                        resultListener.onResult(0, "success", b);
                    }
                    dismiss();
                }else if(url.startsWith(userverifySuccessPrefix)) { 
                    // realname verification success needs no handling here
                }
                // Authsuccess and realname-success URLs also end up here, so their return value
                // comes from super rather than a forced true.
                result = super.shouldOverrideUrlLoading(view, url);
            }
            return result;
        }
        
        
    }
    
    
}
