/*
 * Displays web content in a frame layout that keeps a stack of WebViews, so a page that opens a
 * new window gets its own WebView on top while earlier ones wait beneath. The last WebView in the
 * deque is the one shown. onCreateWindow pushes a new one and swaps it in, and onCloseWindow and
 * goBack pop back to the previous one when the current one has no history left. A centered
 * progress bar shows from page start to page finish and is kept above the web content. A single
 * listener receives the outcome of one load and is cleared once a page callback notifies it. URLs
 * that are not web URLs are handed to other apps through an Intent instead of being loaded.
 */
package kr.co.callalin.toy.android.ui.board.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXStringUtil;
import com.callalin.npaccount.R;

import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.Deque;

import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.toy.android.ui.common.NXPAlertDialog;

public class NXPCustomWebView extends FrameLayout {

    /**
     * WebViews in creation order; the last element is the attached, visible one, and earlier ones
     * stay detached with their state so the user can go back to them.
     */
    private Deque<WebView> webViewQueue = new ArrayDeque<>();

    private ProgressBar progressBar;

    /**
     * One-shot callback for the pending load; the page callbacks set it to null after the first
     * completion or error.
     */
    private NXPCustomWebViewListener listener;

    public NXPCustomWebView(Context context) {
        super(context);

        // Added after the WebView, so the frame draws the spinner on top of the page.
        progressBar = new ProgressBar(context);
        FrameLayout.LayoutParams lpp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpp.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(lpp);

        progressBar.setVisibility(View.GONE);

        WebView webView = new WebView(context);
        initWebView(webView);
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(fp);

        addView(webView);
        addView(progressBar);
    }

    private void initWebView(WebView webView) {
        // Every WebView in the stack, popups included, gets the same settings. These are no cache,
        // JavaScript that may open windows (which leads to onCreateWindow), DOM storage, and the
        // two clients below.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportMultipleWindows(true);

        webView.getSettings().setDomStorageEnabled(true);

        // for Web viewer Web support, enable local storage.
        webView.getSettings().setDatabaseEnabled(true);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets HTTPS pages load some HTTP content; this mode exists only from API 21.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new NXPWebViewClient());
        webView.setWebChromeClient(new NXPChromeClient());

