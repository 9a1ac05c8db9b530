package kr.co.callalin.toy.listener;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface NXPWebViewClientInterface {

    /**
     * @see android.webkit.WebViewClient#onPageStarted(WebView, String, Bitmap)
     * WebView가 시작을 알립니다.
     */
    void onPageStarted(WebView webView, String url, Bitmap favicon);

    /**
     * @see android.webkit.WebViewClient#onPageFinished(WebView, String)
     * WebView가 작업이 끝나음을 알립니다.
     */
    void onPageFinished(WebView webView, String url);

    /**
     * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(WebView, String)
     * WebView 사용할 URL을 핸들링 합니다.
     */
    boolean shouldOverrideUrlLoading(WebView webView, String url);

    /**
     * @see android.webkit.WebViewClient#onReceivedError(WebView, int, String, String)
     * WebView 에러가 발생 시 알립니다.
     */
    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

}
