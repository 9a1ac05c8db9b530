/*
 * Hosts a stack of WebViews inside a FrameLayout, with a centered spinner shown while a page
 * loads. The last WebView in the deque is the current one: a popup window from the chrome client
 * pushes a new WebView, and closeWindow pops it and re-attaches the one below. Page events from
 * the inner WebViewClient go to private handlers that toggle the spinner, recompute the cached
 * back state and notify an optional listener. Navigation goes through handleUrl, which checks the
 * scheme actions and link lists of the last loaded request. Load errors are mapped to result codes
 * and shown as a toast or a dialog.
 */
package kr.co.callalin.toy.android.ui.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXStringUtil;
import com.callalin.npaccount.R;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kr.co.callalin.mdev.android.web.NXPSchemeAction;
import kr.co.callalin.mdev.android.web.NXPWebSchemeActionListener;
import kr.co.callalin.mdev.android.web.NXWebChromeClient;
import kr.co.callalin.mdev.android.web.jsinterface.NXPWebJavascriptInterface;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.web.NXPWebURLRequest;
import kr.co.callalin.npaccount.web.result.NXPToyWebResult;
import kr.co.callalin.toy.android.ui.common.NXPAlertDialog;

public class NXPWebView extends FrameLayout
        implements NXWebChromeClient.NXWebChromeClientDelegate
{
    /**
     * Stack of open windows. The constructor pushes the base WebView first, and closeWindow never
     * pops below one entry, so after construction this is never empty.
     */
    private final Deque<WebView> webViewQueue;
    /**
     * Every interface registered so far. initWebView adds all of them to each WebView it prepares,
     * so popup windows opened later get the same JavaScript bridges.
     */
    private final List<NXPWebJavascriptInterface> javascriptInterfaces;
    private ProgressBar progressBar;
    /**
     * Cached back state, recomputed by checkCanGoBack only after a page finishes or a window
     * closes. It is true when the current WebView has history or a popup is stacked above the
     * base.
     */
    private boolean canGoBack;
    private NXPWebViewListener webViewListener;

    /**
     * Last request whose URL was actually loaded. Its scheme actions and link lists drive URL
     * handling, and while it is null every navigation loads in place.
     */
    private NXPWebURLRequest request;
    public NXPWebView(Context context)
    {
        this(context, null);
    }

    public NXPWebView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public NXPWebView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        setBackgroundColor(Color.WHITE);

        // Both collections must exist before initWebView runs below, because it reads the
        // interface list and appends to the deque.
        webViewQueue = new ArrayDeque<WebView>();
        javascriptInterfaces = new ArrayList<NXPWebJavascriptInterface>();
        progressBar = new ProgressBar(context);
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(params);
        // Hidden until onPageStarted makes it visible.
        progressBar.setVisibility(View.GONE);

        WebView webView = createWebView(context);
        initWebView(webView);
        webView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(webView);

        // Added after the WebView so the spinner draws on top of the page.
        addView(progressBar);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(WebView webView)
    {
        // Settings
        WebSettings settings = webView.getSettings();
        // Pages are always fetched from the network rather than the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // With multiple windows supported, window.open requests reach the WebChromeClient instead
        // of replacing the current page.
        settings.setSupportMultipleWindows(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Mixed-content modes exist only from API 21, so older versions keep the platform
            // default.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // WebViewClient and WebChromeClient
        webView.setWebViewClient(new NXPWebViewClient());
        webView.setWebChromeClient(createWebChromeClient());

        // javascript interfaces
        for (NXPWebJavascriptInterface javascriptInterface : javascriptInterfaces)
        {
            // Each interface is exposed to page scripts under the name it reports itself.
            webView.addJavascriptInterface(javascriptInterface, javascriptInterface.getName());
        }

        // The new WebView becomes current as soon as it is set up, before the caller attaches it
        // to the layout.
        webViewQueue.addLast(webView);
    }

    /**
     * Overridable factory used both for the base WebView in the constructor and for every popup in
     * createWindow.
     */
    protected WebView createWebView(Context context)
    {
        return new WebView(context);
    }

    protected WebChromeClient createWebChromeClient()
    {
        return new NXWebChromeClient(getActivity(), this);
    }

    /**
     * Walks down the ContextWrapper chain until it finds an Activity. It returns null when the
     * chain ends at a non-wrapper context first, for example when the view was built with an
     * application context.
     */
    protected Activity getActivity()
    {
        Context context = getContext();
        while (context instanceof ContextWrapper)
        {
            if (context instanceof Activity)
            {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }

        return null;
    }

    public void setWebViewListener(NXPWebViewListener listener)
    {
        webViewListener = listener;
    }

    /**
     * Stored for WebViews created later and added to the current one at once. WebViews already
     * lower in the stack do not receive it.
     */
    public void addJavascriptInterface(NXPWebJavascriptInterface javascriptInterface)
    {
        javascriptInterfaces.add(javascriptInterface);
        WebView webView = getCurrentWebView();
        if (webView != null)
        {
            webView.addJavascriptInterface(javascriptInterface, javascriptInterface.getName());
        }
    }

    /**
     * Strings rejected by NXStringUtil.isNull are ignored, so nothing is loaded.
     */
    public void load(String url)
    {
        if( !NXStringUtil.isNull(url) )
            load( new NXPWebURLRequest(url) );
    }

    public void load(NXPWebURLRequest request)
    {
        WebView webView = getCurrentWebView();
        if (webView == null)
        {
            ToyLog.d( "No WebView to load" );
            return;
        }

        String url = request.getUrl();
        if( !NXStringUtil.isNull(url)
                )
        {
            // The request is kept only when its URL is loadable. A request without a URL therefore
            // leaves the previous request's URL rules in effect.
            this.request = request;
            webView.loadUrl( url );
        }
    }

    public void evaluateJavascript(String javascript)
    {
        WebView webView = getCurrentWebView();
        if (webView == null)
        {
            ToyLog.d( "No WebView to load" );
            return;
        }

        if( !NXStringUtil.isNull(javascript) )
        {
            // evaluateJavascript exists from API 19. On older versions the string is loaded as a
            // URL, so it only runs script if it is a javascript: URL.
            if (Build.VERSION.SDK_INT >= 19)
            {
                webView.evaluateJavascript(javascript, null);
            }
            else
            {
                webView.loadUrl(javascript);
            }
        }
    }

    public void reload()
    {
        WebView webView = getCurrentWebView();
        if (webView == null)
        {
            ToyLog.d( "No WebView to load" );
            return;
        }

        webView.reload();
    }

    /**
     * Returns the cached flag rather than asking the WebView, so it reflects the last page finish
     * or window close.
     */
    public boolean canGoBack()
    {
        return canGoBack;
    }

    /**
     * Steps back in the current WebView's history first. When that history is empty, it closes the
     * current popup instead. On the base WebView with no history, closeWindow does nothing.
     */
    public void goBack()
    {
        WebView webView = getCurrentWebView();
        if (webView == null)
        {
            ToyLog.d("No WebView to goBack");
            return;
        }

        if (webView.canGoBack())
        {
            webView.goBack();
        }
        else
        {
            closeWindow();
        }
    }

    private void checkCanGoBack()
    {
        WebView webView = getCurrentWebView();
        if (webView == null)
        {
            canGoBack = false;
            return;
        }

        canGoBack = webView.canGoBack();
        if (!canGoBack)
        {
            // A stacked popup counts as something to go back from, because goBack closes it. For
            // example, one popup with no history gives a size of 2, so the flag is true.
            canGoBack = !(webViewQueue.size() <= 1);
        }
    }

    private WebView getCurrentWebView()
    {
        return webViewQueue.peekLast();
    }

    /**
     * Forwards each WebViewClient event to the outer view's private handlers, so every WebView in
     * the stack shares the same logic.
     */
    private class NXPWebViewClient extends WebViewClient
    {
        public void onPageStarted(WebView webView, String url, Bitmap favicon)
        {
            NXPWebView.this.onPageStarted(webView,url,favicon);
        }

        public void onPageFinished(WebView webView, String url)
        {
            NXPWebView.this.onPageFinished(webView,url);
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            NXPWebView.this.onReceivedError(view,errorCode,description,failingUrl);
        }

        /**
         * API 21+ overload. It reduces the request to its URL string so both overloads take the
         * same path.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
        {
            Uri uri = request.getUrl();
            return NXPWebView.this.shouldOverrideUrlLoading(view,uri.toString());
        }

        public boolean shouldOverrideUrlLoading(WebView view, String urlString)
        {
            return NXPWebView.this.shouldOverrideUrlLoading(view,urlString);
        }
    }

    private void showProgressBar()
    {
        if (progressBar != null)
        {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBar()
    {
        if (progressBar != null)
        {
            progressBar.setVisibility(View.GONE);
        }
    }

    // ------------------------------------------------------------------------
    // WebChromeClientDelegate
    // ------------------------------------------------------------------------

    @Override
    public WebView createWindow()
    {
        // initWebView pushes the new WebView onto the deque. removeAllViews then detaches the
        // previous WebView from the layout but leaves it in the deque, so closeWindow can
        // re-attach it later.
        WebView webView = createWebView(getContext());
        initWebView(webView);
        webView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        removeAllViews();
        addView(webView);
        if (progressBar != null)
        {
            // The spinner is re-added after the new WebView so it stays on top.
            addView(progressBar);
        }
        return webView;
    }

    @Override
    public void closeWindow()
    {
        // The base WebView is never closed.
        if (webViewQueue.size() <= 1)
        {
            return;
        }

        try {
            WebView webView = webViewQueue.removeLast();
            // Loading is stopped before the WebView is detached, and the popup is dropped from the
            // stack.
            webView.stopLoading();
            removeView(webView);

            webView = webViewQueue.peekLast();
            if (webView != null)
            {
                // The window underneath was detached by createWindow, so it is attached again
                // here.
                addView(webView);
                // Re-adding the WebView put it above the spinner, so the spinner is raised back to
                // the top.
                bringChildToFront(progressBar);
            }
        }catch(Exception e)
        {
            ToyLog.d( "Exception occurred while closeWindow : " + e.toString() );
            e.printStackTrace();
        }
        // Runs even when the block above threw, so the back flag matches the current stack size.
        checkCanGoBack();
    }

    // ------------------------------------------------------------------------
    // Web client handlers
    // ------------------------------------------------------------------------
    private void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        ToyLog.dd("onPageStarted: " + url);

        showProgressBar();
        if( webViewListener != null )
            webViewListener.onStartedLoading(url);
    }

    private void onPageFinished(WebView view, String url)
    {
        ToyLog.dd("onPageFinished(). url : " + url+ " progress: " + view.getProgress());

        // The back flag is refreshed here because a finished load may have changed the history.
        checkCanGoBack();
        hideProgressBar();
        if( webViewListener != null )
            webViewListener.onFinishedLoading(url);
    }

    private void onReceivedError(WebView view, int errorCode, String description, String url)
    {
        ToyLog.d("onReceivedError", "errorCode " + errorCode
            + " description " + description
            + " url " + url);
        // The application context is used for the locale manager and the toast. The dialog below
        // is built with the view's own context.
        Context applicationContext = getContext().getApplicationContext();
        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(applicationContext);

        NXPToyWebResult result = new NXPToyWebResult();
        result.result.url = url;
        // Keeps the raw platform values. For example, code -2 with description
        // "net::ERR_NAME_NOT_RESOLVED" gives "Error Code : -2, net::ERR_NAME_NOT_RESOLVED".
        result.errorDetail = String.format( Locale.US, "Error Code : %d, %s", errorCode, description );

        switch (errorCode)
        {
            // Connection and unknown failures both map to INVALID_NETWORK, which is shown as a
            // toast below.
            case WebViewClient.ERROR_CONNECT:
            case WebViewClient.ERROR_UNKNOWN:
                result.errorCode = NXToyErrorCode.INVALID_NETWORK.getCode();
                result.errorText = localeManager.getString(R.string.npres_check_network);
                break;
            case WebViewClient.ERROR_FILE:
                result.errorCode = NXToyErrorCode.WEBVIEW_FILE_ERROR.getCode();
                result.errorText = "Generic file error";
                break;
            case WebViewClient.ERROR_BAD_URL:
                result.errorCode = NXToyErrorCode.WEBVIEW_BAD_URL.getCode();
                result.errorText = "Malformed URL";
                break;
            case WebViewClient.ERROR_TIMEOUT:
                result.errorCode = NXToyErrorCode.NETWORK_TIMEOUT.getCode();
                result.errorText = "Connection timed out";
                break;
            case WebViewClient.ERROR_HOST_LOOKUP:
                // A host lookup caused by the device being offline becomes NETWORK_UNAVAILABLE,
                // which goes to the dialog branch. Any other host lookup failure becomes
                // INVALID_NETWORK and is shown as a toast.
                if( !NXStringUtil.isNull(description)
                        && description.contains("ERR_INTERNET_DISCONNECTED") ) {
                    result.errorCode = NXToyErrorCode.NETWORK_UNAVAILABLE.getCode();
                }
                else {
                    result.errorCode = NXToyErrorCode.INVALID_NETWORK.getCode();
                }
                result.errorText = localeManager.getString(R.string.npres_check_network);
                break;
            case WebViewClient.ERROR_PROXY_AUTHENTICATION:
                result.errorCode = NXToyErrorCode.WEBVIEW_FAILED_PROXY_AUTHENTICATION.getCode();
                result.errorText = "User authentication failed on proxy";
                break;
            case WebViewClient.ERROR_AUTHENTICATION:
                result.errorCode = NXToyErrorCode.WEBVIEW_FAILED_AUTHENTICATION.getCode();
                result.errorText = "User authentication failed on server";
                break;
            case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
                result.errorCode = NXToyErrorCode.WEBVIEW_UNSUPPORTED_AUTH_SCHEME.getCode();
                result.errorText = "Unsupported authentication scheme (not basic or digest)";
                break;
            case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                result.errorCode = NXToyErrorCode.WEBVIEW_UNSUPPORTED_SCHEME.getCode();
                result.errorText = "Unsupported URI scheme";
                break;
            case WebViewClient.ERROR_IO:
                result.errorCode = NXToyErrorCode.WEBVIEW_IO_ERROR.getCode();
                result.errorText = "Failed to read or write to the server";
                break;
            case WebViewClient.ERROR_REDIRECT_LOOP:
                result.errorCode = NXToyErrorCode.WEBVIEW_REDIRECT_LOOP.getCode();
                result.errorText = "Too many redirects";
                break;
            case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
                result.errorCode = NXToyErrorCode.WEBVIEW_FAILED_SSL_HANDSHAKE.getCode();
                result.errorText = "Failed to perform SSL handshake";
                break;
            case -14:    // ERROR_FILE_NOT_FOUND
                result.errorCode = NXToyErrorCode.WEBVIEW_FILE_NOT_FOUND.getCode();
                result.errorText = "File not found";
                break;
            case -15:    // ERROR_TOO_MANY_REQUESTS
                result.errorCode = NXToyErrorCode.WEBVIEW_TOO_MANY_REQUESTS.getCode();
                result.errorText = "Too many requests during this load";
                break;
            case -16:    // ERROR_UNSAFE_RESOURCE
                result.errorCode = NXToyErrorCode.WEBVIEW_UNSAFE_RESOURCE.getCode();
                result.errorText = "Resource load was cancelled by Safe Browsing";
                break;
            default:
                result.errorCode = NXToyErrorCode.WEBVIEW_UNKNOWN_ERROR.getCode();
                result.errorText = "Unknown Error";
                break;
        }

        // Only INVALID_NETWORK gets a short toast. Every other code, including
        // NETWORK_UNAVAILABLE, opens a dialog with a single confirm button.
        if( result.errorCode == NXToyErrorCode.INVALID_NETWORK.getCode() )
        {
            Toast.makeText(applicationContext, result.errorText, Toast.LENGTH_SHORT).show();
        }
        else
        {
            // For unmapped codes the fixed "Unknown Error" text carries nothing, so the platform
            // description is shown instead.
            String message = ( result.errorCode == NXToyErrorCode.WEBVIEW_UNKNOWN_ERROR.getCode() ) ?
                    description : result.errorText;

            NXPAlertDialog alertDialog = new NXPAlertDialog.Builder(getContext())
                    .setMessage( message )
                    .setPositiveButton( localeManager.getString(R.string.confirm), null)
                    .create();
            alertDialog.show();
        }

        // The listener gets the same result after the toast or dialog, whichever was shown.
        if( webViewListener != null )
            webViewListener.onReceivedError(result);
    }

    /**
     * Returning false lets the WebView load the URL itself. Until a request has been loaded,
     * nothing is intercepted.
     */
    private boolean shouldOverrideUrlLoading(WebView view, final String urlString)
    {
        if (request == null || NXStringUtil.isNull(urlString))
        {
            // ignore
            return false;
        }
        return handleUrl(urlString, new BrowserAction()
        {
            @Override
            public void openBrowser()
            {
                NXPWebView.this.openBrowser(urlString);
            }
        });
    }

    /**
     * Callback that handleUrl invokes when a URL should leave this view. Callers of the public
     * handleUrl can supply their own action.
     */
    public interface BrowserAction
    {
        public void openBrowser();
    }

    public boolean handleUrl(String urlString, BrowserAction browserAction)
    {
        if( urlString.startsWith( "about:blank" ) )
        {
            // not supported
        }
        else if( handleURLScheme(urlString) )
        {
            // URLScheme 처리
            return true;
        }
        else
        {
            // 인-앱-딥링크
            List<String> inAppWebLinkURLs = request.getInAppWebLinkURLs();
            if( inAppWebLinkURLs != null && !inAppWebLinkURLs.isEmpty() )
            {
                return handleInAppWebLink(urlString, browserAction);
            }
            else // 아웃-앱-딥링크
            {
                if( handleWebLink(urlString) )
                {
                    return true;
                }
                else if( !urlString.startsWith("http") )
                {
                    browserAction.openBrowser();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Matches by case-insensitive prefix against each scheme key, in map iteration order. The
     * first matching key decides the result: if its action or listener is null, the method returns
     * false without trying the remaining keys.
     */
    private boolean handleURLScheme(String urlString)
    {
        if( request == null || NXStringUtil.isNull(urlString) )
            return false;

        Map<String,NXPSchemeAction> actionMaps = request.getSchemeActions();
        if( actionMaps == null || actionMaps.isEmpty() )
            return false;

        String lowerUrlString = urlString.toLowerCase();
        for(String scheme : actionMaps.keySet() )
        {
            if( lowerUrlString.startsWith( scheme.toLowerCase() ) )
            {
                NXPSchemeAction nxpSchemeAction = actionMaps.get(scheme);
                if( nxpSchemeAction == null )
                    return false;

                NXPWebSchemeActionListener action = nxpSchemeAction.getSchemeActionListener();
                if( action == null )
                    return false;

                ToyLog.d("actionPerformed for scheme '" + scheme + "', url '" + urlString + "', action '" + action + "'");

                // Returning true after the listener runs stops the WebView from loading the URL.
                action.actionPerformed(scheme, urlString);
                return true;
            }
        }

        return false;
    }

    // 아웃-앱-딥링크
    private boolean handleWebLink(String urlString)
    {
        if( request == null || NXStringUtil.isNull(urlString) )
            return false;

        List<String> outAppWebLinkURLs = request.getWebLinkURLs();
        if( outAppWebLinkURLs == null || outAppWebLinkURLs.isEmpty() )
            return false;

        String lowerUrlString = urlString.toLowerCase();
        // Case-insensitive prefix match against each out-app link.
        for(String weblink : outAppWebLinkURLs )
        {
            if( lowerUrlString.startsWith( weblink.toLowerCase() ) )
            {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
                    // The activity is started with single-top and clear-top flags.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getContext().startActivity(intent);
                }
                catch(Exception e)
                {
                    ToyLog.d( "Exception occurred while startActivity :" + e.toString() );
                    e.printStackTrace();
                }

                // Returns true even when startActivity failed, so a matching URL is never loaded
                // in the WebView.
                return true;
            }
        }

        return false;
    }

    // 인-앱-딥링크
    // 인-앱-딥링크 ON일 때만 효과가 있고
    // 인-앱-딥링크 OFF별도로 처리 해 줘야 한다.
    private boolean handleInAppWebLink(String urlString, BrowserAction browserAction)
    {
        // The logic is inverted compared with handleWebLink. A URL matching an in-app prefix
        // returns false and loads in place; any other URL, http included, goes to the browser
        // action.
        String lowerUrlString = urlString.toLowerCase();
        for(String weblink : request.getInAppWebLinkURLs() )
        {
            if( lowerUrlString.startsWith( weblink.toLowerCase() ) )
            {
                return false;
            }
        }

        // InApp UrlList에 포함되어있지 않을 경우 외부 Browser를 open한다.
        browserAction.openBrowser();
        return true;
    }

    /**
     * Launch failures, such as no app handling the scheme, are logged and swallowed rather than
     * reported to the caller.
     */
    private void openBrowser(final String urlString)
    {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getContext().startActivity(intent);
        }catch (Exception e)
        {
            ToyLog.d("Exception occurred while openBrowser :" + e.toString());
            e.printStackTrace();
        }
    }
}
