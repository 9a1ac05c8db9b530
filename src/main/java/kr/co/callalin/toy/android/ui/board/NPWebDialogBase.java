/*
 * Provides the shared machinery for dialogs that host a WebView: createView lets the subclass
 * build its layout in initContent, then configures the WebView, loads the URL and binds the back
 * and close buttons. Popup windows opened by pages are kept as a stack in webViewList whose last
 * entry is the current WebView; createWindow pushes a new WebView and closeWindow pops and
 * destroys it. Back handling steps through page history first, then popup windows, and finally
 * dismisses, which notifies the close listener once. Pages get two JavaScript bridges, one
 * returning device metadata and one opening a file chooser whose chosen path goes to the
 * uploadFile hook.
 */
package kr.co.callalin.toy.android.ui.board;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.session.model.NXToySession;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core.util.NXToastUtil;
import com.callalin.npaccount.R;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.mdev.android.web.NXPFileChooser;
import kr.co.callalin.mdev.android.web.NXPFileChooserListener;
import kr.co.callalin.mdev.android.web.NXPSchemeAction;
import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.mdev.android.web.NXPWebSchemeActionListener;
import kr.co.callalin.mdev.android.web.NXWebChromeClient;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.listener.NPCloseListener;
import kr.co.callalin.toy.android.ui.NPDialogBase;
import kr.co.callalin.toy.android.ui.common.NXPAlertDialog;
import kr.co.callalin.toy.android.ui.util.NXPUIBackupUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 모든 WebDialog의 base 클래스로 WebView를 포함 하는 다이얼로그에서 공통으로 사용되는 부분들을 포함
 */
public abstract class NPWebDialogBase extends NPDialogBase implements NXWebChromeClient.NXWebChromeClientDelegate {
    protected static final String TAG = NPWebDialogBase.class.getSimpleName();

    private static final String GALLERY_INTERFACE_NAME = "Android";
    private static final String META_INFO_INTERFACE_NAME = "npaInfo";

    protected static final String KEY_URL = "url";
    protected static final String KEY_WEB_INFO = "web_info";
    protected static final String KEY_TITLE = "title";

    private WebViewClient webViewClient;

    //core variable
    protected NXToyLocaleManager localeManager;
    protected NXPWebInfo webInfo;
    /**
     * Set through setSchemeActions; null or empty means no custom scheme is intercepted.
     */
    protected List<NXPSchemeAction> schemeActions;

    /**
     * Read by createView before initWebView reassigns it, so it must already hold a WebView when
     * createView runs.
     */
    protected WebView currentWebView;

    /**
     * Window stack, the main WebView first and then each popup from createWindow; its size decides
     * whether back closes a popup or the dialog.
     */
    protected ArrayList<WebView> webViewList;

    //children view
    protected FrameLayout webViewContainer;
    protected View backButton;
    protected View closeButton;
    protected ProgressBar progressBar;

    protected NPCloseListener closeListener; //dialog closeListener

    /**
     * Set on a load error so that onPageFinished no longer forces the WebView visible.
     */
    private boolean webViewErrorFlag;
    /**
     * X, Back버튼 터치 후 Dialog가 Dismiss된 상태 인지 알기 위한 변수
     */
    protected boolean didDismiss = false;


    /**
     * Subclass hook that builds the layout; it must set webInfo before createView calls loadURL,
     * and onConfigurationChanged runs it again, so it must be safe to repeat.
     */
    abstract void initContent(Dialog dialog);
    /**
     * Ids of views whose state is backed up and restored around a configuration change; null or an
     * empty list skips the rebuild entirely.
     */
    abstract List<Integer> getManagedViewIdList();


    @Override
    public View createView() {
        Dialog dialog = getDialog();

        // Must exist before initWebView, which appends the first WebView to it.
        webViewList = new ArrayList<>();

        localeManager = NXToyLocaleManager.getInstance();
        initContent(dialog);

        // Applies settings, bridges and clients to the WebView prepared in initContent and records
        // it as the first window.
        initWebView(currentWebView);
        loadURL(getURL());

        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Bound last, after initContent has assigned the buttons; onConfigurationChanged binds
        // them again because initContent replaces them.
        setHeaderButtonClickListener();

        return getView();
    }

