/*
 * Manages one shared web view overlay laid over an activity's window decor view, filling it except
 * for a margin the caller passes in. show creates and attaches the view, or, if one is already
 * attached, only updates its margins. goUrl, goBack and canGoBack act on the view only while it is
 * attached. close detaches and clears it. The customWebView field is the only shared state, so a
 * page loads only after show has attached a view, and show, goUrl and close run on the main thread
 * and report back through the listener.
 */
package kr.co.callalin.npaccount.board;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;

import kr.co.callalin.npaccount.board.result.NXCloseCustomWebResult;
import kr.co.callalin.npaccount.board.result.NXPGoUrlCustomWebResult;
import kr.co.callalin.npaccount.board.result.NXShowCustomWebResult;
import kr.co.callalin.toy.android.ui.board.view.NXPCustomWebView;
import kr.co.callalin.toy.listener.NPListener;

public class NXPCustomWebViewManager {

    /**
     * Holder class: the instance is created the first time getInstance touches it, and class
     * initialization makes sure only one instance is ever built.
     */
    private static class Singleton {
        private static final NXPCustomWebViewManager instance = new NXPCustomWebViewManager();
    }

    /**
     * Null before show runs and again after close; if something else detaches it, isShowing treats
     * it as not showing.
     */
    private NXPCustomWebView customWebView;

    private NXPCustomWebViewManager() {

    }

    public static NXPCustomWebViewManager getInstance() {
        return Singleton.instance;
    }

    public void show(final Activity activity, final Rect margin, final NPListener listener) {
        // Runs at once when already on the UI thread, otherwise it is posted, so the view is
        // created and added only on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    // Reuses the attached view: only its margins change, and the page already
                    // loaded is kept; requestLayout makes the new margins take effect.
                    FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) customWebView.getLayoutParams();
                    ToyLog.dd("layoutParam :" + layoutParam);
                    if (layoutParam != null) {
                        ToyLog.dd("layoutParam class name:" + layoutParam.getClass().getName());
                        setMargin(layoutParam, margin);
                        customWebView.invalidate();
                        customWebView.requestLayout();
                    }

                    dispatchResult(listener, new NXShowCustomWebResult());

                } else {
                    customWebView = new NXPCustomWebView(activity);

                    // The new view fills the decor view minus the margin, e.g. new Rect(0, 100, 0,
                    // 0) leaves a 100-pixel strip uncovered at the top.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    setMargin(layoutParams, margin);
                    customWebView.setLayoutParams(layoutParams);
                    getDecorView(activity).addView(customWebView);

                    dispatchResult(listener, new NXShowCustomWebResult());
                }
            }
        });

    }

    public boolean isShowing() {
        return (customWebView != null) && (customWebView.getParent() != null);
    }

    public void goUrl(final String url, final String postData, final NPListener listener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no attached view no load is tried, and the listener gets the same
                // no-argument result as a successful load.
                if (!isShowing()) {
                    dispatchResult(listener, new NXPGoUrlCustomWebResult());

                } else {
                    customWebView.loadUrl(url, postData, new NXPCustomWebView.NXPCustomWebViewListener() {
                        @Override
                        public void onLoadCompleted(String url) {
                            dispatchResult(listener, new NXPGoUrlCustomWebResult());
                        }

                        @Override
                        public void onError(int code, String description, String failUrl) {
                            ToyLog.dd("onError, code:" + code + ", description:" + description + ", failUrl:" + failUrl);
                            // Every load error is reported as WEBVIEW_UNKNOWN_ERROR; the web
                            // view's own code only appears in the log.
                            dispatchResult(listener, new NXPGoUrlCustomWebResult(NXToyErrorCode.WEBVIEW_UNKNOWN_ERROR.getCode(), description, failUrl));
                        }
                    });
                }
            }
        });
    }

    /**
     * Reads the view on the calling thread instead of posting to the main thread, so it can answer
     * at once.
     */
    public boolean canGoBack() {
        boolean canGoBack = false;
        if (isShowing()) {
            canGoBack = customWebView.canGoBack();
        }
        return canGoBack;
    }

    public void goBack(final NPListener listener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    customWebView.goBack(null);
                }
            }
        });
    }

    public void close(final NPListener listener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A close result is sent whether or not a view existed, because the boolean from
                // the removal is not checked.
                removeCustomViewFromParent();
                dispatchResult(listener, new NXCloseCustomWebResult());
            }
        });
    }

    private void runOnUiThread(Runnable runnable) {
        // On the main thread the task runs synchronously, so the listener is called before the
        // public method returns; otherwise it runs later on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    private boolean removeCustomViewFromParent() {
        boolean result = false;

        if (customWebView == null) {
            result = false;
        } else {
            ViewGroup parent = getParentViewGroup(customWebView);
            if (parent != null) {
                parent.removeView(customWebView);
            }
            // Cleared and dropped so that the next show builds a fresh view instead of reattaching
            // this one.
            customWebView.clear();
            customWebView = null;

            result = true;
        }

        return result;
    }

    /**
     * Copies each side of the Rect into the matching margin, in pixels; a null margin would throw
     * here.
     */
    private void setMargin(FrameLayout.LayoutParams layoutParams, Rect margin) {
        layoutParams.topMargin = margin.top;
        layoutParams.bottomMargin = margin.bottom;
        layoutParams.leftMargin = margin.left;
        layoutParams.rightMargin = margin.right;
    }

    private ViewGroup getDecorView(Activity activity) {
        // The decor view is the window's root, so the overlay is drawn above the activity's
        // content.
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    private ViewGroup getParentViewGroup(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            return (ViewGroup) parent;
        } else {
            return null;
        }
    }

    private void dispatchResult(NPListener listener, NXToyResult result) {
        // A null listener is allowed and simply gets no result.
        if (listener != null)
            listener.onResult(result);
    }
}
