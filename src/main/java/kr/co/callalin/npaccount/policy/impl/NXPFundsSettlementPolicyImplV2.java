/*
 * Implements the funds-settlement policy calls with the V2 policy list and a direct put request.
 * getPolicy asks getPolicyListV2 for all policies, picks the first one whose type is the funds
 * type, and reduces its status to 1 or 2, or to 0 when none is present. putPolicy reads the
 * device's MCC and MNC and sends them with the birth date in an
 * NXToyPutFundsSettlementPolicyRequest through NXToyRequestPostman. It then copies the response's
 * isSubscription into a new policy's status. Each callback puts its own request tag on the result
 * and drops the answer when the listener is null.
 */
package kr.co.callalin.npaccount.policy.impl;

import android.content.Context;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;

import java.util.List;

import kr.co.callalin.mdev.android.util.NXTelephonyUtil;
import kr.co.callalin.npaccount.auth.request.NXToyPutFundsSettlementPolicyRequest;
import kr.co.callalin.npaccount.auth.result.NXToyFundsSettlementPolicyResult;
import kr.co.callalin.npaccount.auth.result.NXToyGetPolicyListResult;
import kr.co.callalin.npaccount.auth.result.model.NXPPolicy;
import kr.co.callalin.npaccount.policy.NXPPolicyManager;
import kr.co.callalin.npaccount.policy.interfaces.NXPFundsSettlementPolicy;
import kr.co.callalin.toy.listener.NPListener;

public class NXPFundsSettlementPolicyImplV2 implements NXPFundsSettlementPolicy {

