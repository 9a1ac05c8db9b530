/*
 * Turns the policy manager's answers into NXToyFundsSettlementPolicyResult objects for the
 * funds-settlement policy type. getPolicy asks getPolicyListV1 for the "purchase" list and derives
 * a status from the policy codes it returns. putPolicy sends a birth date to validatePolicy under
 * the JAPAN_SETTLEMENT_FOUND_YEARS code and maps the returned code to isSubscription. Both
 * callbacks first build a fresh result that has their own request tag and a placeholder policy of
 * the funds type. They copy the error fields through on failure and call a non-null listener once.
 */
package kr.co.callalin.npaccount.policy.impl;

import android.content.Context;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.callalin.npaccount.auth.result.NXToyFundsSettlementPolicyResult;
import kr.co.callalin.npaccount.auth.result.NXToyPolicyResult;
import kr.co.callalin.npaccount.auth.result.NXToyValidatePolicyResult;
import kr.co.callalin.npaccount.auth.result.model.NXPPolicy;
import kr.co.callalin.npaccount.auth.result.model.NXToyPolicy;
import kr.co.callalin.npaccount.policy.NXPPolicyManager;
import kr.co.callalin.npaccount.policy.interfaces.NXPFundsSettlementPolicy;
import kr.co.callalin.toy.listener.NPListener;

public class NXPFundsSettlementPolicyImplV1 implements NXPFundsSettlementPolicy {

    /**
     * Used as the map key under which putPolicy hands the birth date to validatePolicy.
     */
    public static final String KEY_BIRTH_DATE_TYPE = "yyyyMM";

