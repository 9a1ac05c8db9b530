package kr.co.callalin.npaccount.listener;

/**
 * 푸시(FCM) 초기화 결과 코드를 받는다.
 */
public interface NPGCMListener {

    void onResult(int errorCode);

}
