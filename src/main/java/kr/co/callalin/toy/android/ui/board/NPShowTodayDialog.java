/*
 * Shows a full-screen web notice with an optional "don't show today" row, configured by a group
 * code and a flag passed through fragment arguments. newInstance packs the theme, group code, flag
 * and JSON web info into the arguments, and initContent reads them back when the base class builds
 * the view. Tapping the row flips the checkbox, stores today's date or an empty string for the
 * group code in the shared preferences, and closes the dialog. The row is hidden at each page
 * start and shown again only while a single window sits on its first page.
 */
package kr.co.callalin.toy.android.ui.board;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXDateUtil;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.mdev.android.web.NXPWebInfo;

/**
 * 오늘 하루 열지 않기 버튼이 추가된 공지 화면
 */
public class NPShowTodayDialog extends NPWebDialogFullScreen {
    public static final String TAG = NPShowTodayDialog.class.getSimpleName();

    /**
     * Pattern for the date stored per group code, giving eight digits in year-month-day order.
     */
    public static final String KEY_DATE_FORMAT = "yyyyMMdd";

    private static final String KEY_GROUP_CODE = "groupCode";
    private static final String KEY_USE_DONTSHOWTODAY = "useDontShowToday";

    //children view
    private LinearLayout dontShowTodayLayout;

    /**
     * Looked up only when useDontShowToday is true and otherwise stays null, like
     * dontShowTodayLayout, whose null checks keep the page callbacks and back handling from
     * touching the row.
     */
    private CheckBox dontShowTodayCheckBox;

    public static NPShowTodayDialog newInstance(Activity activity, NXPWebInfo webInfo, int groupCode, boolean useDontShowToday) {
        NPShowTodayDialog fragment = new NPShowTodayDialog();

        Bundle args = new Bundle();
        args.putInt("android:theme", getToyDefaultTheme(activity));
        args.putInt(KEY_GROUP_CODE, groupCode);
        args.putBoolean(KEY_USE_DONTSHOWTODAY, useDontShowToday);
        // Web info travels as a JSON string and initContent rebuilds it, falling back to an empty
        // object when the key is missing.
        args.putString("web_info", NXJsonUtil.toJsonString(webInfo));

        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void initContent(Dialog dialog) {
        //웹뷰 정보 복원
        webInfo = NXJsonUtil.fromObject(getArguments().getString("web_info", "{}"), NXPWebInfo.class);

        // The current WebView must already exist here; createView configures it and loads the URL
        // only after this returns, and onConfigurationChanged calls this again after detaching it
        // from the old container.
        dialog.setContentView(R.layout.nxp_showtoday_web);
        webViewContainer = (FrameLayout) dialog.findViewById(R.id.webViewContainer);
        webViewContainer.addView(currentWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        backButton = dialog.findViewById(R.id.btnBack);
        closeButton = dialog.findViewById(R.id.btnClose);
        progressBar = (ProgressBar) dialog.findViewById(R.id.npcommon_progress_bar);

        // A missing key reads as false, in which case the row views are never looked up.
        boolean useDontShowToday = getArguments().getBoolean(KEY_USE_DONTSHOWTODAY);

        // 파라미터에서 오늘 하루 열지 않기 버튼을 표출하는지 여부에 따라 분기
        if (!useDontShowToday) {
            ToyLog.d("Don't Show Today button is not Displayed. useDontShowToday : " + useDontShowToday);
        } else {
            dontShowTodayCheckBox = (CheckBox) dialog.findViewById(R.id.dontShowTodayCheckBox);
            ((TextView) dialog.findViewById(R.id.dontShowTodayText)).setText(localeManager.getString(R.string.dont_show_today));
            dontShowTodayLayout = (LinearLayout) dialog.findViewById(R.id.dontShowTodayLayout);
            dontShowTodayLayout.setVisibility(View.VISIBLE);
            dontShowTodayLayout.setOnClickListener(new NXClickListener() {
                @Override
                protected void onSwallowClick(View v) {
                    int groupCode = getArguments().getInt(KEY_GROUP_CODE, 0);

                    NXToyCommonPreferenceController prefs = NXToyCommonPreferenceController.getInstance();

                    //클릭할때 마다 TRUE/FALSE
                    boolean useDontShowToday = !dontShowTodayCheckBox.isChecked();
                    dontShowTodayCheckBox.setChecked(useDontShowToday);

                    if (useDontShowToday) {
                        prefs.setNotShowDateForShowToday(groupCode, NXDateUtil.getCurrentTimeFormat(KEY_DATE_FORMAT));
                    } else {
                        prefs.setNotShowDateForShowToday(groupCode, "");
                    }

                    dismiss();
                }
            });
        }
    }

    @Override
    public WebViewClient getWebViewClient() {
        return new NPWebDialogBase.NPWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // INVISIBLE keeps the row's space while a page loads; onPageFinished decides
                // whether it comes back.
                if (dontShowTodayLayout != null) {
                    dontShowTodayLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                displayDontShowToday();
            }
        };
    }

    @Override
    public void onBackPressed() {
        hideProgressbar();
        //현재 페이지 이전에 열린 페이지가 있을 경우
        if(currentWebView.canGoBack()) {
            currentWebView.goBack();
            // Rechecked right away, here and after closing a popup below, because both change the
            // history or window count that displayDontShowToday tests.
            displayDontShowToday();
        } else {
            if(webViewList.size() > 1) {
                closeWindow();
                displayDontShowToday();
            } else {
                webViewList.clear();
                dismiss();
            }
        }
    }

    @Override
    public String getDialogName() {
        return "today";
    }

    @Override
    public NXToyRequestTag getRequestTag() {
        return NXToyRequestTag.ShowToday;
    }

    //투데이를 닫을 수 있는 화면인지 확인해 버튼 영역 표시 설정
    private void displayDontShowToday() {
        if (dontShowTodayLayout != null) {
            // Shown only for one window with no history, so following a link or opening a popup
            // hides it until the user is back on the first page.
            if (webViewList.size() == 1 && currentWebView.canGoBack() == false) {
                dontShowTodayLayout.setVisibility(View.VISIBLE);
            } else {
                dontShowTodayLayout.setVisibility(View.INVISIBLE);
            }
        }
    }
}
