package kr.co.callalin.npaccount.push;

import android.content.Context;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;

import java.util.HashMap;
import java.util.Map;

import kr.co.callalin.npaccount.auth.result.NXToyGetPushPolicyResult;
import kr.co.callalin.npaccount.push.interfaces.NXPPushSetting;
import kr.co.callalin.npaccount.push.request.v2.NXToyGetPolicyRequest;
import kr.co.callalin.npaccount.push.request.v2.NXToyPostPolicyRequest;
import kr.co.callalin.npaccount.push.result.v2.NXToyGetPolicyResult;
import kr.co.callalin.toy.listener.NPListener;

/**
 * V2 PUSH 서버의 푸시 정책(광고, 야간, 게임별 푸시)을 조회하고 설정한다.
 */
public class NXPPushSettingImplV2 implements NXPPushSetting {

    private static final String AD_PUSH_KEY = "1";
    private static final String NIGHT_PUSH_KEY = "2";

    /**
     * 결과는 오류일 때도 NXToyGetPushPolicyResult 로 전달한다.
     */
    @Override
    public void getPolicy(Context context, final NPListener listener) {
        NXToyRequestPostman.getInstance().postRequest(new NXToyGetPolicyRequest(), new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                NXToyGetPushPolicyResult pushPolicyResult = new NXToyGetPushPolicyResult(result.errorCode, result.errorText, result.errorDetail);
                if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                    NXToyGetPolicyResult policyResult = (NXToyGetPolicyResult) result;
                    NXPPushPolicies policies = new NXPPushPolicies();
                    for (Map.Entry<String, NXToyGetPolicyResult.PoliciesAgreeStatement> entry : policyResult.push.policies.entrySet()) {
                        NXPPushPolicy policy = toPushPolicy(entry);
                        if (AD_PUSH_KEY.equals(entry.getKey())) {
                            policies.setAdPolicy(policy);
                        } else if (NIGHT_PUSH_KEY.equals(entry.getKey())) {
                            policies.setNightPolicy(policy);
                        }
                    }
                    for (Map.Entry<String, NXToyGetPolicyResult.PoliciesAgreeStatement> entry : policyResult.kind.policies.entrySet()) {
                        policies.putGamePolicy(toPushPolicy(entry));
                    }
                    pushPolicyResult.result.policies = policies;
                }

                if (listener != null) {
                    listener.onResult(pushPolicyResult);
                }
            }
        });
    }

    @Override
    public void setPolicy(Context context, NXPPushPolicies policies, String pushKey, final NPListener listener) {
        ToyLog.d("setPolicy, policies:" + policies + " , pushKey:" + pushKey);
        Map<String, Boolean> pushMap = new HashMap<>();
        for (NXPPushPolicy policy : new NXPPushPolicy[]{policies.getAdPolicy(), policies.getNightPolicy()}) {
            if (policy != null) {
                pushMap.put(policy.getKey(), policy.isEnabled());
            }
        }
        Map<String, Boolean> kindMap = new HashMap<>();
        for (NXPPushPolicy policy : policies.getGamePolicyList()) {
            kindMap.put(policy.getKey(), policy.isEnabled());
        }

        NXToyRequestPostman.getInstance().postRequest(new NXToyPostPolicyRequest(pushMap, kindMap), new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                result.requestTag = NXToyRequestTag.SetPushPolicy.getValue();
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });
    }

    private static NXPPushPolicy toPushPolicy(Map.Entry<String, NXToyGetPolicyResult.PoliciesAgreeStatement> entry) {
        return new NXPPushPolicy(entry.getKey(), Boolean.TRUE.equals(entry.getValue().enable), entry.getValue().name);
    }
}
