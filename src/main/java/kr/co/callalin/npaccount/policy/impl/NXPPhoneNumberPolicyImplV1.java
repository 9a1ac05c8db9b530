/*
 * Implements the phone-number collection policy calls on top of the policy manager. hasPolicy
 * reads the V1 "terms" list and reports isSubscription 1 when an entry with the
 * KOREA_COLLECTION_PHONE_NUMBER code is marked as agreed. getPolicy runs hasPolicy first and, only
 * if that succeeds, validates the phone number with method "get". putPolicy and deletePolicy send
 * the same validation with methods "put" and "delete". Every final callback builds a fresh
 * NXToyPhoneNumberPolicyResult, copies the error fields on failure and, on the full success path,
 * sets the policy status from isSubscription before reporting.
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

import kr.co.callalin.npaccount.auth.result.NXToyPhoneNumberPolicyResult;
import kr.co.callalin.npaccount.auth.result.NXToyPolicyResult;
import kr.co.callalin.npaccount.auth.result.NXToyValidatePolicyResult;
import kr.co.callalin.npaccount.auth.result.model.NXPPolicy;
import kr.co.callalin.npaccount.auth.result.model.NXToyPolicy;
import kr.co.callalin.npaccount.policy.NXPPolicyManager;
import kr.co.callalin.npaccount.policy.interfaces.NXPPhoneNumberPolicy;
import kr.co.callalin.toy.listener.NPListener;

public class NXPPhoneNumberPolicyImplV1 implements NXPPhoneNumberPolicy {

    /**
     * Reports 1 in isSubscription, and as the policy status, when some
     * KOREA_COLLECTION_PHONE_NUMBER entry has isTermsAgree 1. Otherwise isSubscription keeps the
     * value it was constructed with.
     */
    @Override
    public void hasPolicy(Context context, final NPListener listener) {
        ToyLog.d("hasPolicy().");
        NXPPolicyManager.getInstance().getPolicyListV1(context, "terms", new NPListener() {
            @Override
            public void onResult(NXToyResult result) {
                ToyLog.d("Get policy list with V1. result : " + result.toString());
                NXToyPhoneNumberPolicyResult phoneNoticePolicyResult = new NXToyPhoneNumberPolicyResult(0, "", "");
                phoneNoticePolicyResult.requestTag = NXToyRequestTag.GetPolicy.getValue();
                phoneNoticePolicyResult.result.policy = new NXPPolicy();
                phoneNoticePolicyResult.result.policy.setType(3);

                // With no listener, the list answer is only logged and then dropped.
                if (listener == null) {
                    ToyLog.d("Get policy list. Listener is null.");
                    return;
                }

                // A failure keeps the phone-number result type but carries the manager's error
                // code, text and detail.
                if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    ToyLog.d("Get policy list with V1. error return. result : " + phoneNoticePolicyResult.toString());
                    phoneNoticePolicyResult.errorCode = result.errorCode;
                    phoneNoticePolicyResult.errorText = result.errorText;
                    phoneNoticePolicyResult.errorDetail = result.errorDetail;
                    listener.onResult(phoneNoticePolicyResult);
                    return;
                }

                // A successful answer is cast to NXToyPolicyResult. A null or empty list returns
                // the placeholder policy, and this method sets no status on it.
                List<NXToyPolicy> policies = ((NXToyPolicyResult) result).result.policy;
                if (policies == null || policies.isEmpty()) {
                    ToyLog.d("Get policy list with V1. policy is null");
                    listener.onResult(phoneNoticePolicyResult);
                    return;
                }

                int policyCode;
                // Each pass installs a new policy with that entry's terms. The terms that are kept
                // therefore belong to the entry where the loop stopped: the first agreed KOREA
                // entry, or else the last entry. Example: [other, KOREA agree 0, KOREA agree 1,
                // other] stops at the third entry with isSubscription 1, while [other, KOREA agree
                // 0] ends on the second and leaves isSubscription unset.
                for (NXToyPolicy toyPolicy : policies) {
                    NXPPolicy nxPolicy = new NXPPolicy();
                    nxPolicy.setType(3);
                    nxPolicy.setTermsList(toyPolicy.terms);
                    phoneNoticePolicyResult.result.policy = nxPolicy;

                    policyCode = toyPolicy.code;
                    if (policyCode == NXPPolicyManager.CODE_POLICY_KOREA_COLLECTION_PHONE_NUMBER) {
                        if (toyPolicy.isTermsAgree == 1) {
                            phoneNoticePolicyResult.result.isSubscription = 1;
                            break;
                        }
                    }
                }
                ToyLog.d("Get policy list with V1. result : " + phoneNoticePolicyResult.toString());
                // This runs only on the non-empty path, so the status follows whichever entry the
                // loop ended on.
                phoneNoticePolicyResult.result.policy.setStatus(phoneNoticePolicyResult.result.isSubscription);
                listener.onResult(phoneNoticePolicyResult);
            }
        });
    }

    /**
     * Chains two calls: hasPolicy, then validatePolicy with the phone number and method "get". The
     * agreement value from hasPolicy is not consulted, and only its error code decides whether
     * validation runs.
     */
    @Override
    public void getPolicy(Context context, final String phoneNumber, final NPListener listener) {
        ToyLog.d("Get policy list with V1.");
        // hasPolicy gets a non-null listener here, so every path in it calls back with an
        // NXToyPhoneNumberPolicyResult, which makes the cast below hold.
        hasPolicy(context, new NPListener() {
            @Override
            public void onResult(final NXToyResult policyResult) {
                ToyLog.d("Get policy list with V1. policyResult : " + policyResult.toString());
                NXToyPhoneNumberPolicyResult phoneNoticePolicyResult = (NXToyPhoneNumberPolicyResult) policyResult;
                if (phoneNoticePolicyResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    ToyLog.d("Get policy list with V1. result(has policy request) : " + phoneNoticePolicyResult.toString());
                    // A failure from hasPolicy is forwarded unchanged, and no validation is sent.
                    if (listener != null) {
                        listener.onResult(policyResult);
                    }
                }else{
                    Map<String,Object> policyParams = new HashMap<String, Object>();
                    policyParams.put("phone",phoneNumber);
                    policyParams.put("method","get");
                    // Validation is sent even when the caller's listener is null, and the answer
                    // is then dropped in the inner callback.
                    NXPPolicyManager.getInstance().validatePolicy(NXPPolicyManager.CODE_POLICY_KOREA_COLLECTION_PHONE_NUMBER, policyParams, new NPListener() {
                        @Override
                        public void onResult(NXToyResult result) {
                            ToyLog.d("Validate phoneNumber policy. result : " + result.toString());
                            NXToyPhoneNumberPolicyResult phoneNumberPolicyResult = new NXToyPhoneNumberPolicyResult(0, "", "");
                            phoneNumberPolicyResult.requestTag = NXToyRequestTag.ValidatePolicy.getValue();
                            phoneNumberPolicyResult.result.policy = new NXPPolicy();
                            phoneNumberPolicyResult.result.policy.setType(NXPPolicyManager.CODE_POLICY_TYPE_PHONE_NUMBER);

                            if (listener == null) {
                                ToyLog.d("Validate phoneNumber policy. Listener is null.");
                                return;
                            }

                            // A validation failure keeps the phone-number result type but carries
                            // the manager's error code, text and detail.
                            if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                                ToyLog.d("Validate phoneNumber policy. error return. result : " + phoneNumberPolicyResult.toString());
                                phoneNumberPolicyResult.errorCode = result.errorCode;
                                phoneNumberPolicyResult.errorText = result.errorText;
                                phoneNumberPolicyResult.errorDetail = result.errorDetail;
                                listener.onResult(phoneNumberPolicyResult);
                                return;
                            }

                            // A successful validation answer is cast to NXToyValidatePolicyResult,
                            // and its code field picks the value below.
                            NXToyValidatePolicyResult validatePolicyResult = (NXToyValidatePolicyResult) result;
                            int code = validatePolicyResult.result.code;

                            // For "get", NONE_TARGET_USER maps to 2 and
                            // KOREA_COLLECTION_PHONE_NUMBER maps to 1. Other codes leave
                            // isSubscription at its initial value. putPolicy and deletePolicy use
                            // the reverse mapping.
                            if (code == NXPPolicyManager.CODE_POLICY_NONE_TARGET_USER) {
                                phoneNumberPolicyResult.result.isSubscription = 2;
                            }else if (code == NXPPolicyManager.CODE_POLICY_KOREA_COLLECTION_PHONE_NUMBER) {
                                phoneNumberPolicyResult.result.isSubscription = 1;
                            }

                            ToyLog.d("Validate phoneNumber policy. return result : " + phoneNumberPolicyResult.toString());
                            phoneNumberPolicyResult.result.policy.setStatus(phoneNumberPolicyResult.result.isSubscription);
                            listener.onResult(phoneNumberPolicyResult);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the phone number to validatePolicy under the KOREA_COLLECTION_PHONE_NUMBER code with
     * method "put", then reports the mapped answer once to a non-null listener.
     */
    @Override
    public void putPolicy(String phoneNumber, final NPListener listener) {
        ToyLog.d("PutPolicy().");
        NXPPolicyManager policyManager = NXPPolicyManager.getInstance();

        Map<String,Object> policyParams = new HashMap<String, Object>();
        policyParams.put("phone",phoneNumber);
        policyParams.put("method","put");

        policyManager.validatePolicy(NXPPolicyManager.CODE_POLICY_KOREA_COLLECTION_PHONE_NUMBER, policyParams, new NPListener() {
            @Override
            public void onResult(NXToyResult result) {
                ToyLog.d("Validate phoneNumber policy. result : " + result.toString());
                NXToyPhoneNumberPolicyResult phoneNumberPolicyResult = new NXToyPhoneNumberPolicyResult(0, "", "");
                // The result is tagged ValidatePolicy, the same tag that getPolicy's validation
                // and deletePolicy use, so the tag alone does not tell the three calls apart.
                phoneNumberPolicyResult.requestTag = NXToyRequestTag.ValidatePolicy.getValue();
                phoneNumberPolicyResult.result.policy = new NXPPolicy();
                phoneNumberPolicyResult.result.policy.setType(NXPPolicyManager.CODE_POLICY_TYPE_PHONE_NUMBER);

                if (listener == null) {
                    ToyLog.d("Validate phoneNumber policy. listener is null");
                    return;
                }

                // A failure keeps the phone-number result type but carries the manager's error
                // code, text and detail, and the placeholder policy gets no status.
                if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    ToyLog.d("Validate phoneNumber policy. error return result : " + phoneNumberPolicyResult.toString());
                    phoneNumberPolicyResult.errorCode = result.errorCode;
                    phoneNumberPolicyResult.errorText = result.errorText;
                    phoneNumberPolicyResult.errorDetail = result.errorDetail;
                    listener.onResult(phoneNumberPolicyResult);
                    return;
                }

                // A successful answer is cast to NXToyValidatePolicyResult, so another result type
                // would throw ClassCastException here.
                NXToyValidatePolicyResult validatePolicyResult = (NXToyValidatePolicyResult) result;
                int code = validatePolicyResult.result.code;

                // Here NONE_TARGET_USER maps to 1 and KOREA_COLLECTION_PHONE_NUMBER maps to 2, the
                // reverse of getPolicy. Other codes leave isSubscription unchanged, and the status
                // copies that value.
                if (code == NXPPolicyManager.CODE_POLICY_NONE_TARGET_USER) {
                    phoneNumberPolicyResult.result.isSubscription = 1;
                }else if (code == NXPPolicyManager.CODE_POLICY_KOREA_COLLECTION_PHONE_NUMBER) {
                    phoneNumberPolicyResult.result.isSubscription = 2;
                }

                ToyLog.d("Validate phoneNumber policy. return result : " + phoneNumberPolicyResult.toString());
                phoneNumberPolicyResult.result.policy.setStatus(phoneNumberPolicyResult.result.isSubscription);
                listener.onResult(phoneNumberPolicyResult);
            }
        });
    }

    /**
     * Follows the same flow as putPolicy with method "delete" and the same code mapping. Only the
     * method value and the log text differ.
     */
    @Override
    public void deletePolicy(String phoneNumber, final NPListener listener) {
        ToyLog.d("DeletePolicy()");
        NXPPolicyManager policyManager = NXPPolicyManager.getInstance();

        Map<String,Object> policyParams = new HashMap<String, Object>();
        policyParams.put("phone",phoneNumber);
        policyParams.put("method","delete");

        policyManager.validatePolicy(NXPPolicyManager.CODE_POLICY_KOREA_COLLECTION_PHONE_NUMBER, policyParams, new NPListener() {
            @Override
            public void onResult(NXToyResult result) {
                ToyLog.d("Delete phoneNumber policy. result : " + result.toString());
                NXToyPhoneNumberPolicyResult phoneNumberPolicyResult = new NXToyPhoneNumberPolicyResult(0, "", "");
                // The delete answer is tagged ValidatePolicy as well, because it goes through the
                // same manager validation call.
                phoneNumberPolicyResult.requestTag = NXToyRequestTag.ValidatePolicy.getValue();
                phoneNumberPolicyResult.result.policy = new NXPPolicy();
                phoneNumberPolicyResult.result.policy.setType(NXPPolicyManager.CODE_POLICY_TYPE_PHONE_NUMBER);

                if (listener == null) {
                    ToyLog.d("Delete phoneNumber policy. listener is null");
                    return;
                }

                // A failure keeps the phone-number result type but carries the manager's error
                // code, text and detail.
                if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    ToyLog.d("Delete phoneNumber policy. error return result : " + phoneNumberPolicyResult.toString());
                    phoneNumberPolicyResult.errorCode = result.errorCode;
                    phoneNumberPolicyResult.errorText = result.errorText;
                    phoneNumberPolicyResult.errorDetail = result.errorDetail;
                    listener.onResult(phoneNumberPolicyResult);
                    return;
                }

                // A successful answer is cast to NXToyValidatePolicyResult, so another result type
                // would throw ClassCastException here.
                NXToyValidatePolicyResult validatePolicyResult = (NXToyValidatePolicyResult) result;
                int code = validatePolicyResult.result.code;

                // NONE_TARGET_USER maps to 1 and KOREA_COLLECTION_PHONE_NUMBER maps to 2, as in
                // putPolicy. Any other code leaves isSubscription at its initial value.
                if (code == NXPPolicyManager.CODE_POLICY_NONE_TARGET_USER) {
                    phoneNumberPolicyResult.result.isSubscription = 1;
                }else if (code == NXPPolicyManager.CODE_POLICY_KOREA_COLLECTION_PHONE_NUMBER) {
                    phoneNumberPolicyResult.result.isSubscription = 2;
                }

                ToyLog.d("Delete phoneNumber policy. return result : " + phoneNumberPolicyResult.toString());
                // The status shows 1 or 2 only when the returned code matched one of the two
                // constants above.
                phoneNumberPolicyResult.result.policy.setStatus(phoneNumberPolicyResult.result.isSubscription);
                listener.onResult(phoneNumberPolicyResult);
            }
        });
    }
}
