/*
 * Callback that delivers a push token as a single string result.
 */
package kr.co.callalin.npaccount.listener;

public interface NXPPushTokenListener {

    void onResult(String pushToken);

}
