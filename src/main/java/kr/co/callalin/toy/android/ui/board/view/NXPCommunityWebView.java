/*
 * Customizes the shared NXPWebView for the community board by supplying its own WebView subclass
 * and chrome client. On Android 4.4 and below, the subclass changes keyboard input so that a
 * single-character backspace arrives as DEL key events. The chrome client carries a localized
 * title for the file-chooser permission prompt.
 */
package kr.co.callalin.toy.android.ui.board.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.callalin.core.toylog.ToyLog;
import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.web.NXWebChromeClient;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.toy.android.ui.web.NXPWebView;

public class NXPCommunityWebView extends NXPWebView {

    public NXPCommunityWebView(Context context) {
        super(context);
    }

    public NXPCommunityWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPCommunityWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected WebView createWebView(Context context) {
        // Hands the base class the nested NXPAndroidWebView instead of a plain WebView, so the
        // input-connection changes below apply.
        return new NXPAndroidWebView(context);
    }

    @Override
    protected WebChromeClient createWebChromeClient() {
        // The chrome client gets the hosting activity and this view; the permission title is
        // looked up through the locale manager with the application context.
        NXWebChromeClient webChromeClient = new NXWebChromeClient(getActivity(), this);
        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(getContext().getApplicationContext());
        webChromeClient.setFileChooserPermissionTitle(localeManager.getString(R.string.npres_community_runtime_permission_title));

        return webChromeClient;
    }

    class NXPAndroidWebView extends WebView {

        public NXPAndroidWebView(Context context) {
            super(context);
        }

        @Override
        public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
            InputConnection inputConnection  = super.onCreateInputConnection(outAttrs);

            // KITKAT 이하에서는 DEL 키 입력을 별도의 input connection으로 보낸다.
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
                try {
                    // With fullEditor false, this connection does not edit text itself; its
                    // sendKeyEvent dispatches the event to this WebView as a raw key event.
                    final BaseInputConnection rejectInputConnection = new BaseInputConnection(this, false);
                    inputConnection = new InputConnectionWrapper(inputConnection, true) {
                        @Override
                        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                            // A delete of exactly one character before the cursor becomes a DEL
                            // press and release. Both go through the overridden sendKeyEvent below
                            // and so reach rejectInputConnection; if the press is not accepted,
                            // the release is not sent. Other delete sizes pass to the wrapped
                            // connection.
                            if (beforeLength == 1 && afterLength == 0) {
                                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                            }
                            return super.deleteSurroundingText(beforeLength, afterLength);
                        }

                        @Override
                        public boolean sendKeyEvent(KeyEvent event) {
                            // Every DEL event goes to rejectInputConnection, and all other keys go
                            // to the wrapped connection.
                            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                                return rejectInputConnection.sendKeyEvent(event);
                            }
                            return super.sendKeyEvent(event);
                        }
                    };
                } catch (Exception e) {
                    // If wrapping fails, the unwrapped connection from super is still returned.
                    ToyLog.e("onCreateInputConnection exception cause:" + e.getCause() + ", toString:" + e);
                }
            }
            return inputConnection;
        }
    }
}
