package kr.co.callalin.npaccount.listener;

import android.app.Activity;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * 시작 배너의 클릭, 실패, 닫힘을 받는다.
 */
public interface NPBannerListener {

    void onBannerClick(Activity toyBannerActivity, String landInfo);

    void onFailed(NXToyResult result);

    void onDismissBanner();

}
