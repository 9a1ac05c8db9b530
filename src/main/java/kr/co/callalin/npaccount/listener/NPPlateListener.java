package kr.co.callalin.npaccount.listener;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * 게임 메뉴(plate)에서 고른 동작의 결과를 받는다.
 */
public interface NPPlateListener {

    void onActionPerformedResult(NXToyResult result);

}
