package kr.co.callalin.toy.android.ui.banner;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.npaccount.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.result.model.NXToyBanner;
import kr.co.callalin.npaccount.promotion.NXBannerManager;
import kr.co.callalin.toy.android.ui.NPDialogBase;
import kr.co.callalin.toy.android.ui.banner.view.NXPClosingBannerView;

/**
 * 종료 배너 화면. 배너 이미지(없으면 기본 이미지), 게임 종료 버튼, 배너의 버튼(있으면), 닫기 버튼.
 */
public class NXPClosingBannerDialog extends NPDialogBase {
    public static final String TAG = "NXPClosingBannerDialog";
    private static final String KEY_BANNER = "banner";

    private NXToyBanner banner;

    public static NXPClosingBannerDialog newInstance(Activity activity, NXToyBanner banner) {
        NXPClosingBannerDialog dialog = new NXPClosingBannerDialog();
        Bundle args = new Bundle();
        args.putInt("android:theme", getToyDefaultTheme(activity));
        args.putString(KEY_BANNER, banner == null ? null : NXJsonUtil.toJsonString(banner));
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View createView() {
        String json = getArguments().getString(KEY_BANNER);
        banner = json == null ? null : NXJsonUtil.fromObject(json, NXToyBanner.class);
        NXPClosingBannerView closingBannerView = (NXPClosingBannerView) View.inflate(applicationContext, R.layout.nxp_closing_banner_view, null);

        closingBannerView.setExitButton(NXToyLocaleManager.getInstance(applicationContext).getString(R.string.npres_ending_banner_exit), clickListener(NXBannerManager.REQ_ENDINGBANNER_CLICK_END));
        closingBannerView.setOnCloseButtonClickListener(clickListener(NXBannerManager.REQ_ENDINGBANNER_DISMISS));
        if (banner == null || NXStringUtil.isNull(banner.imgURL)) {
            closingBannerView.setDefaultClosingBannerImage();
        } else {
            ImageLoader imageLoader = ImageLoader.getInstance();
            if (!imageLoader.isInited()) {
                imageLoader.init(ImageLoaderConfiguration.createDefault(applicationContext));
            }
            imageLoader.loadImage(banner.imgURL, closingBannerView);
        }
        if (banner != null) {
            closingBannerView.setOnClosingBannerClickListener(clickListener(NXBannerManager.REQ_ENDINGBANNER_CLICK_IMG));
            if (NXStringUtil.isNotNull(banner.buttonText)) {
                closingBannerView.setCustomButton(banner.buttonText, clickListener(NXBannerManager.REQ_ENDINGBANNER_CLICK_BTN));
            }
        }
        return closingBannerView;
    }

    @Override
    public void onBackPressed() {
        onAction(NXBannerManager.REQ_ENDINGBANNER_DISMISS);
    }

    private View.OnClickListener clickListener(final int actionType) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction(actionType);
            }
        };
    }

    /** 게임 종료와 닫기는 화면을 닫은 뒤 알린다. 배너 클릭은 NXBannerManager 가 배너의 이동 방식대로 처리한다. */
    private void onAction(int actionType) {
        Activity activity = getActivity();
        if (actionType == NXBannerManager.REQ_ENDINGBANNER_CLICK_END || actionType == NXBannerManager.REQ_ENDINGBANNER_DISMISS) {
            dismiss();
        }
        NXBannerManager.getInstance(applicationContext).clickClosingBanner(activity, this, banner, actionType);
    }
}