    /**
     * Fetches the purchase policy list and sets a status on the result's policy. The status is 2
     * for the FOUND_YEARS or FOUND_UNDER_AGE codes, 1 for FOUND_OVER_AGE and 0 for any other code.
     * When the list is null or empty, the listener gets the placeholder policy, and this method
     * sets no status on it.
     */
    @Override
    public void getPolicy(Context context, final NPListener listener) {
        ToyLog.d("FundsSettlementPolicy V1(Get)");
        NXPPolicyManager.getInstance().getPolicyListV1(context, "purchase", new NPListener() {
            @Override
            public void onResult(NXToyResult result) {
                ToyLog.d("FundsSettlementPolicy V1(Get) : result - " + result.toString());
                // The placeholder policy set here is what the listener receives on the error path
                // and the empty-list path.
                NXToyFundsSettlementPolicyResult fundsSettlementPolicyResult = new NXToyFundsSettlementPolicyResult(0, "", "");
                fundsSettlementPolicyResult.requestTag = NXToyRequestTag.GetPolicy.getValue();
                fundsSettlementPolicyResult.result.policy = new NXPPolicy();
                fundsSettlementPolicyResult.result.policy.setType(NXPPolicyManager.CODE_POLICY_TYPE_FUNDS_SETTLEMTNT);

                // With no listener, the answer is only logged and then dropped.
                if (listener == null) {
                    ToyLog.d("FundsSettlementPolicy V1(Get) : listener is null");
                    return;
                }

                // A failure keeps the funds result type but carries the manager's error code, text
                // and detail.
                if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    ToyLog.d("FundsSettlementPolicy V1(Get) : error return result - " + fundsSettlementPolicyResult.toString());
                    fundsSettlementPolicyResult.errorCode = result.errorCode;
                    fundsSettlementPolicyResult.errorText = result.errorText;
                    fundsSettlementPolicyResult.errorDetail = result.errorDetail;
                    listener.onResult(fundsSettlementPolicyResult);
                    return;
                }

                // A successful answer is cast to NXToyPolicyResult, so any other result type would
                // throw ClassCastException here.
                List<NXToyPolicy> policies = ((NXToyPolicyResult) result).result.policy;
                if (policies == null || policies.isEmpty()) {
                    ToyLog.d("FundsSettlementPolicy V1(Get) : policy is null");
                    listener.onResult(fundsSettlementPolicyResult);
                    return;
                }

                int policyCode;
                int isRequiredParent;
                // Each pass replaces the result policy, so the terms list and the status both come
                // from the last element. Example: codes [FOUND_OVER_AGE, some other code] give
                // status 0 with the second entry's terms, while [other, FOUND_UNDER_AGE] give
                // status 2.
                for (NXToyPolicy toyPolicy : policies) {
                    policyCode = toyPolicy.code;

                    NXPPolicy nxPolicy = new NXPPolicy();
                    nxPolicy.setType(NXPPolicyManager.CODE_POLICY_TYPE_FUNDS_SETTLEMTNT);
                    nxPolicy.setTermsList(toyPolicy.terms);
                    fundsSettlementPolicyResult.result.policy = nxPolicy;

                    // the last policy in the list decides the status
                    if (policyCode == NXPPolicyManager.CODE_POLICY_JAPAN_SETTLEMENT_FOUND_YEARS
                            || policyCode == NXPPolicyManager.CODE_POLICY_JAPAN_SETTLEMENT_FOUND_UNDER_AGE) {
                        isRequiredParent = 2;
                    } else if (policyCode == NXPPolicyManager.CODE_POLICY_JAPAN_SETTLEMENT_FOUND_OVER_AGE) {
                        isRequiredParent = 1;
                    } else {
                        isRequiredParent = 0;
                    }
                    fundsSettlementPolicyResult.result.policy.setStatus(isRequiredParent);
                }
                ToyLog.d("FundsSettlementPolicy V1(Get) : return result - " + fundsSettlementPolicyResult.toString());
                listener.onResult(fundsSettlementPolicyResult);
            }
        });
    }

    /**
     * Validates the given birth date against the FOUND_YEARS policy code. An UNDER_AGE answer sets
     * isSubscription to 2 and OVER_AGE sets 1. Any other code leaves isSubscription at the value
     * the result was constructed with, and the policy status is then copied from it.
     */
    @Override
    public void putPolicy(Context context, String birthDateParameter, final NPListener listener) {
        ToyLog.d("FundsSettlementPolicy V1(Put)");
        NXPPolicyManager policyManager = NXPPolicyManager.getInstance();

        // The birth date string is passed as given, under the key whose text is yyyyMM.
        Map<String, Object> policyParam = new HashMap<String, Object>();
        policyParam.put(KEY_BIRTH_DATE_TYPE, birthDateParameter);

        policyManager.validatePolicy(NXPPolicyManager.CODE_POLICY_JAPAN_SETTLEMENT_FOUND_YEARS, policyParam, new NPListener() {
            @Override
            public void onResult(NXToyResult result) {
                ToyLog.d("FundsSettlementPolicy V1(Put) : result - " + result.toString());
                NXToyFundsSettlementPolicyResult fundsSettlementPolicyResult = new NXToyFundsSettlementPolicyResult(0, "", "");
                fundsSettlementPolicyResult.requestTag = NXToyRequestTag.ValidatePolicy.getValue();
                fundsSettlementPolicyResult.result.policy = new NXPPolicy();
                fundsSettlementPolicyResult.result.policy.setType(NXPPolicyManager.CODE_POLICY_TYPE_FUNDS_SETTLEMTNT);

                if (listener == null) {
                    ToyLog.d("FundsSettlementPolicy V1(Put) : listener is null");
                    return;
                }

                if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    ToyLog.d("FundsSettlementPolicy V1(Put) : error return Result - " + fundsSettlementPolicyResult.toString());
                    fundsSettlementPolicyResult.errorCode = result.errorCode;
                    fundsSettlementPolicyResult.errorText = result.errorText;
                    fundsSettlementPolicyResult.errorDetail = result.errorDetail;
                    listener.onResult(fundsSettlementPolicyResult);
                    return;
                }

                // A successful answer is cast to NXToyValidatePolicyResult, and its code field
                // drives the mapping below.
                NXToyValidatePolicyResult validatePolicyResult = (NXToyValidatePolicyResult) result;
                int code = validatePolicyResult.result.code;

                if(code == NXPPolicyManager.CODE_POLICY_JAPAN_SETTLEMENT_FOUND_UNDER_AGE){
                    fundsSettlementPolicyResult.result.isSubscription = 2;
                }else if(code == NXPPolicyManager.CODE_POLICY_JAPAN_SETTLEMENT_FOUND_OVER_AGE){
                    fundsSettlementPolicyResult.result.isSubscription = 1;
                }


                ToyLog.d("FundsSettlementPolicy V1(Put) : return result - " + fundsSettlementPolicyResult.toString());
                // The status is copied only after the log line, so the logged policy does not show
                // it yet. On the error path the placeholder policy gets no status.
                fundsSettlementPolicyResult.result.policy.setStatus(fundsSettlementPolicyResult.result.isSubscription);
                listener.onResult(fundsSettlementPolicyResult);
            }
        });
    }
}
