package kr.co.callalin.toy.android.ui.banner;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.util.NXGraphicUtil;
import kr.co.callalin.npaccount.auth.result.NXToyPromotionShowContentClickResult;
import kr.co.callalin.npaccount.auth.result.model.NXToyBannerPromotion;
import kr.co.callalin.npaccount.auth.result.model.NXToyConditionalBannerButton;
import kr.co.callalin.toy.android.ui.NPDialogBase;
import kr.co.callalin.toy.android.ui.banner.view.NXPBannerView;
import kr.co.callalin.toy.listener.NPListener;

/**
 * 프로모션 배너 화면. 배너의 첫 이미지를 보여 주고, 이미지를 누르면 첫 버튼의 pid 와 meta 를 전달한다.
 * 전체 화면이 아니면 배너의 width, height(dp)로 띄운다. 닫으면 사용자 취소를 전달한다.
 */
public class NPPromotionDialog extends NPDialogBase {
    public static final String TAG = "NPPromotionDialog";
    private static final String KEY_PROMOTION = "promotion";
    private static final String KEY_USE_FULLSCREEN = "useFullscreen";

    private NXToyBannerPromotion promotion;
    private NPListener resultListener;

    public static NPPromotionDialog newInstance(Activity activity, NXToyBannerPromotion promotion, boolean useFullscreen) {
        NPPromotionDialog dialog = new NPPromotionDialog();
        Bundle args = new Bundle();
        args.putInt("android:theme", useFullscreen ? R.style.ToyDialogThemeFullScreen : getToyDefaultTheme(activity));
        args.putString(KEY_PROMOTION, NXJsonUtil.toJsonString(promotion));
        args.putBoolean(KEY_USE_FULLSCREEN, useFullscreen);
        dialog.setArguments(args);
        return dialog;
    }

    public void setResultListener(NPListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public View createView() {
        promotion = NXJsonUtil.fromObject(getArguments().getString(KEY_PROMOTION), NXToyBannerPromotion.class);
        NXPBannerView bannerView = NPFullBannerDialog.inflateBannerView(getActivity());
        bannerView.findViewById(R.id.dontShowTodayLayout).setVisibility(View.GONE);
        bannerView.setWorkOnButtonVisibility(View.GONE);
        bannerView.setOnBannerClickListener(new NXPBannerView.NXPBannerClickListener() {
            @Override
            public void onClick(int bannerKey, int callerType) {
                if (promotion.buttonList == null || promotion.buttonList.isEmpty()) {
                    return;
                }
                NXToyConditionalBannerButton button = promotion.buttonList.get(0);
                NXToyPromotionShowContentClickResult result = new NXToyPromotionShowContentClickResult();
                result.result.pid = button.pid;
                result.result.meta = button.meta;
                answer(result);
            }
        });
        bannerView.setOnCloseButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (promotion.imgList != null && !promotion.imgList.isEmpty()) {
            bannerView.loadUrl(promotion.imgList.get(0).imgURL, promotion.bannerId);
        }
        return bannerView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!getArguments().getBoolean(KEY_USE_FULLSCREEN) && promotion.width > 0 && promotion.height > 0 && getDialog() != null) {
            getDialog().getWindow().setLayout(NXGraphicUtil.dipToPix(applicationContext, promotion.width), NXGraphicUtil.dipToPix(applicationContext, promotion.height));
        }
    }

    @Override
    public void onBackPressed() {
        answer(new NXToyPromotionShowContentClickResult(NXToyErrorCode.USER_CANCEL.getCode(), "Promotion closed."));
    }

    private void answer(NXToyPromotionShowContentClickResult result) {
        dismiss();
        if (resultListener != null) {
            resultListener.onResult(result);
            resultListener = null;
        }
    }
}
