package kr.co.callalin.npaccount.push.v1;

import android.content.Context;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;

import kr.co.callalin.npaccount.push.NXPPushPolicies;
import kr.co.callalin.npaccount.push.interfaces.NXPPushSetting;
import kr.co.callalin.npaccount.push.request.v1.NXToyOffPushRequest;
import kr.co.callalin.npaccount.push.request.v1.NXToyOnPushRequest;
import kr.co.callalin.npaccount.push.result.v1.NXToyOffPushResult;
import kr.co.callalin.npaccount.push.result.v1.NXToyOnPushResult;
import kr.co.callalin.toy.listener.NPListener;

/**
 * Turns the ad policy's enabled flag into an on or off push request, then reports the outcome to
 * the listener.
 */
public class NXPPushSettingImplV1 implements NXPPushSetting {
    /**
     * Values stored through setPushAgree after a successful on or off request.
     */
    public static final int PUSH_AGREE = 1;
    public static final int PUSH_DISAGREE = 0;

    public NXPPushSettingImplV1() {
    }

    @Override
    public void getPolicy(Context context, NPListener listener) {

    }


    @Override
    public void setPolicy(Context context, NXPPushPolicies policies, String pushKey, NPListener listener) {
        ToyLog.d("setPolicy, policies:" + policies + " , pushKey:" +pushKey );
        // An enabled ad policy sends the on request, and anything else sends the off request.
        boolean pushOn = policies.getAdPolicy().isEnabled();
        if (!pushOn) {
            sendOffPushRequest(context, pushKey, listener);
        } else {
            sendOnPushRequest(context, pushKey, listener);
        }
    }

    private void sendOnPushRequest(Context context, String pushKey, NPListener listener) {
        NXToyOnPushRequest onPushRequest = new NXToyOnPushRequest(pushKey);
        NXToyRequestPostman.getInstance().postRequest(onPushRequest,
                new NXToyRequestListener() {
                    @Override
                    public void onComplete(NXToyResult result) {
                        // The cast assumes the postman delivers an NXToyOnPushResult for this
                        // request.
                        NXToyOnPushResult onPushResult = (NXToyOnPushResult) result;
                        if (onPushResult.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                            // On success, status becomes "on" and the agreement is saved. On
                            // failure, status is set to "off" and the preference is left as it
                            // was, so the listener sees that the change did not take effect.
                            onPushResult.result.status = "on";
                            NXToyCommonPreferenceController.getInstance().setPushAgree(PUSH_AGREE);
                        } else {
                            onPushResult.result.status = "off";
                        }

                        if (null != listener)
                            listener.onResult(onPushResult);
                    }
                }
        );
    }

    private void sendOffPushRequest(Context context, String pushKey, NPListener listener) {
        NXToyOffPushRequest offPushRequest = new NXToyOffPushRequest(pushKey);
        NXToyRequestPostman.getInstance().postRequest(offPushRequest,
                new NXToyRequestListener() {
                    @Override
                    public void onComplete(NXToyResult result) {
                        NXToyOffPushResult offPushResult = (NXToyOffPushResult) result;
                        if (offPushResult.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                            // Mirrors the on request: success gives "off" and saves disagreement,
                            // while failure reports "on" and leaves the preference unchanged.
                            offPushResult.result.status = "off";
                            NXToyCommonPreferenceController.getInstance().setPushAgree(PUSH_DISAGREE);
                        } else {
                            offPushResult.result.status = "on";
                        }

                        if (null != listener)
                            listener.onResult(offPushResult);
                    }
                }
        );
    }
}
