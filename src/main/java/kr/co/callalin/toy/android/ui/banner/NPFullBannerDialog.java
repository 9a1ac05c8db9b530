package kr.co.callalin.toy.android.ui.banner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.callalin.core.util.NXDateUtil;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.npaccount.R;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.result.model.NXToyBanner;
import kr.co.callalin.npaccount.promotion.NXBannerManager;
import kr.co.callalin.toy.android.ui.NPDialogBase;
import kr.co.callalin.toy.android.ui.banner.view.NXPBannerView;
import kr.co.callalin.toy.listener.NXPWebViewClientInterface;

/**
 * 시작 배너 화면. 배너를 하나씩 보여 주고, 닫으면 다음 배너를, 마지막 배너를 닫으면 배너 화면을 끝낸다.
 * "오늘 하루 보지 않기"를 체크하고 닫은 배너는 오늘 다시 보여 주지 않는다.
 */
public class NPFullBannerDialog extends NPDialogBase {
    public static final String TAG = "NPFullBannerDialog";
    private static final String KEY_BANNER_LIST = "bannerList";

    private List<NXToyBanner> bannerList;
    private int bannerIndex;
    private NXPBannerView bannerView;

    public static NPFullBannerDialog newInstance(Activity activity) {
        NPFullBannerDialog dialog = new NPFullBannerDialog();
        Bundle args = new Bundle();
        args.putInt("android:theme", getToyDefaultTheme(activity));
        dialog.setArguments(args);
        return dialog;
    }

    public void setBannerInfoList(List<NXToyBanner> bannerList) {
        getArguments().putString(KEY_BANNER_LIST, NXJsonUtil.toJsonString(bannerList));
    }

    @Override
    public View createView() {
        bannerList = NXJsonUtil.fromObject(getArguments().getString(KEY_BANNER_LIST, "[]"), new TypeToken<List<NXToyBanner>>() {}.getType());
        bannerView = inflateBannerView(getActivity());
        bannerView.setCheckBoxButtonText(NXToyLocaleManager.getInstance(applicationContext).getString(R.string.dont_show_today));
        bannerView.setOnBannerClickListener(new NXPBannerView.NXPBannerClickListener() {
            @Override
            public void onClick(int bannerKey, int callerType) {
                int actionType = callerType == NXPBannerView.CLICK_IMAGE ? NXBannerManager.REQ_BANNER_CLICK_IMG : NXBannerManager.REQ_BANNER_CLICK_BTN;
                NXBannerManager.getInstance(applicationContext).clickBanner(getActivity(), NPFullBannerDialog.this, bannerList.get(bannerKey), actionType);
            }
        });
        bannerView.setOnCloseButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showBanner(bannerIndex);
        return bannerView;
    }

    private void showBanner(int index) {
        bannerIndex = index;
        NXToyBanner banner = bannerList.get(index);
        bannerView.setChecked(false);
        bannerView.setWorkOnButtonText(banner.buttonText);
        bannerView.setWorkOnButtonVisibility(NXStringUtil.isNull(banner.buttonText) ? View.GONE : View.VISIBLE);
        bannerView.loadUrl(banner.imgURL, index);
    }

    /**
     * 닫기: 체크한 배너는 오늘 보지 않기로 하고, 다음 배너가 있으면 보여 주고 없으면 배너 화면을 끝낸다.
     */
    @Override
    public void onBackPressed() {
        NXBannerManager manager = NXBannerManager.getInstance(applicationContext);
        if (bannerView.isCheckedDontShowToday()) {
            manager.setNotShowDateForBanner(bannerList.get(bannerIndex).sn, NXDateUtil.getCurrentTimeFormat("yyyyMMdd"));
        }
        if (bannerIndex + 1 < bannerList.size()) {
            showBanner(bannerIndex + 1);
        } else {
            manager.dismissBannerDialog(getDialog());
        }
    }

    /**
     * 배너 화면(nxp_banner_view)을 만들고, 이미지를 보여 줄 WebView 를 붙인다. WebView 의 페이지 이벤트는 배너 화면이 받는다.
     */
    static NXPBannerView inflateBannerView(Activity activity) {
        final NXPBannerView bannerView = (NXPBannerView) View.inflate(activity, R.layout.nxp_banner_view, null);
        final NXPWebViewClientInterface client = bannerView;
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                client.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                client.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return client.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        bannerView.addBannerWebView(webView);
        return bannerView;
    }
}
