/*
 * Implements phone-number record consent using the shared policy list and three dedicated
 * requests. hasPolicy fetches the policy list through NXPPolicyManager and picks out the
 * phone-number entry. getPolicy runs hasPolicy first, and sends its own GET request only when that
 * lookup succeeded and found a policy. putPolicy and deletePolicy each send one request directly.
 * Each callback casts the response to NXToyPhoneNumberPolicyResult and stamps its requestTag so
 * callers can tell which operation answered; when the listener is null, the result is logged and
 * dropped.
 */
package kr.co.callalin.npaccount.policy.impl;

import android.content.Context;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;

import kr.co.callalin.npaccount.auth.request.NXToyDeletePhoneNumberPolicyRequest;
import kr.co.callalin.npaccount.auth.request.NXToyGetPhoneNumberPolicyRequest;
import kr.co.callalin.npaccount.auth.request.NXToyPutPhoneNumberPolicyRequest;
import kr.co.callalin.npaccount.auth.result.NXToyGetPolicyListResult;
import kr.co.callalin.npaccount.auth.result.NXToyPhoneNumberPolicyResult;
import kr.co.callalin.npaccount.auth.result.model.NXPPolicy;
import kr.co.callalin.npaccount.policy.NXPPolicyManager;
import kr.co.callalin.npaccount.policy.interfaces.NXPPhoneNumberPolicy;
import kr.co.callalin.toy.listener.NPListener;

/**
 * Holds no fields, so calls may overlap, and each call's outcome travels only through its own
 * callback.
 */
public class NXPPhoneNumberPolicyImplV2 implements NXPPhoneNumberPolicy {

    @Override
    public void hasPolicy(Context context, final NPListener listener){
        ToyLog.d("PhoneNumberPolicy V2(Has)");

        NXPPolicyManager.getInstance().getPolicyListV2(context, new NPListener() {
            @Override
            public void onResult(NXToyResult result) {
                ToyLog.d("PhoneNumberPolicy V2(Has) : result - " + result.toString());

                // The cast relies on getPolicyListV2 answering with an NXToyGetPolicyListResult,
                // error responses included; any other result type throws ClassCastException here.
                NXToyGetPolicyListResult policyListResult = (NXToyGetPolicyListResult) result;
                // A fresh result is built instead of forwarding the list response, so callers
                // always get the phone-number result shape, tagged as GetPolicyList.
                NXToyPhoneNumberPolicyResult phoneNumberPolicyResult = new NXToyPhoneNumberPolicyResult(0, "", "");
                phoneNumberPolicyResult.requestTag = NXToyRequestTag.GetPolicyList.getValue();

                if (listener == null) {
                    ToyLog.d("PhoneNumberPolicy V2(Has) : listener is null");

                } else {
                    if (policyListResult.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                        // Only the first entry with the phone-number type code is kept. If none
                        // matches, result.policy keeps whatever the constructor set, and getPolicy
                        // treats a null there as no consent recorded.
                        for ( NXPPolicy policy : policyListResult.result.policyList ) {
                            if (policy.getType() == NXPPolicyManager.CODE_POLICY_TYPE_PHONE_NUMBER) {
                                phoneNumberPolicyResult.result.policy = policy;
                                break;
                            }
                        }

                        ToyLog.d("PhoneNumberPolicy V2(Has) : return result - " + phoneNumberPolicyResult.toString());

                        listener.onResult(phoneNumberPolicyResult);

                    } else {
                        ToyLog.d("PhoneNumberPolicy V2(Has) : error return result - " + policyListResult.toString());

                        // On failure the list's error fields are copied and a placeholder policy
                        // of the phone-number type is attached. getPolicy checks errorCode before
                        // policy, so it never treats this placeholder as a found policy.
                        phoneNumberPolicyResult.errorCode = result.errorCode;
                        phoneNumberPolicyResult.errorText = result.errorText;
                        phoneNumberPolicyResult.errorDetail = result.errorDetail;
                        phoneNumberPolicyResult.result.policy = new NXPPolicy();
                        phoneNumberPolicyResult.result.policy.setType(NXPPolicyManager.CODE_POLICY_TYPE_PHONE_NUMBER);
                        listener.onResult(phoneNumberPolicyResult);
                    }
                }
            }
        });
    }