        //페이지가 꽉차게 만든다.
        WebSettings webSettings = webView.getSettings();
        // A wide viewport with overview mode zooms the page out so its full width fits the view.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // Pushing here makes each initialized WebView the new current one, both at construction
        // and when a popup window is created.
        webViewQueue.addLast(webView);
    }

    /**
     * Stores the listener before loading, so the page callbacks for this load report to it.
     */
    public void loadUrl(String url, String postData, NXPCustomWebViewListener listener) {
        ToyLog.dd("Custom web view load Url. url :" + url + " postData:" + postData);
        this.listener = listener;
        loadUrl(url, postData);
    }

    //현재 웹뷰가 뒤로 갈 수 있거나 이전 웹뷰가 남아 있는지 확인
    public boolean canGoBack() {
        // Back is possible when the visible WebView has history or a popup can be popped. For
        // example, a queue of [main, popup] with the popup on its first page still returns true,
        // because the size is 2.
        WebView currentWebView = webViewQueue.peekLast();

        if (currentWebView == null) {
            ToyLog.d("In canGoBack, currentWebView is null");
            return false;
        }

        if (currentWebView.canGoBack()) {
            return true;
        }

        if (webViewQueue.size() > 1) {
            return true;
        }

        return false;
    }

    /**
     * Steps back within the current WebView's history first; only when it has none does it close
     * that WebView and show the previous one, reporting that one's URL at once. The listener
     * argument is used only for these immediate results, not stored as the one-shot field.
     */
    public void goBack(NXPCustomWebViewListener listener) {
        if (!canGoBack()) {
            if (listener != null)
                listener.onError(-1, "Can not go back.", "");

            return;
        }

        WebView currentWebView = webViewQueue.peekLast();

        if (currentWebView.canGoBack()) {
            currentWebView.goBack();

        } else {
            currentWebView = replaceToPrevWebView();
            if (currentWebView == null) {
                if (listener != null)
                    listener.onError(-1, "Can not go back.", "");
            } else {
                if (listener != null)
                    listener.onLoadCompleted(currentWebView.getUrl());
            }
        }
    }

    public void clear() {
        // Detaches every child and releases the queue, progress bar and listener references.
        removeAllViews();

        webViewQueue.clear();
        webViewQueue = null;

        progressBar = null;
        listener = null;
    }

    private void loadUrl(String url, String postData) {
        WebView currentWebView = webViewQueue.peekLast();
        if (currentWebView == null) {
            ToyLog.d("currentWebView is null");
            return;
        }

        // When NXStringUtil.isNotNull accepts postData, the request becomes a POST with the data
        // encoded as UTF-8 bytes; otherwise it is a plain load.
        if (NXStringUtil.isNotNull(postData)) {
            currentWebView.postUrl(url, postData.getBytes(Charset.forName("UTF-8")));
        } else {
            currentWebView.loadUrl(url);
        }
    }


    /**
     * Both progress helpers return quietly once clear has set the progress bar to null.
     */
    private void showProgressbar() {
        if (progressBar == null)
            return;

        progressBar.setVisibility(VISIBLE);
    }

    private void dismissProgressbar() {
        if (progressBar == null)
            return;

        progressBar.setVisibility(GONE);
    }

    private WebView getCurrentWebView() {
        return webViewQueue.peekLast();
    }

    /**
     * Pops the current WebView and attaches the one below it, returning that one. It returns null
     * when only one is left, so the base WebView is never removed. Loading is stopped before the
     * popped view is detached.
     */
    private WebView replaceToPrevWebView() {

        try {

            ToyLog.dd("customVebViewQueue size :" + webViewQueue.size());
            if (webViewQueue.size() <= 1)
                return null;

            // 기존 뷰는 제거하고
            WebView currentWebView = webViewQueue.removeLast();
            currentWebView.stopLoading();
            removeView(currentWebView);

            // 이전 뷰를 가져온다.
            WebView prevWebView = webViewQueue.peekLast();

            if (prevWebView != null) {
                addView(prevWebView);
                // The re-added WebView lands above the spinner, so the spinner is moved back to
                // the front.
                bringChildToFront(progressBar);
            }

            return prevWebView;

        } catch (Exception e) {
            ToyLog.d("closeWindow exception:" + e.toString());
            return null;
        }
    }


    public class NXPWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showProgressbar();
            ToyLog.dd("NXPWebViewClient.onPageStarted url:" + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            dismissProgressbar();
            int progress = view.getProgress();
            ToyLog.dd("NXPWebViewClient.onPageFinished url:" + url + " , progress: " + progress);

            // Notifies only when the page reports full progress at finish time; otherwise the
            // listener stays set for a later finish or error.
            if (progress >= 100 && NXPCustomWebView.this.listener != null) {
                NXPCustomWebView.this.listener.onLoadCompleted(url);
                NXPCustomWebView.this.listener = null;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Reports the failure to the pending listener once, passing the error code,
            // description and failing URL.
            dismissProgressbar();

            ToyLog.d("NXPCustomWebview.onReceivedError", "errorCode " + errorCode + " description " + description + " url " + failingUrl);

            if (NXPCustomWebView.this.listener != null) {
                NXPCustomWebView.this.listener.onError(errorCode, description, failingUrl);
                NXPCustomWebView.this.listener = null;
            }
        }

        /**
         * Returns true, which makes the WebView skip the load, for any URL that does not start
         * with http (which includes https) or about:blank; such URLs are opened with an
         * ACTION_VIEW Intent. Example: a "tel:" link starts an activity, while an "https:" link
         * returns false and loads normally. A failed launch is only logged and still returns true.
         */
        private boolean handleUri(Uri uri) {
            final String url = uri.toString();
            ToyLog.dd("uri.toString() :" + url);
            // 웹에서 넘어온 URL이 앱을 실행할 수 있는 URL인지 체크합니다.
            if (!url.startsWith("http") && !url.startsWith("about:blank")) {
                try {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // SINGLE_TOP with CLEAR_TOP reuses a matching activity already in the task
                    // instead of stacking a new copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    Context context = getContext();
                    context.startActivity(intent);
                } catch (Exception e) {
                    ToyLog.d("startActivity Exception.:" + e);
                }

                return true;
            }

            return false;
        }

        /**
         * The request-based callback from API 24; both overloads share handleUri.
         */
        @TargetApi(24)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            ToyLog.dd("shouldOverrideUrlLoading(WebView view, WebResourceRequest request) :" + uri + "  method:" + request.getMethod() + " , header:" + request.getRequestHeaders());
            return handleUri(uri);
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            final Uri uri = Uri.parse(url);
            ToyLog.dd("shouldOverrideUrlLoading(WebView view, String url) :" + uri);

            return handleUri(uri);
        }
    }

    public class NXPChromeClient extends WebChromeClient {

        /**
         * Creates the WebView for a window opened by JavaScript. The current one is detached but
         * kept in the queue, a configured WebView is pushed by initWebView and attached, and the
         * progress bar is re-added on top. Returning false after an exception tells the WebView
         * that no window was created.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            ToyLog.dd("onCreateWindow ");

            try {
                removeAllViews();

                WebView newWebView = new WebView(getContext());
                initWebView(newWebView);
                FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                newWebView.setLayoutParams(fp);

                addView(newWebView);
                if (progressBar != null)
                    addView(progressBar);

                ((WebView.WebViewTransport) resultMsg.obj).setWebView(newWebView);
                // resultMsg carries a WebViewTransport; setting the new WebView on it and sending
                // the message lets the new window's content load into that WebView.
                resultMsg.sendToTarget();

                return true;

            } catch (Exception e) {
                ToyLog.d("onCreateWindow exception:" + e);
                return false;
            }
        }

        @Override
        public void onCloseWindow(WebView window) {
            // Pops back to the previous WebView when the page closes its window; the last
            // remaining WebView stays.
            super.onCloseWindow(window);
            ToyLog.dd("============onCloseWindow================");
            replaceToPrevWebView();
        }


        @Override
        public boolean onJsAlert(WebView webview, String url, String message, final JsResult result) {

            // Only on platform releases starting with "4." and with an Activity context is the
            // alert shown in an NXPAlertDialog, since a dialog needs an Activity window; other
            // cases use the default handling.
            if(Build.VERSION.RELEASE.startsWith("4.")) {


                Context context = NXPCustomWebView.this.getContext();
                ToyLog.d("context info: " + context.getClass().getName());

                if (false == (context instanceof Activity)) {
                    return super.onJsAlert(webview, url, message, result);

                }

                NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(context);

                // The dialog cannot be cancelled, so the only way to close it is the button, which
                // confirms the result and lets the page's script continue.
                NXPAlertDialog.Builder builder = new NXPAlertDialog.Builder(context)
                        .setMessage(message)
                        .setPositiveButton(localeManager.getString(R.string.yes), new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                result.confirm();
                            }
                        })
                        .setCancelable(false);

                builder.create().show();
                return true;
            }
            return super.onJsAlert(webview, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView webview, String url, String message, final JsResult result) {
            // Same approach for confirm: yes confirms and no cancels, so the page's confirm call
            // gets true or false.
            if(Build.VERSION.RELEASE.startsWith("4.")) {

                Context context = NXPCustomWebView.this.getContext();
                ToyLog.d("context info: " + context.getClass().getName());

                if (false == (context instanceof Activity)) {
                    return super.onJsConfirm(webview, url, message, result);
                }

                NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(context);

                NXPAlertDialog.Builder builder = new NXPAlertDialog.Builder(context)
                        .setMessage(message)
                        .setPositiveButton(localeManager.getString(R.string.yes), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                result.confirm();
                            }
                        })
                        .setNegativeButton(localeManager.getString(R.string.no), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                result.cancel();
                            }
                        })
                        .setCancelable(false);

                builder.create().show();
                return true;
            }
            return super.onJsConfirm(webview, url, message, result);
        }
    }

    /**
     * goBack also reports through this interface, with code -1 and "Can not go back." when no step
     * is possible.
     */
    public interface NXPCustomWebViewListener {
        void onLoadCompleted(String url);

        void onError(int errorCode, String description, String url);
    }
}
