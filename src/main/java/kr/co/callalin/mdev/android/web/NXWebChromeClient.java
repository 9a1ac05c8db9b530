package kr.co.callalin.mdev.android.web;

import android.app.Activity;
import android.net.Uri;
import android.os.Message;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.callalin.core.toylog.ToyLog;

import java.io.File;

/**
 * 새 창 열기/닫기를 {@link NXWebChromeClientDelegate} 에 맡기고, 파일 선택을 {@link NXPFileChooser} 로 처리하는 WebChromeClient
 */
public class NXWebChromeClient extends WebChromeClient {

    private final Activity activity;
    private final NXWebChromeClientDelegate delegate;
    private String fileChooserPermissionTitle;

    public NXWebChromeClient(Activity activity, NXWebChromeClientDelegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    /**
     * @param title 파일 선택에 필요한 권한이 거부되었을 때의 안내 문구
     */
    public void setFileChooserPermissionTitle(String title) {
        this.fileChooserPermissionTitle = title;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        ToyLog.dd("onCreateWindow");
        WebView newWebView = delegate.createWindow();
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(newWebView);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public void onCloseWindow(WebView window) {
        ToyLog.dd("onCloseWindow");
        delegate.closeWindow();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        NXPFileChooser.show(activity, fileChooserPermissionTitle, new NXPFileChooserListener() {
            @Override
            public void onReceiveResult(String filePath) {
                filePathCallback.onReceiveValue(filePath == null ? null : new Uri[]{Uri.fromFile(new File(filePath))});
            }
        });
        return true;
    }

    public interface NXWebChromeClientDelegate {
        WebView createWindow();

        void closeWindow();
    }
}