    protected void setHeaderButtonClickListener() {
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routes through onBackPressed so a subclass override also applies to the
                    // on-screen button.
                    onBackPressed();
                }
            });
        }

        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    protected String getPageServerUrl() {
        return NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.Page).getUrl();

    }


    /**
     * Handle back button.
     */
    @Override
    public void onBackPressed() {
        // Order matters: page history in the current window first, then popup windows, and only
        // when one window with no history remains is the dialog closed.
        hideProgressbar();
        //현재 페이지 이전에 열린 페이지가 있을 경우
        if(currentWebView.canGoBack()) {
            currentWebView.goBack();
        } else {
            if(webViewList.size() > 1) {
                closeWindow();
            } else {
                dismiss();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is cleared after one call, so a repeated dismiss does not report the close
        // twice; didDismiss is then set for the gallery bridge and file chooser callback to check.
        if (closeListener != null) {
            NXToyCloseResult closeResult = new NXToyCloseResult();
            closeResult.screenName = getDialogName();
            closeResult.requestTag = getRequestTag().getValue();

            closeListener.onClose(closeResult);
            closeListener = null;
        }
        didDismiss = true;
    }

    @Override
    public void onDestroy() {
        // Null checks cover destruction before createView ran; only the current WebView's bridges
        // are removed here.
        if(webViewList != null) {
            webViewList.clear();
        }
        if(currentWebView != null) {
            currentWebView.removeJavascriptInterface(GALLERY_INTERFACE_NAME);
            currentWebView.removeJavascriptInterface(META_INFO_INTERFACE_NAME);
        }
        super.onDestroy();
    }

    protected void hideProgressbar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    protected void showProgressbar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void setCloseListener(NPCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    protected void loadURL(String url) {
        ToyLog.dd("Web dialog load url. url:" + url);
        // Event pages load with GET and the merged headers from getHeaders, ignoring post data;
        // other pages are POSTed with a UTF-8 body when post data is non-empty, else loaded with
        // their own headers if any, else plainly.
        if (webInfo.isEventWeb()) {
            currentWebView.loadUrl(url, getHeaders());
        } else {
            if (NXStringUtil.isNotNull(getPostData())) {
                currentWebView.postUrl(url, getPostData().getBytes(Charset.forName("UTF-8")));
            } else {
                if (webInfo.getHeaders() != null && !webInfo.getHeaders().isEmpty()) {
                    currentWebView.loadUrl(url, webInfo.getHeaders());
                } else {
                    currentWebView.loadUrl(url);
                }
            }
        }
    }

    protected String getURL() {
        return webInfo == null ? null : webInfo.getUrl();
    }

    protected String getPostData() {
        return webInfo == null ? null : webInfo.getPostData();
    }

    protected Map<String, String> getHeaders() {
        // For event pages the session, country, language and OS headers are put over the page's
        // own headers, replacing any with the same key; other pages get their headers as is, which
        // may be null.
        Map<String, String> headerData = webInfo == null ? null : webInfo.getHeaders();
        if (webInfo != null && webInfo.isEventWeb()) {
            if (headerData == null) {
                headerData = new HashMap<>();
            }
            Map<String, String> eventHeaderData = getEventToyHeader();
            for (Map.Entry<String, String> item : eventHeaderData.entrySet()) {
                headerData.put(item.getKey(), item.getValue());
            }
        }
        return headerData;
    }

    public void setSchemeActions(List<NXPSchemeAction> actions) {
        schemeActions = actions;
    }

    protected WebViewClient getWebViewClient() {
        return new NPWebViewClient();
    }

    protected Map<String, String> getToyHeader() {
        Map<String, String> headerData = new HashMap<>();
        // Locale codes use hyphens here, so an underscore form such as ko_KR becomes ko-KR.
        headerData.put("x-toy-locale", NXToyLocaleManager.getInstance().getLocale().getLocaleCode().replace("_", "-"));
        headerData.put("x-toy-client-id", NXToyCommonPreferenceController.getInstance().getServiceClientId());

        return headerData;
    }

    private Map<String, String> getEventToyHeader() {
        Map<String, String> headerData = new HashMap<>();
        // This local manager, fetched with the application context, shadows the field of the same
        // name.
        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(applicationContext);
        NXToySession accountInfo = NXToySessionManager.getInstance().getSession();
        headerData.put("x-toy-npsn", String.valueOf(accountInfo.getNpsn()));
        headerData.put("x-toy-nptoken", accountInfo.getNptoken());
        headerData.put("x-toy-npacode", accountInfo.getNpaCode());
        headerData.put("x-toy-country", localeManager.getCountry().getCountryCode());
        headerData.put("x-toy-language", localeManager.getLocale().getLocaleCode());
        headerData.put("x-toy-os", "Android_" + Build.VERSION.RELEASE);
        return headerData;
    }

    private void initWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        // Pages are never served from the cache, run JavaScript and may open windows; this dialog
        // is passed below as the chrome client's delegate, which supplies createWindow and
        // closeWindow.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);

        //HTML5 API flags
        webSettings.setDomStorageEnabled(true);

        //HTML5 Database flags
        webSettings.setDatabaseEnabled(true);

        //Viewport flags
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT >= 21) {
            // API 21 added mixed-content modes; compatibility mode lets an HTTPS page load some
            // HTTP content.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //add JavaScript Interface
        webView.addJavascriptInterface(new NXPGalleryInterface(this), GALLERY_INTERFACE_NAME);
        // Pages reach the gallery bridge as window.Android and this one as window.npaInfo.
        webView.addJavascriptInterface(new NXPMetaInfoInterface(), META_INFO_INTERFACE_NAME);

        //set webviewclient
        webViewClient = getWebViewClient();
        webView.setWebViewClient(webViewClient);

        //set webchromeclient
        webView.setWebChromeClient(new NXWebChromeClient(getActivity(), this));

        // Each initialized WebView becomes the top of the window stack and the current one.
        webViewList.add(webView);
        currentWebView = webView;
    }

    protected void evaluateJavascript(String script) {
        if (currentWebView == null) {
            return;
        }
        if (NXStringUtil.isNull(script)) {
            ToyLog.d("failed evaluate javascript. script is null.");
        } else {
            // API 19 added evaluateJavascript; before that the script goes to loadUrl, where it
            // runs only if written as a javascript: URL.
            if (android.os.Build.VERSION.SDK_INT >= 19) {
                currentWebView.evaluateJavascript(script, null);
            } else {
                currentWebView.loadUrl(script);
            }
        }
    }

    /**
     * Gives page script a JSON string with the OS release, device model and a fixed sdk string
     * through npaInfo.getMetaInfo().
     */
    private static class NXPMetaInfoInterface {
        @JavascriptInterface
        public String getMetaInfo() {
            JSONObject metaInfo = new JSONObject();
            try {
                metaInfo.put("os", "Android " + Build.VERSION.RELEASE);
                metaInfo.put("device", Build.MODEL);
                metaInfo.put("sdk", "1.5.22");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return metaInfo.toString();
        }
    }

    private static class NXPGalleryInterface {
        /**
         * Held weakly so the bridge, which the WebView keeps, does not keep the dialog alive; open
         * checks both the reference and didDismiss before calling the gallery.
         */
        private WeakReference<NPWebDialogBase> ownerDialog;

        public NXPGalleryInterface(NPWebDialogBase owner) {
            this.ownerDialog = new WeakReference<NPWebDialogBase>(owner);
        }

        /**
         * 이미지 첨부를 위한 갤러리 호출
         * @param popupId 업로드된 이미지를 사용 웹페이지에 전달 하기 위한 식별자
         */
        @JavascriptInterface
        public void open(final String popupId) {
            NPWebDialogBase dialog = ownerDialog.get();
            if (dialog == null) {
                ToyLog.dd("ownerDialog is null");
            } else if (dialog.didDismiss) {
                ToyLog.dd("ownerDialog did dismiss");
            } else {
                dialog.callGallery(popupId);
            }
        }
    }

    @Override
    public WebView createWindow() {
        // Initializing first pushes the new WebView onto webViewList and makes it current; it then
        // replaces whatever the container showed, while earlier windows stay in the list off
        // screen.
        WebView webView = new WebView(getActivity());
        initWebView(webView);

        webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        webViewContainer.removeAllViews();
        webViewContainer.addView(webView);
        webViewContainer.setVisibility(View.VISIBLE);

        return webView;
    }

    @Override
    public void closeWindow() {
        try {
            // Pops the last entry, which is the current window, so callers check for more than one
            // window first; the popped WebView is stopped, blanked, stripped of its bridges,
            // detached and destroyed.
            webViewList.remove(webViewList.size()-1);
            currentWebView.stopLoading();
            currentWebView.loadUrl("about:blank");
            currentWebView.clearCache(true);
            currentWebView.destroyDrawingCache();
            currentWebView.removeJavascriptInterface(GALLERY_INTERFACE_NAME);
            currentWebView.removeJavascriptInterface(META_INFO_INTERFACE_NAME);
            currentWebView.removeAllViews();
            webViewContainer.removeView(currentWebView);
            currentWebView.destroy();
            // The window below becomes current again, is re-added to the container and has its
            // back button refreshed; any exception along the way is only logged.
            currentWebView = webViewList.get(webViewList.size()-1);
            webViewContainer.addView(currentWebView);
            ((NPWebViewClient)webViewClient).checkCanGoBack(currentWebView, "");
            hideProgressbar();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Nothing is rebuilt unless the subclass names views to preserve; the WebViews are
            // detached first so initContent can attach the current one to the new layout without
            // it still having a parent.
            List<Integer> viewIds = getManagedViewIdList();
            if (viewIds != null && viewIds.size() != 0) {
                if (webViewContainer != null) {
                    webViewContainer.removeAllViews();
                }

                // backup data
                List<NXPUIBackupUtil.ViewData> viewDataList = NXPUIBackupUtil.backupViewDataFromDialog(dialog, viewIds);

                // re-create
                initContent(dialog);

                // restore
                NXPUIBackupUtil.restoreViewDataToDialog(dialog, viewDataList);

                setHeaderButtonClickListener();
            }

        }
    }

    /**
     * Together with getRequestTag, fills the close result that onDismiss sends to the listener.
     */
    public abstract String getDialogName();

    public abstract NXToyRequestTag getRequestTag();


    /**
     * 갤러리 호출을 시도한다.
     * @param popupId 업로드된 이미지를 사용 웹페이지 전달에 필요한 식별자
     */
    private void callGallery(final String popupId) {
        // Checked before opening the chooser, and dismissal and activity state are checked again
        // when the result arrives, since either may change while the user is choosing; the path
        // goes to uploadFile only if neither happened.
        if (isNotRunningActivity()) {
            ToyLog.dd("Activity is not running!");
            return;
        }

        NXPFileChooser.show(getActivity(), null, new NXPFileChooserListener() {
            @Override
            public void onReceiveResult(String filePath) {
                final boolean didFinish = isNotRunningActivity();
                if (didDismiss || didFinish) {
                    //이미지 업로드할 필요가 없으면 종료
                    ToyLog.i(String.format("Cannot upload image(dialog dismissed: %s, activity finished: %s)", didDismiss ? "yes" : "no", didFinish ? "yes" : "no"));
                } else {
                    uploadFile(filePath, popupId);
                }
            }
        });
    }

    /**
     * Select한 이미지 업로드 처리 (하위 클래스에서 구현)
     */
    protected void uploadFile(final String filePath, String popupId) {};

    public class NPWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            ToyLog.dd("onPageStarted(). url :"+ url);
            // Each load hides the back button until onPageFinished decides again, and shows the
            // progress bar only while the activity is running.
            if (backButton != null) {
                backButton.setVisibility(View.INVISIBLE);
            }
            if (!isNotRunningActivity()) {
                showProgressbar();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            ToyLog.dd("onPageFinished(). url : " + url + " progress: " + view.getProgress());
            hideProgressbar();
            checkCanGoBack(view, url);

            // A WebView that hit an error is not forced visible.
            if (!webViewErrorFlag) {
                view.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            ToyLog.dd("shouldOverrideUrlLoading(). url :"+ url);
            boolean handled = false;
            // Registered scheme actions come first; a match is consumed and also closes the dialog
            // when the web info asks to use an activity.
            if (handleURLScheme(url)) {
                handled = true;
                if (webInfo != null && webInfo.isUseActivity()) {
                    dismiss();
                }
            } else if (url.startsWith("http") || url.startsWith("about:blank")) {
                // http and https pages and about:blank are left to the WebView to load.
                handled = false;
            } else {
                try {
                    // Any other scheme, for example tel: or market:, goes to the system as an
                    // ACTION_VIEW intent and is reported as handled even if no app can open it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } catch (Exception ex) {
                    ToyLog.d("startActivity exception:" + ex.getMessage());
                }

                handled = true;
            }
            return handled;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            hideProgressbar();
            final String errorMessage = "errorCode " + errorCode + " description " + description + " url " + failingUrl;
            ToyLog.e("onReceivedError", errorMessage);

            // Set before the running check so a later onPageFinished leaves the view alone even
            // when no message is shown.
            webViewErrorFlag = true;

            if (isNotRunningActivity()) {
                ToyLog.dd("Activity is not running!");
                return;
            }

            // Connection, host lookup and unknown errors give a short network toast; any other
            // code shows the error description in an alert whose confirm button closes the dialog.
            String userAlerText = getWebViewClientErrorText(errorCode);
            if (NXStringUtil.isNotNull(userAlerText)) {
                NXToastUtil.show(applicationContext, userAlerText, Toast.LENGTH_SHORT);
            } else {
                new NXPAlertDialog.Builder(getActivity())
                        .setMessage(description).setPositiveButton(NPWebDialogBase.this.localeManager.getString(R.string.confirm), new NXClickListener() {
                            @Override
                            protected void onSwallowClick(View v) {
                                dismiss();
                            }
                        }).create().show();
            }
        }

        private boolean handleURLScheme(String url) {
            if (schemeActions == null || schemeActions.isEmpty() || NXStringUtil.isNull(url)) {
                return false;
            }

            for (NXPSchemeAction schemeAction : schemeActions) {
                String scheme = schemeAction.getScheme();
                NXPWebSchemeActionListener actionListener = schemeAction.getSchemeActionListener();
                // Matching is a case-insensitive prefix test and the first matching action wins;
                // actions with no scheme or no listener are skipped.
                if (NXStringUtil.isNull(scheme) || !url.toLowerCase().startsWith(scheme.toLowerCase()) || actionListener == null) {
                    continue;
                }
                String data = "";
                String[] splitUrl = url.split("\\?");
                if(splitUrl.length >= 2) {
                    data = splitUrl[1];
                }

                ToyLog.d("Call scheme : " + scheme + " / data : " + data + " / action : " + actionListener);
                actionListener.actionPerformed(scheme, data);
                return true;
            }
            return false;
        }
        /**
         * Back is offered when a popup window is open or the current page has history; closeWindow
         * also calls this because popping a window changes the count.
         */
        public void checkCanGoBack(WebView view, String url) {
            if(backButton != null) {
                if(webViewList.size() > 1) {
                    backButton.setVisibility(View.VISIBLE);
                } else {
                    if(view.canGoBack()) {
                        backButton.setVisibility(View.VISIBLE);
                    } else {
                        backButton.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }
    private String getWebViewClientErrorText(int errorCode) {
        String errorText = "";
        // Only these three codes map to text; every other code yields an empty string, which
        // onReceivedError takes as the cue to show an alert instead of a toast.
        switch (errorCode) {
            case WebViewClient.ERROR_CONNECT: // 네트워크 접속 상태에 따라 발생하는 에러
            case WebViewClient.ERROR_HOST_LOOKUP:
            case WebViewClient.ERROR_UNKNOWN:
                errorText = localeManager.getString(R.string.npres_check_network);
                break;
        }

        return errorText;
    }
}
