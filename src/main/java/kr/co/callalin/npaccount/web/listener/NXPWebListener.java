package kr.co.callalin.npaccount.web.listener;

import kr.co.callalin.npaccount.web.result.NXPToyWebResult;

/**
 * 게임 화면 위 웹뷰(NXPWeb)의 결과를 받는다.
 */
public interface NXPWebListener {

    void onResult(NXPToyWebResult result);

}