    /**
     * Returns a funds result whose policy is one of two things. It is either the server's own
     * funds-type policy, with status kept at 1 if it was 1 and set to 2 otherwise, or the
     * placeholder with status 0 when the list has no funds-type entry.
     */
    @Override
    public void getPolicy(Context context, final NPListener listener) {
        ToyLog.d("FundsSettlementPolicy V2(Get)");
        NXPPolicyManager policyManager = NXPPolicyManager.getInstance();
        policyManager.getPolicyListV2(context, new NPListener() {

            @Override
            public void onResult(NXToyResult result) {
                ToyLog.d("FundsSettlementPolicy V2(Get) : result - " + result.toString());
                NXToyFundsSettlementPolicyResult fundsSettlementPolicyResult = new NXToyFundsSettlementPolicyResult(0, "", "");
                fundsSettlementPolicyResult.requestTag = NXToyRequestTag.GetPolicyList.getValue();
                fundsSettlementPolicyResult.result.policy = new NXPPolicy();
                fundsSettlementPolicyResult.result.policy.setType(NXPPolicyManager.CODE_POLICY_TYPE_FUNDS_SETTLEMTNT);

                // With no listener, the answer is only logged and then dropped.
                if (listener == null) {
                    ToyLog.d("FundsSettlementPolicy V2(Get) : listener is null");
                    return;
                }

                // A failure keeps the funds result type but carries the manager's error code, text
                // and detail.
                if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    ToyLog.d("FundsSettlementPolicy V2(Get) : error return result - " + fundsSettlementPolicyResult.toString());
                    fundsSettlementPolicyResult.errorCode = result.errorCode;
                    fundsSettlementPolicyResult.errorText = result.errorText;
                    fundsSettlementPolicyResult.errorDetail = result.errorDetail;
                    listener.onResult(fundsSettlementPolicyResult);
                    return;
                }

                // A successful answer is cast to NXToyGetPolicyListResult. A null or empty list
                // returns the placeholder policy, and this method sets no status on it.
                List<NXPPolicy> policyList = ((NXToyGetPolicyListResult) result).result.policyList;
                if (policyList == null || policyList.isEmpty()) {
                    ToyLog.d("FundsSettlementPolicy V2(Get) : policy is null");
                    listener.onResult(fundsSettlementPolicyResult);
                    return;
                }

                boolean isExistFundsSettlementPolicy = false;
                int isRequiredParent;
                // Only the first funds-type entry counts, because the break skips any later ones.
                // Example: types [other, funds with status 0, funds with status 1] select the
                // second entry and give status 2.
                for (NXPPolicy policy : policyList) {
                    if (policy.getType() == NXPPolicyManager.CODE_POLICY_TYPE_FUNDS_SETTLEMTNT) {
                        fundsSettlementPolicyResult.result.policy = policy;
                        isExistFundsSettlementPolicy = true;
                        break;
                    }
                }

                // Any server status other than 1, including 0, becomes 2 once a funds-type policy
                // exists.
                if(!isExistFundsSettlementPolicy){
                    isRequiredParent = 0;
                }else{
                    if(fundsSettlementPolicyResult.result.policy.getStatus() == 1){
                        isRequiredParent = 1;
                    }else{
                        isRequiredParent = 2;
                    }
                }

                // When a server policy was selected, this writes into that same object from the
                // list rather than into a copy.
                fundsSettlementPolicyResult.result.policy.setStatus(isRequiredParent);
                ToyLog.d("FundsSettlementPolicy V2(Get) : return result - " + fundsSettlementPolicyResult.toString());
                listener.onResult(fundsSettlementPolicyResult);
            }
        });

    }

    /**
     * Sends the birth date with the network codes and passes the server's isSubscription on as the
     * status of a new funds-type policy.
     */
    @Override
    public void putPolicy(Context context, String birthDateParameter, final NPListener listener) {
        ToyLog.d("FundsSettlementPolicy V2(Put)");
        String mcc = NXTelephonyUtil.getMcc(context);
        String mnc = NXTelephonyUtil.getMnc(context);

        // Zero stands for a missing code, so a null MCC or MNC stays 0.
        int mccValue = 0;
        int mncValue = 0;

        // Either parse failure ends with both values at 0. If the MCC fails, the MNC is never
        // parsed, and if the MNC fails, the MCC is reset. Example: MCC "450" with MNC "x" gives 0
        // and 0.
        try {
            mccValue = mcc != null ? Integer.parseInt(mcc) : 0;
            mncValue = mnc != null ? Integer.parseInt(mnc) : 0;
        } catch (Exception e) {
            // any parse failure falls back to an unknown network
            mccValue = 0;
        }

        // The constructor takes the MNC before the MCC.
        NXToyPutFundsSettlementPolicyRequest request = new NXToyPutFundsSettlementPolicyRequest(mncValue, mccValue, birthDateParameter);
        NXToyRequestPostman.getInstance().postRequest(request,  new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                ToyLog.d("FundsSettlementPolicy V2(Put) : result - " + result.toString());
                // The postman's answer is cast straight to the funds result type. This variable
                // and result are therefore the same object, and every change below shows through
                // both.
                NXToyFundsSettlementPolicyResult fundsSettlementPolicyResult = (NXToyFundsSettlementPolicyResult) result;

                fundsSettlementPolicyResult.requestTag = NXToyRequestTag.PutFundsSettlementPolicy.getValue();
                // Any policy that came in the response is replaced by a fresh funds-type
                // placeholder.
                fundsSettlementPolicyResult.result.policy = new NXPPolicy();
                fundsSettlementPolicyResult.result.policy.setType(NXPPolicyManager.CODE_POLICY_TYPE_FUNDS_SETTLEMTNT);

                if (listener == null) {
                    ToyLog.d("FundsSettlementPolicy V2(Put) : listener is null");
                    return;
                }

                if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    ToyLog.d("FundsSettlementPolicy V1(Put) : error return Result - " + fundsSettlementPolicyResult.toString());
                    fundsSettlementPolicyResult.errorCode = result.errorCode;
                    fundsSettlementPolicyResult.errorText = result.errorText;
                    fundsSettlementPolicyResult.errorDetail = result.errorDetail;
                    // The raw result is forwarded on failure, and because it is the same object it
                    // already carries the new tag and placeholder policy.
                    listener.onResult(result);
                    return;
                }

                ToyLog.d("FundsSettlementPolicy V2(Put) : return result - " + fundsSettlementPolicyResult.toString());
                // The status comes from the isSubscription value in the server's response.
                fundsSettlementPolicyResult.result.policy.setStatus(fundsSettlementPolicyResult.result.isSubscription);
                listener.onResult(fundsSettlementPolicyResult);
            }
        });
    }
}