    @Override
    public void getPolicy(Context context, String phoneNumber, final NPListener listener) {
        ToyLog.d("PhoneNumberPolicy V2(Get)");
        // hasPolicy always receives this non-null inner listener, so the caller's listener is
        // checked separately in each branch below.
        hasPolicy(context, new NPListener() {
            @Override
            public void onResult(NXToyResult result) {
                ToyLog.d("PhoneNumberPolicy V2(Get) : has policy result - " + result.toString());
                final NXToyPhoneNumberPolicyResult phoneNumberPolicyResult = (NXToyPhoneNumberPolicyResult) result;
                if ( phoneNumberPolicyResult.errorCode != NXToyErrorCode.SUCCESS.getCode() ) {
                    ToyLog.d("PhoneNumberPolicy V2(Get) : error return result(has policy request) - " + phoneNumberPolicyResult.toString());
                    if ( listener != null ) {
                        listener.onResult(phoneNumberPolicyResult);
                    }

                } else {
                    // A successful lookup without a phone-number entry ends here, and no further
                    // request is sent.
                    if ( phoneNumberPolicyResult.result.policy == null ) {
                        ToyLog.d("PhoneNumberPolicy V2(Get) : no exist policy - " + phoneNumberPolicyResult.toString());
                        if ( listener != null ) {
                            listener.onResult(phoneNumberPolicyResult);
                        }
                    } else {
                        // The detail request goes out only after the list has shown that a
                        // phone-number policy exists.
                        NXToyGetPhoneNumberPolicyRequest req = new NXToyGetPhoneNumberPolicyRequest();
                        NXToyRequestPostman.getInstance().postRequest(req, new NXToyRequestListener() {
                            @Override
                            public void onComplete(NXToyResult result) {
                                if (listener == null) {
                                    ToyLog.d("PhoneNumberPolicy V2(Get) : listener is null");

                                } else {
                                    ToyLog.d("PhoneNumberPolicy V2(Get) : result - " + result.toString());

                                    NXToyPhoneNumberPolicyResult getResult = (NXToyPhoneNumberPolicyResult) result;
                                    getResult.requestTag = NXToyRequestTag.GetPhoneNumberPolicy.getValue();
                                    getResult.result.policy = new NXPPolicy();
                                    getResult.result.policy.setType(NXPPolicyManager.CODE_POLICY_TYPE_PHONE_NUMBER);
                                    // result.policy ends up as the entry hasPolicy found in the
                                    // list, whatever this response carried. The error fields and
                                    // message still come from the GET response.
                                    getResult.result.policy = phoneNumberPolicyResult.result.policy;

                                    ToyLog.d("PhoneNumberPolicy V2(Get) : return result - " + getResult.toString());

                                    listener.onResult(getResult);
                                }

                            }
                        });
                    }
                }
            }// end of hasPolicy callback onResult
        }); // end of hasPolicy
    }

    @Override
    public void putPolicy(String phoneNumber, final NPListener listener) {
        ToyLog.d("PhoneNumberPolicy V2(Put)");
        NXToyPutPhoneNumberPolicyRequest req = new NXToyPutPhoneNumberPolicyRequest(phoneNumber);
        NXToyRequestPostman.getInstance().postRequest(req, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                ToyLog.d("PhoneNumberPolicy V2(Put) : result - " + result.toString());
                if (listener == null) {
                    ToyLog.d("PhoneNumberPolicy V2(Put) : listener is null");

                } else {
                    // The response object is reused and its policy is replaced by a new
                    // phone-number-typed NXPPolicy. The caller therefore learns the outcome from
                    // errorCode and the tag, not from the policy contents.
                    NXToyPhoneNumberPolicyResult putResult = (NXToyPhoneNumberPolicyResult) result;
                    putResult.requestTag = NXToyRequestTag.PutPhoneNumberPolicy.getValue();
                    putResult.result.policy = new NXPPolicy();
                    putResult.result.policy.setType(NXPPolicyManager.CODE_POLICY_TYPE_PHONE_NUMBER);
                    ToyLog.d("PhoneNumberPolicy V2(Put) : return result - " + putResult.toString());
                    listener.onResult(putResult);
                }
            }
        });
    }

    @Override
    public void deletePolicy(String phoneNumber, final NPListener listener) {
        ToyLog.d("PhoneNumberPolicy V2(Delete)");

        NXToyDeletePhoneNumberPolicyRequest req = new NXToyDeletePhoneNumberPolicyRequest(phoneNumber);
        NXToyRequestPostman.getInstance().postRequest(req, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                ToyLog.d("PhoneNumberPolicy V2(Delete) : result - " + result.toString());
                if (listener == null) {
                    ToyLog.d("PhoneNumberPolicy V2(Delete) : listener is null");

                } else {
                    // Same shaping as putPolicy, only the tag differs: success or failure is read
                    // from the response's own error fields.
                    NXToyPhoneNumberPolicyResult phoneNumberPolicyResult = (NXToyPhoneNumberPolicyResult) result;
                    phoneNumberPolicyResult.requestTag = NXToyRequestTag.DeletePhoneNumberPolicy.getValue();
                    phoneNumberPolicyResult.result.policy = new NXPPolicy();
                    phoneNumberPolicyResult.result.policy.setType(NXPPolicyManager.CODE_POLICY_TYPE_PHONE_NUMBER);
                    ToyLog.d("PhoneNumberPolicy V2 : return result - " + phoneNumberPolicyResult.toString());
                    listener.onResult(phoneNumberPolicyResult);
                }
            }
        });
    }
}
