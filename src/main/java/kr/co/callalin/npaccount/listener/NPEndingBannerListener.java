package kr.co.callalin.npaccount.listener;

import android.app.Activity;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * 종료 배너의 게임 종료, 클릭, 실패, 닫힘을 받는다.
 */
public interface NPEndingBannerListener {

    void onExit(Activity endingBannerActivity);

    void onBannerClick(Activity endingBannerActivity, String landInfo);

    void onFailed(NXToyResult result);

    void onDismissBanner();

}
