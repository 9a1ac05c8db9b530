/*
 * Shows a banner image inside a hosted WebView, with a progress bar, a "don't show today"
 * checkbox, a close button and an action button, and reports user actions to listeners set from
 * outside. After initView finds the child views and attaches one shared click listener, a caller
 * adds a WebView with addBannerWebView and then calls loadUrl, which wraps the image URL in a
 * small HTML page. Tapping the image navigates to a custom npbanner scheme, which
 * shouldOverrideUrlLoading turns into a CLICK_IMAGE callback; the action button yields
 * CLICK_BUTTON. Both callbacks carry the current bannerKey. Every view access is null-checked, so
 * when the layout lacks a view the matching methods do nothing.
 */
package kr.co.callalin.toy.android.ui.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalin.core.toylog.ToyLog;
import com.callalin.npaccount.R;

import java.util.Arrays;
import java.util.List;

import kr.co.callalin.mdev.android.view.NXPRelativeLayout;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.toy.listener.NXPWebViewClientInterface;

public class NXPBannerView extends NXPRelativeLayout implements
        NXPWebViewClientInterface {
    /**
     * Passed as callerType to NXPBannerClickListener so the receiver can tell an action-button tap
     * (0) from an image tap (1).
     */
    public static final int CLICK_BUTTON = 0;
    public static final int CLICK_IMAGE = 1;

    private static final String ENCODING_TYPE = "UTF8";
    private static final String MIME_TYPE = "text/html";
    private static final String formattedHtml = "<html><head><meta name=\"viewport\" content=\"initial-scale=1.0,"
            + "minimum-scale=1.0,maximum-scale=1.0\"></head><body style='margin:0;padding:0; background-color:#454545;'>"
            + "<script>function c(){document.location.href='npbanner://clickimg';}</script>"
            + "<style type='text/css'>img { width: 100%% ; height: auto; }</style>"
            + "<img onclick='c()' src=\"%s\"/></body></html>";

    private RelativeLayout webviewContainer;
    private ProgressBar progressBar;
    private CheckBox dontShowTodayCheckBox;
    private TextView dontshowTodayText;

    private TextView workOnButtonTextView;
    private View workOnButtonLayout;

    private WebView bannerWebView;

    private View.OnClickListener closeButtonClickListener;

    private NXPBannerClickListener bannerClickListener;
    private NXPBannerCheckBoxChangeListener checkBoxChangeListener;

    /**
     * Key reported to bannerClickListener; it keeps this initial value until setBannerKey or
     * loadUrl replaces it.
     */
    private int bannerKey = -1017;

    /**
     * One listener instance is shared by the close button, the action button and the "don't show
     * today" row, and it dispatches on the clicked view's id; any other id is ignored.
     */
    private NXClickListener onSwallowClickListener = new NXClickListener() {

        @Override
        protected void onSwallowClick(View v) {
            int id = v.getId();

            if (id == R.id.closeBtn) {
                if (closeButtonClickListener != null)
                    closeButtonClickListener.onClick(v);
            }

            else if (id == R.id.bannerWorkOnButtonLayout) {
                if (bannerClickListener != null)
                    bannerClickListener.onClick(bannerKey, CLICK_BUTTON);
            }

            else if (id == R.id.dontShowTodayLayout) {
                // A tap anywhere on the row flips the checkbox, so the label text acts as part of
                // it.
                toggleCheckBox();
            }
        }
    };

    public NXPBannerView(Context context) {
        super(context);
    }

    public NXPBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NXPBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Flips the checkbox, then notifies checkBoxChangeListener with the new state: for example,
     * unchecked becomes checked and onChangeCheckBox(true) fires. Nothing happens if the checkbox
     * was not found.
     */
    private void toggleCheckBox() {
        if (dontShowTodayCheckBox != null) {

            boolean state = false;

            state = !dontShowTodayCheckBox.isChecked();

            dontShowTodayCheckBox.setChecked(state);

            if (checkBoxChangeListener != null) {
                checkBoxChangeListener.onChangeCheckBox(state);
            }
        }

    }

    /**
     * Sets the state without calling checkBoxChangeListener, unlike toggleCheckBox, so setting it
     * from code is not reported as a user change.
     */
    public void setChecked(boolean checked) {
        if (dontShowTodayCheckBox != null) {
            dontShowTodayCheckBox.setChecked(checked);
        }
    }

    /**
     * Returns the ids of five child views in a fixed order. Arrays.asList gives a fixed-size list,
     * so add or remove on it throws UnsupportedOperationException.
     */
    public List<Integer> getBackupResouceIdList() {
        Integer id[] = {R.id.bannerProgressBar, R.id.dontShowTodayCheckBox,
                R.id.dontShowTodayText, R.id.bannerWorkOnButtonTextView,
                R.id.bannerWorkOnButtonLayout};

        return Arrays.asList(id);
    }

    /**
     * Looks up the child views and wires up the shared click listener. The fields stay null for
     * any id the inflated layout lacks, and the other methods tolerate that.
     */
    @Override
    protected void initView() {
        webviewContainer = (RelativeLayout) findViewById(R.id.bannerWebviewContainer);
        progressBar = (ProgressBar) findViewById(R.id.bannerProgressBar);
        dontShowTodayCheckBox = (CheckBox) findViewById(R.id.dontShowTodayCheckBox);
        dontshowTodayText = (TextView) findViewById(R.id.dontShowTodayText);
        workOnButtonTextView = (TextView) findViewById(R.id.bannerWorkOnButtonTextView);
        workOnButtonLayout = findViewById(R.id.bannerWorkOnButtonLayout);

        if (workOnButtonLayout != null) {
            workOnButtonLayout.setOnClickListener(onSwallowClickListener);
        }

        View closeBtn = findViewById(R.id.closeBtn);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(onSwallowClickListener);
        }

        View dontShowLayout = findViewById(R.id.dontShowTodayLayout);
        if (dontShowLayout != null) {
            dontShowLayout.setOnClickListener(onSwallowClickListener);
        }

        // The delay applies to all three views at once because they share this listener instance.
        onSwallowClickListener.setClickEventDelayTime(300);
    }
    
    /**
     * Does nothing when webView is null or the container was not found, leaving bannerWebView
     * unchanged. Otherwise the WebView is sized to fill the container.
     */
    public void addBannerWebView(WebView webView) {
    	if (webView == null) return;
    	if (webviewContainer == null) return;
    	
    	bannerWebView = webView;
    	webviewContainer.addView(bannerWebView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
    
    /**
     * Detaches the current WebView and hands it back to the caller. Returns null when no container
     * exists or no WebView was added.
     */
    public WebView removeBannerWebView() {
    	if (webviewContainer == null) return null;
    	
    	WebView webView = bannerWebView;
    	webviewContainer.removeView(bannerWebView);
    	bannerWebView = null;
    	return webView;
    }

    public void setBannerKey(int bannerKey) {
        this.bannerKey = bannerKey;
    }

    /**
     * Needs a WebView from addBannerWebView first; without one it only logs. The URL u is put into
     * formattedHtml as src="u", and the page is loaded as UTF-8 HTML with a null base URL. The key
     * is stored so that later clicks report it.
     */
    public void loadUrl(String url, int bannerKey) {
        if (bannerWebView == null) {
            ToyLog.d("In loadBanner, bannerWebView is null");
            return;
        }
        this.bannerKey = bannerKey;
        String formattedUrl = String.format(formattedHtml, url);
        bannerWebView.loadDataWithBaseURL(null, formattedUrl, MIME_TYPE, ENCODING_TYPE, null);
    }

    public void showProgrees() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void stopProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
    }

    public void setOnCloseButtonClickListener(
            View.OnClickListener onCloseButtonClickListener) {
        this.closeButtonClickListener = onCloseButtonClickListener;
    }

    public void setOnBannerClickListener(NXPBannerClickListener l) {
        bannerClickListener = l;
    }

    public void setOnCheckBoxChangeListener(NXPBannerCheckBoxChangeListener l) {
        checkBoxChangeListener = l;
    }

    public void setWorkOnButtonText(CharSequence cs) {
        if (workOnButtonTextView != null) {
            workOnButtonTextView.setText(cs);
        }
    }

    /**
     * Returns an empty string rather than null when the text view is missing.
     */
    public CharSequence getWorkOnButtonText() {
        if (workOnButtonTextView == null) {
            return "";
        }

        return workOnButtonTextView.getText();
    }

    public void setWorkOnButtonVisibility(int v) {
        if (workOnButtonLayout != null) {
            workOnButtonLayout.setVisibility(v);
        }
    }

    public void setCheckBoxButtonText(CharSequence cs) {
        if (dontshowTodayText != null) {
            dontshowTodayText.setText(cs);
        }
    }

    /**
     * Reports false when the checkbox was not found.
     */
    public boolean isCheckedDontShowToday() {

        boolean state = false;

        if (dontShowTodayCheckBox == null) {
            ToyLog.d("dontShowTodyCheckBox is null.");
            return state;
        }

        state = dontShowTodayCheckBox.isChecked();

        return state;

    }

    /**
     * The start and finish of a page load toggle the same progress bar that showProgrees and
     * stopProgress control.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * For the custom scheme, returning true keeps the WebView from navigating and reports
     * CLICK_IMAGE instead. Any other URL returns false so the WebView loads it itself. Matching is
     * by prefix, so text after clickimg still counts.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("npbanner://clickimg")) {
            if (bannerClickListener != null) {
                bannerClickListener.onClick(bannerKey, CLICK_IMAGE);
            }

            return true;
        }

        return false;
    }

    /**
     * Only logs; the progress bar is left as it is.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        ToyLog.e("onReceivedError, errorCode " + errorCode + " description " + description + " url " + failingUrl);
    }

    /**
     * Receives the banner key together with CLICK_BUTTON or CLICK_IMAGE.
     */
    public static interface NXPBannerClickListener {
        void onClick(int bannerKey, int callerType);
    }

    public static interface NXPBannerCheckBoxChangeListener {
        void onChangeCheckBox(boolean checkedState);
    }
}
