package kr.co.callalin.npaccount.listener;

import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;

/**
 * SDK 화면이 닫힐 때 불린다.
 */
public interface NPCloseListener {

    void onClose(NXToyCloseResult result);

}
