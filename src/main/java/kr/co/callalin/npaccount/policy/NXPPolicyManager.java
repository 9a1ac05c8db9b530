/*
 * Coordinates a signed-in user's consent-linked policies (phone number collection, email
 * collection, funds settlement, and ad and night push) by comparing the terms the user agreed to
 * with the terms each server policy links to, then putting or deleting the matching policy on the
 * server. setAllEnabledPolicy is the main entry: it fetches the V2 policy list, sorts entries by
 * type, and hands them to the push, email and phone-number processors. Network calls go through
 * NXToyRequestPostman or through V1/V2 implementations picked from the stored policy API version,
 * while push calls branch on NXPPush's service version. The singleton holds no instance fields;
 * shared state lives in the session, the common preferences and the locale manager. Results travel
 * back only through NPListener callbacks, often nested several levels deep.
 */
package kr.co.callalin.npaccount.policy;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.callalin.core.locale.NXLocale;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.session.model.NXToySession;
import com.callalin.core.session.model.NXToyTerm;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXStringUtil;
import com.callalin.npaccount.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.callalin.mdev.android.permission.NXRuntimePermissionListener;
import kr.co.callalin.mdev.android.permission.NXRuntimePermissionManager;
import kr.co.callalin.mdev.android.util.NXTelephonyUtil;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.request.NXToyDeleteEmailPolicyRequest;
import kr.co.callalin.npaccount.auth.request.NXToyGetEmailPolicyRequest;
import kr.co.callalin.npaccount.auth.request.NXToyGetPolicyListRequest;
import kr.co.callalin.npaccount.auth.request.NXToyGetPolicyRequest;
import kr.co.callalin.npaccount.auth.request.NXToyPutEmailPolicyRequest;
import kr.co.callalin.npaccount.auth.request.NXToyValidatePolicyRequest;
import kr.co.callalin.npaccount.auth.result.NXToyEmailPolicyResult;
import kr.co.callalin.npaccount.auth.result.NXToyFundsSettlementPolicyResult;
import kr.co.callalin.npaccount.auth.result.NXToyGetPolicyListResult;
import kr.co.callalin.npaccount.auth.result.NXToyGetPushPolicyResult;
import kr.co.callalin.npaccount.auth.result.NXToyGetSmsEnabledResult;
import kr.co.callalin.npaccount.auth.result.NXToyPhoneNumberPolicyResult;
import kr.co.callalin.npaccount.auth.result.NXToyPhoneNumberResult;
import kr.co.callalin.npaccount.auth.result.NXToyPolicyResult;
import kr.co.callalin.npaccount.auth.result.NXToyValidatePolicyResult;
import kr.co.callalin.npaccount.auth.result.model.NXPPolicy;
import kr.co.callalin.npaccount.auth.result.model.NXToyPolicy;
import kr.co.callalin.npaccount.policy.impl.NXPFundsSettlementPolicyImplV1;
import kr.co.callalin.npaccount.policy.impl.NXPFundsSettlementPolicyImplV2;
import kr.co.callalin.npaccount.policy.impl.NXPPhoneNumberPolicyImplV1;
import kr.co.callalin.npaccount.policy.impl.NXPPhoneNumberPolicyImplV2;
import kr.co.callalin.npaccount.policy.interfaces.NXPFundsSettlementPolicy;
import kr.co.callalin.npaccount.policy.interfaces.NXPPhoneNumberPolicy;
import kr.co.callalin.npaccount.push.NXPPush;
import kr.co.callalin.npaccount.push.NXPPushErrorCode;
import kr.co.callalin.npaccount.push.NXPPushMenuOption;
import kr.co.callalin.npaccount.push.NXPPushPolicies;
import kr.co.callalin.npaccount.terms.NXPTermsManager;
import kr.co.callalin.toy.android.ui.etc.NPFundsSettlementDialog;
import kr.co.callalin.toy.android.ui.etc.NPFundsSettlementItemConfirmDialog;
import kr.co.callalin.toy.listener.NPListener;

public class NXPPolicyManager {

    /**
     * Lazily created holder for the singleton; volatile so the double-checked locking in
     * getInstance publishes a fully constructed object to other threads.
     */
    private static volatile NXPPolicyManager instance;

    public static NXPPolicyManager getInstance() {
        if (instance == null) {
            synchronized (NXPPolicyManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // constructing an instance.
                if (instance == null) {
                    instance = new NXPPolicyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Private so getInstance is the only way to obtain the manager.
     */
    private NXPPolicyManager() {
    }

    /**
     * Policy type sent with the V1 GetPolicy request; getSmsEnabled passes the terms value.
     */
    public static final String TYPE_POLICY_TERMS = "terms";
    public static final String TYPE_POLICY_PURCHASE = "purchase";

    /**
     * Statuses returned by getPolicyStatus and compared against NXPPolicy.getStatus(); none also
     * covers an undetermined status, such as a linked term missing from the agreement list.
     */
    public static final int POLICY_NONE = 0;
    public static final int POLICY_AGREE = 1;
    public static final int POLICY_DISAGREE = 2;

    /**
     * Policy result codes; of these, the class reads only 2501, as the validate result code in
     * getSmsEnabled, and 2505, as the code of the Korean phone-number collection policy.
     */
    public static final int CODE_POLICY_NONE = 2500;
    public static final int CODE_POLICY_NONE_TARGET_USER = 2501;
    public static final int CODE_POLICY_JAPAN_SETTLEMENT_FOUND_YEARS = 2502;
    public static final int CODE_POLICY_JAPAN_SETTLEMENT_FOUND_UNDER_AGE = 2503;
    public static final int CODE_POLICY_JAPAN_SETTLEMENT_FOUND_OVER_AGE = 2504;
    public static final int CODE_POLICY_KOREA_COLLECTION_PHONE_NUMBER = 2505;

    /**
     * Values matched against NXPPolicy.getType() when setAllEnabledPolicy sorts the policy list;
     * the email policy calls stamp type 2 onto their results.
     */
    public static final int CODE_POLICY_TYPE_PHONE_NUMBER = 1;
    public static final int CODE_POLICY_TYPE_EMAIL = 2;
    public static final int CODE_POLICY_TYPE_FUNDS_SETTLEMTNT = 3;
    public static final int CODE_POLICY_TYPE_AD_PUSH = 4;
    public static final int CODE_POLICY_TYPE_NIGHT_PUSH = 5;

    /**
     * Keys and values for the data map sent with NXToyValidatePolicyRequest: phone carries the
     * number, method picks get, put or delete, and isTermsAgree carries the consent flag.
     */
    public static final String CODE_VALIDATE_POLICY_DATA_PHONE = "phone";

    public static final String CODE_VALIDATE_POLICY_DATA_METHOD = "method";
    public static final String CODE_VALIDATE_POLICY_DATA_METHOD_GET = "get";
    public static final String CODE_VALIDATE_POLICY_DATA_METHOD_PUT = "put";
    public static final String CODE_VALIDATE_POLICY_DATA_METHOD_DELETE = "delete";

    public static final String CODE_VALIDATE_POLICY_DATA_IS_TERMS_AGREE = "isTermsAgree";


    // Policy API version: 1 uses GetPolicy, otherwise GetPolicyList
    private int getPolicyVersion() {
        return NXToyCommonPreferenceController.getInstance().getPolicyApiVer();
    }

    /**
     * Builds a V1 GetPolicy request for one policy type, tagged with the country and network codes
     * from NXTelephonyUtil parsed to ints, and forwards the raw result to listener. A null code
     * string leaves its value at 0, and parsing drops leading zeros, so "001" and "01" are sent as
     * 1 and 1.
     */
    public void getPolicyListV1(final Context context, String policyType, final NPListener listener) {

        String simOperator = NXTelephonyUtil.getMcc(context);
        String simOperatorName = NXTelephonyUtil.getMnc(context);
        int mcc = 0;
        int mnc = 0;

        try {
            if (simOperator != null) {
                mcc = Integer.parseInt(simOperator);
            }

            if (simOperatorName != null) {
                mnc = Integer.parseInt(simOperatorName);
            }

        } catch (Exception e) {
            // any parse failure sends both codes as 0
            mcc = 0;
        }

        NXToyGetPolicyRequest request = new NXToyGetPolicyRequest(mcc, mnc, policyType);
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                // A null listener simply drops the result.
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });
    }

    /**
     * Same code handling as getPolicyListV1, but it posts GetPolicyList with no policy type;
     * setAllEnabledPolicy casts the result to NXToyGetPolicyListResult.
     */
    public void getPolicyListV2(final Context context, final NPListener listener) {

        String simOperator = NXTelephonyUtil.getMcc(context);
        String simOperatorName = NXTelephonyUtil.getMnc(context);
        int mcc = 0;
        int mnc = 0;

        try {
            if (simOperator != null) {
                mcc = Integer.parseInt(simOperator);
            }

            if (simOperatorName != null) {
                mnc = Integer.parseInt(simOperatorName);
            }

        } catch (Exception e) {
            // any parse failure sends both codes as 0
            mcc = 0;
        }

        NXToyGetPolicyListRequest request = new NXToyGetPolicyListRequest(mcc, mnc);
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });
    }

    /**
     * Posts a validation for one policy code with a data map keyed by the
     * CODE_VALIDATE_POLICY_DATA_ constants, and forwards the server result unchanged.
     */
    public void validatePolicy(int policyCode, Map<String, Object> data, final NPListener listener) {
        NXToyValidatePolicyRequest request = new NXToyValidatePolicyRequest(policyCode, data);
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });
    }

    /**
     * Opens the push setting dialog with default texts only when the push service is version 1;
     * any other version gets UnSupportedVersionError tagged ShowPushNSMSSetting and nothing is
     * shown.
     */
    public void showPushNSmsSetting(final Activity activity, final NPListener listener) {
        int version = NXPPush.getPushServiceVersion();
        if (version != 1) {
            NXPPushErrorCode e = NXPPushErrorCode.UnSupportedVersionError;
            NXToyResult result = new NXToyResult(e.getValue(), e.getMessage(), e.getMessage(), NXToyRequestTag.ShowPushNSMSSetting.getValue());
            if (listener != null) {
                listener.onResult(result);
            }
        } else {
            NXPPush.showPushSettingDialog(activity, null, listener);
        }
    }

    /**
     * Passes the three caller strings to the dialog through NXPPushMenuOption; the version rule
     * and the error are the same as in the two-argument form.
     */
    public void showPushNSmsSetting(final Activity activity, final String settingTitle, final String pushSettingDescription, final String smsSettingDescription, final NPListener listener) {
        int version = NXPPush.getPushServiceVersion();
        if (version != 1) {
            NXPPushErrorCode e = NXPPushErrorCode.UnSupportedVersionError;
            NXToyResult result = new NXToyResult(e.getValue(), e.getMessage(), e.getMessage(), NXToyRequestTag.ShowPushNSMSSetting.getValue());
            if (listener != null) {
                listener.onResult(result);
            }
        } else {
            NXPPushMenuOption option = new NXPPushMenuOption(settingTitle, pushSettingDescription, smsSettingDescription);
            NXPPush.showPushSettingDialog(activity, option, listener);
        }
    }

    /**
     * Opposite gate to showPushNSmsSetting: it requires push service version 2 or later and
     * reports UnSupportedVersionError tagged ShowPushMenu for any version below 2.
     */
    public void showPolicySettings(final Activity activity, final NPListener listener) {
        int version = NXPPush.getPushServiceVersion();
        if (version < 2) {
            NXPPushErrorCode e = NXPPushErrorCode.UnSupportedVersionError;
            NXToyResult result = new NXToyResult(e.getValue(), e.getMessage(), e.getMessage(), NXToyRequestTag.ShowPushMenu.getValue());
            if (listener != null) {
                listener.onResult(result);
            }
        } else {
            NXPPush.showPushSettingDialog(activity, null, listener);
        }
    }


    /** Policy **/
    public void setAllEnabledPolicy(final Activity activity, final List<NXToyTerm> signUpTermsList, final List<NXToyTerm> displayedTerms, final NPListener listener) {
        // Fetches the V2 policy list and applies the sign-up terms to each policy found.
        // signUpTermsList carries the agree flags and displayedTerms the terms actually shown; the
        // processors below compare both against each policy's linked terms.
        getPolicyListV2(activity, new NPListener() {
            @Override
            public void onResult(NXToyResult _result) {

                ToyLog.d("setAllEnabledPolicy : " + _result);

                NXToyGetPolicyListResult result = (NXToyGetPolicyListResult) _result;
                // On a non-success code the result goes straight to listener and no policy is
                // processed.
                if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    if (listener != null) {
                        listener.onResult(result);
                    }
                } else {
                    NXPPolicy pushPolicy = null;
                    NXPPolicy emailPolicy = null;
                    NXPPolicy phoneNumberPolicy = null;
                    NXPPolicy nightPushPolicy = null;

                    // When the list holds several policies of one type, the last one wins;
                    // funds-settlement entries are skipped here, and unknown types fall through
                    // the switch.
                    for (NXPPolicy nxtPolicy : result.result.policyList) {
                        switch (nxtPolicy.getType()) {
                            case CODE_POLICY_TYPE_PHONE_NUMBER: {
                                phoneNumberPolicy = nxtPolicy;
                                break;
                            }

                            case CODE_POLICY_TYPE_EMAIL: {
                                emailPolicy = nxtPolicy;
                                break;
                            }

                            case CODE_POLICY_TYPE_FUNDS_SETTLEMTNT: {
                                break;
                            }

                            case CODE_POLICY_TYPE_AD_PUSH: {
                                pushPolicy = nxtPolicy;
                                break;
                            }

                            case CODE_POLICY_TYPE_NIGHT_PUSH: {
                                nightPushPolicy = nxtPolicy;
                                break;
                            }
                        }
                    }

                    // Push setup runs with its own callbacks and never reports to listener, so the
                    // caller's result does not wait for it; a null ad or night policy is accepted.
                    processSetupPolicyWithPushReceiveAgreement(activity, signUpTermsList, displayedTerms, pushPolicy, nightPushPolicy);
                    // Email setup does not report to listener either; its server calls only log
                    // their results.
                    if (emailPolicy != null) {
                        processSetupPolicyWithEmailCollection(signUpTermsList, displayedTerms, emailPolicy);
                    }

                    // Of the three processors, only the phone-number one reports to listener; with
                    // no phone policy the caller gets an empty success result at once.
                    if (phoneNumberPolicy != null) {
                        processSetupPolicyWithPhoneNumberConllection(activity, signUpTermsList, displayedTerms, phoneNumberPolicy, listener);
                    } else {
                        if (listener != null) {
                            listener.onResult(new NXToyResult(0, "", ""));
                        }
                    }
                }
            }
        });
    }

    /**
     * Maps a push policy to on or off. A null policy stays enabled, while a present one is enabled
     * only if getPolicyStatus returns agree, so both none and disagree turn it off. Example:
     * linked terms {3} with term 3 agreed gives true; term 3 absent from the list gives none,
     * folded to disagree, which gives false.
     */
    private boolean isEnabledPushPolicy(List<NXToyTerm> agreeTermsList, NXPPolicy pushPolicy) {
        boolean enablePush = true;
        int pushPolicyStatus = 0;
        if (pushPolicy != null) {
            pushPolicyStatus = getPolicyStatus(agreeTermsList, pushPolicy);
            ToyLog.d("GetPolicyStatus from agreeTermsList and pushPolicy :" + pushPolicyStatus);

            pushPolicyStatus = (pushPolicyStatus == NXPPolicyManager.POLICY_AGREE) ? NXPPolicyManager.POLICY_AGREE : NXPPolicyManager.POLICY_DISAGREE;
            ToyLog.d("is Enable PushPolicy. pushPolicyStatus : " + pushPolicyStatus);
        }
        if (pushPolicyStatus == NXPPolicyManager.POLICY_DISAGREE) {
            enablePush = false;
        }

        return enablePush;
    }

    /**
     * Reconciles the push service's ad and night settings with the sign-up terms, then writes them
     * back through setPushPolicy. It does nothing for push service version 1, reports to no
     * caller, and only logs the final write result.
     */
    private void processSetupPolicyWithPushReceiveAgreement(final Activity activity, final List<NXToyTerm> agreeTermsList, final List<NXToyTerm> displayedTerms, final NXPPolicy adPushPolicy, final NXPPolicy nightPushPolicy) {
        int version = NXPPush.getPushServiceVersion();
        if (version != 1) { //v1 지원 안함.
            NXPPush.getPolicy(activity, new NPListener() {
                @Override
                public void onResult(NXToyResult result) {
                    ToyLog.d("in Get push policy Listener. agreeTermsList:" + agreeTermsList + ", adPushPolicy:" + adPushPolicy, ", nightPushPolicy:" + nightPushPolicy);
                    // Both flags are computed before the fetch result is inspected, because either
                    // branch below may use them.
                    boolean enableAdPolicy = isEnabledPushPolicy(agreeTermsList, adPushPolicy);
                    boolean enableNightPolicy = isEnabledPushPolicy(agreeTermsList, nightPushPolicy);
                    NXPPushPolicies pushPolicies = null;

                    if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                        pushPolicies = ((NXToyGetPushPolicyResult) result).result.policies;
                        // For a registered user the server settings are kept, and a flag is
                        // overwritten only when a term linked to that policy was displayed during
                        // this sign-up.
                        if (adPushPolicy != null && isAddedTermsOfPolicy(displayedTerms, adPushPolicy.getTermsList())) {
                            pushPolicies.setEnableAdPolicy(enableAdPolicy);
                        }

                        if (nightPushPolicy != null && isAddedTermsOfPolicy(displayedTerms, nightPushPolicy.getTermsList())) {
                            pushPolicies.setEnableNightPolicy(enableNightPolicy);
                        }
                    } else {
                        // An unregistered user gets a fresh policy set built entirely from the
                        // computed flags.
                        if (result.errorCode == NXPPushErrorCode.NotRegisteredNpsn.getValue()) {
                            pushPolicies = new NXPPushPolicies();

                            // In Korea a missing ad policy turns both flags off, and a missing
                            // night policy alone turns the night flag off; elsewhere a missing
                            // policy leaves its flag at the enabled default from
                            // isEnabledPushPolicy.
                            if (adPushPolicy == null) {
                                if (NXToyLocaleManager.getInstance().getCountry() == NXLocale.COUNTRY.Korea) {
                                    enableAdPolicy = false;
                                    enableNightPolicy = false;
                                }
                            } else if (nightPushPolicy == null) {
                                if (NXToyLocaleManager.getInstance().getCountry() == NXLocale.COUNTRY.Korea) {
                                    enableNightPolicy = false;
                                }
                            }

                            // Night push can be on only while ad push is on. Example: ad agreed
                            // and night agreed gives true/true; ad disagreed forces night to false
                            // even if its terms were agreed.
                            enableNightPolicy = enableAdPolicy ? enableNightPolicy : false;

                            pushPolicies.setEnableAdPolicy(enableAdPolicy);
                            pushPolicies.setEnableNightPolicy(enableNightPolicy);
                        } else {
                            // Any other fetch error skips the write entirely, leaving the server
                            // state untouched.
                            return;
                        }
                    }

                    ToyLog.d("Set push policy. pushPolicies : " + pushPolicies.toString());
                    setPushPolicy(activity, pushPolicies, new NPListener() {
                        @Override
                        public void onResult(NXToyResult result) {
                            ToyLog.d("setPushPolicy result :  " + result.toString());
                        }
                    });
                }
            });
        }
    }

    /**
     * Counts the policy's linked terms that appear in agreeTermsList with isAgree equal to 1;
     * linked terms missing from the list are skipped rather than counted. Example: linked terms
     * {4,5,6}, with 4 agreed and 5 not agreed in the list, gives 1.
     */
    public int getAgreeTermsCountLinkedToPolicy(List<NXToyTerm> agreeTermsList, NXPPolicy nxpPolicy) {
        int agreeTermsCountLinkedToPolicy = 0;
        HashMap<Integer, NXToyTerm> termsMap = NXPTermsManager.getInstance().termsListToTermsMap(agreeTermsList);
        List<NXToyTerm> termsListLinkedToPolicy = nxpPolicy.getTermsList();
        for (NXToyTerm term : termsListLinkedToPolicy) {
            NXToyTerm agreeTerms = termsMap.get(term.termID);
            if (agreeTerms == null) {
                ToyLog.d("Not exist in signUpTerm.  policyTermsId:" + term.termID);
                continue;
            }

            if (agreeTerms.isAgree == 1) {
                agreeTermsCountLinkedToPolicy++;
                ToyLog.d("Get agree terms. AgreeTermsId :" + agreeTerms.termID + " , matchCount:" + agreeTermsCountLinkedToPolicy);
            }
        }
        return agreeTermsCountLinkedToPolicy;
    }


    /**
     * True when every linked term was found agreed. With no linked terms the count 0 equals the
     * size 0 and the result is true, but both callers handle that case before calling.
     */
    private boolean isAlreadyAgreeAllTermsLinkedToPolicy(List<NXToyTerm> agreeTermsList, NXPPolicy nxpPolicy) {
        int alreadyAgreeTermsCountLinkedToPolicy = getAgreeTermsCountLinkedToPolicy(agreeTermsList, nxpPolicy);
        ToyLog.d("alreadyAgreeTermsCountLinkedToPolicy:" + alreadyAgreeTermsCountLinkedToPolicy + " ,  termsListLinkedToPolicy.size:" + nxpPolicy.getTermsList().size());

        return alreadyAgreeTermsCountLinkedToPolicy == nxpPolicy.getTermsList().size();
    }

    /**
     * Puts or deletes the email-collection policy for the session's email id. A policy with status
     * none is put straight away when it links no terms or all its linked terms were agreed.
     * Otherwise the decision needs a displayed linked term and then follows getPolicyStatus: agree
     * puts, and none or disagree deletes. Every server result is only logged.
     */
    private void processSetupPolicyWithEmailCollection(final List<NXToyTerm> signUpTermsList, final List<NXToyTerm> displayedTerms, final NXPPolicy emailPolicy) {
        final int emailPolicyStatus = emailPolicy.getStatus();
        ToyLog.d("Setup policy() statusCode:{0:None, 1:Agree, 2:Disagree}. emailPolicyStatus:" + emailPolicyStatus + ", signUpTermsList.size:" + signUpTermsList.size() + ", displayTermsList.size:" + displayedTerms.size());

        NXToySession session = NXToySessionManager.getInstance().getSession();
        // Without a session or a non-empty email id there is nothing to register, so nothing is
        // sent.
        if(session == null) {
            ToyLog.d("Email collection status : session is null");
            return;
        }

        final String emailId = session.getEmailId();
        if (NXStringUtil.isNull(emailId)) {
            ToyLog.d("Email collection status : email is null or empty emailId :[" + NXStringUtil.getMaskedEmail(emailId) + "]");
            return;
        }

        List<NXToyTerm> policyTermsList = emailPolicy.getTermsList();
        if (emailPolicyStatus == NXPPolicyManager.POLICY_NONE) {
            if (policyTermsList.isEmpty()) {
                putEmailPolicy(emailId, new NPListener() {
                    @Override
                    public void onResult(NXToyResult result) {
                        ToyLog.d("Email policy result :  " + result);
                    }
                });
                return;
            }

            if (isAlreadyAgreeAllTermsLinkedToPolicy(signUpTermsList, emailPolicy)) {
                putEmailPolicy(emailId, new NPListener() {
                    @Override
                    public void onResult(NXToyResult result) {
                        ToyLog.d("Email policy result :  " + result);
                    }
                });

                return;
            }
        }

        // Reached for status agree or disagree, or for status none with unagreed linked terms; if
        // the user was shown none of the policy's terms, nothing is sent.
        if (!isAddedTermsOfPolicy(displayedTerms, policyTermsList)) {
            ToyLog.d("Not exist added terms list in email policy");
            return;
        }

        int policyStatus = getPolicyStatus(signUpTermsList, emailPolicy);
        if (policyStatus == POLICY_AGREE) {
            putEmailPolicy(emailId, new NPListener() {
                @Override
                public void onResult(NXToyResult result) {
                    ToyLog.d("Email policy result :  " + result);
                }
            });
        } else {
            ToyLog.d("Email collection status : delete emailID : " + NXStringUtil.getMaskedEmail(emailId));
            // Delete passes a null listener, so deleteEmailPolicy only logs its result.
            deleteEmailPolicy(emailId, null);
        }
    }

    /**
     * Phone-number counterpart of the email processor, with the same decision order, but it
     * reports to listener on every path. Collection goes through processPhoneNumberCollection; on
     * disagree it deletes the policy for the device's number when READ_PHONE_STATE is granted.
     * listener is invoked here without a null check.
     */
    private void processSetupPolicyWithPhoneNumberConllection(final Activity activity, List<NXToyTerm> signUpTermsList, List<NXToyTerm> displayedTerms, final NXPPolicy nxtPolicy, final NPListener listener) {
        int policyStatusCode = nxtPolicy.getStatus();
        List<NXToyTerm> policyTermsList = nxtPolicy.getTermsList();

        if (policyStatusCode == NXPPolicyManager.POLICY_NONE) {
            if (policyTermsList.isEmpty()) {
                processPhoneNumberCollection(activity, new NPListener() {
                    @Override
                    public void onResult(NXToyResult result) {
                        ToyLog.d("Phone number policy result : " + result);
                        listener.onResult(result);
                    }
                });
                return;
            }

            if (isAlreadyAgreeAllTermsLinkedToPolicy(signUpTermsList, nxtPolicy)) {
                processPhoneNumberCollection(activity, new NPListener() {
                    @Override
                    public void onResult(NXToyResult result) {
                        ToyLog.d("Phone number policy result : " + result);
                        listener.onResult(result);
                    }
                });
                return;
            }
        }

        // Shared empty success result for the paths that make no server call.
        final NXToyResult resultData = new NXToyResult(0, "", "");
        if (!isAddedTermsOfPolicy(displayedTerms, policyTermsList)) {
            ToyLog.d("Not exist added terms list in phone number policy");
            listener.onResult(resultData);
            return;
        }

        int policyStatus = getPolicyStatus(signUpTermsList, nxtPolicy);

        if (policyStatus == POLICY_AGREE) {
            processPhoneNumberCollection(activity, new NPListener() {
                @Override
                public void onResult(NXToyResult result) {
                    ToyLog.d("Phone number policy result : " + result);
                    listener.onResult(result);
                }
            });
        } else {
            // Without the granted permission the device number cannot be read, so the delete is
            // skipped and the caller still gets success.
            boolean isUsedPhoneStatePermission = NXRuntimePermissionManager.getInstance().checkGrantedPermission(activity, Manifest.permission.READ_PHONE_STATE);
            if (!isUsedPhoneStatePermission) {
                ToyLog.d("Phone number collection status : not used permission : " + isUsedPhoneStatePermission);
                listener.onResult(resultData);
                return;
            }

            deletePhoneNumberPolicy(NXTelephonyUtil.getPhoneNumber(activity), new NPListener() {
                @Override
                public void onResult(NXToyResult result) {
                    ToyLog.d("Phone number collection status : delete phone number : ", "phoneNumber", NXTelephonyUtil.getPhoneNumber(activity));
                    listener.onResult(result);
                }
            });
        }
    }


    /**
     * True only when the policy links at least one term, displayedTerms is non-empty, and some
     * linked term id is among the displayed ones. Example: linked {2,8} with displayed {8,9} gives
     * true; displayed {9} alone gives false.
     */
    private boolean isAddedTermsOfPolicy(List<NXToyTerm> displayedTerms, List<NXToyTerm> policyTermsList) {
        boolean resultExistAddedTermsList = false;

        if (policyTermsList.isEmpty()) {
            ToyLog.d("policyTermsList is empty");
            resultExistAddedTermsList = false;
        } else {
            if (!displayedTerms.isEmpty()) {
                Map<Integer, NXToyTerm> displayedTermsMap = NXPTermsManager.getInstance().termsListToTermsMap(displayedTerms);

                for (NXToyTerm policyTerm : policyTermsList) {
                    if (displayedTermsMap.containsKey(policyTerm.termID)) {
                        resultExistAddedTermsList = true;
                        break;
                    }
                }
            } else {
                resultExistAddedTermsList = false;
                ToyLog.d("Policy DisplayTermsList is empty.");
            }
        }

        return resultExistAddedTermsList;
    }

    /**
     * True when neither collection is empty and every term id in terms is a key of maps;
     * getPolicyStatus relies on this before it uses the map lookups.
     */
    private boolean isAllIncludedTermsFromPolicy(HashMap<Integer, NXToyTerm> maps, List<NXToyTerm> terms) {
        boolean result = false;

        if (maps.isEmpty() || terms.isEmpty()) {
            return result;
        }

        for (NXToyTerm term : terms) {
            if (!maps.containsKey(term.termID)) {
                return result;
            }
        }

        result = true;
        return result;
    }

    /**
     * Derives a policy's status from agreement flags. No linked terms means agree; any linked term
     * missing from agreeTermsList means none; otherwise the result is agree only if every linked
     * term has isAgree 1, else disagree. Example: linked {7,9} with 7 agreed and 9 declined gives
     * disagree; a list lacking 9 gives none.
     */
    public int getPolicyStatus(List<NXToyTerm> agreeTermsList, NXPPolicy nxtPolicy) {
        int resultPolicyStatus = POLICY_NONE;
        List<NXToyTerm> termsListFromPolicy = nxtPolicy.getTermsList();

        if (termsListFromPolicy.isEmpty()) {
            resultPolicyStatus = POLICY_AGREE;
        } else {
            HashMap<Integer, NXToyTerm> termsMap = NXPTermsManager.getInstance().termsListToTermsMap(agreeTermsList);
            boolean isAllIncludedTermsFromPolicy = isAllIncludedTermsFromPolicy(termsMap, termsListFromPolicy);
            if (!isAllIncludedTermsFromPolicy) {
                return resultPolicyStatus;
            }

            resultPolicyStatus = POLICY_AGREE;

            // The inclusion check above guarantees that each lookup here finds an entry; the first
            // linked term not agreed ends the loop with disagree.
            for (NXToyTerm termsFromPolicy : termsListFromPolicy) {
                int matchTermsID = termsFromPolicy.termID;
                NXToyTerm agreeTerms = termsMap.get(matchTermsID);
                if (agreeTerms.isAgree == 1) {
                    continue;
                }

                resultPolicyStatus = POLICY_DISAGREE;
                break;
            }
        }

        return resultPolicyStatus;
    }

    /**
     * Sends the Korean phone-number policy validation with method put, an empty phone value and
     * the caller's consent flag, then decides from the device what to report. The validation's
     * error code is not inspected. When both the country and network codes are empty, the caller
     * gets that result. Otherwise a consent of 1 starts phone-number collection, whose result
     * replaces it, and any other value returns it.
     */
    public void setPersonalInformationConsingenmentState(final Activity activity, final int optionalTermsAgree, final NPListener listener) {

        Map<String, Object> settings = new HashMap<String, Object>();
        settings.put(CODE_VALIDATE_POLICY_DATA_PHONE, "");
        settings.put(CODE_VALIDATE_POLICY_DATA_METHOD, CODE_VALIDATE_POLICY_DATA_METHOD_PUT);
        settings.put(CODE_VALIDATE_POLICY_DATA_IS_TERMS_AGREE, optionalTermsAgree);

        this.validatePolicy(NXPPolicyManager.CODE_POLICY_KOREA_COLLECTION_PHONE_NUMBER, settings, new NPListener() {
            @Override
            public void onResult(NXToyResult result) {

                String simOperator = NXTelephonyUtil.getMcc(activity);
                String simOperatorName = NXTelephonyUtil.getMnc(activity);
                if (NXStringUtil.isNull(simOperator) && NXStringUtil.isNull(simOperatorName)) {
                    if (listener != null) {
                        listener.onResult(result);
                    }
                } else {
                    if (optionalTermsAgree == 1) {
                        processPhoneNumberCollection(activity, listener);
                    } else {

                        if (listener != null) {
                            listener.onResult(result);
                        }
                    }
                }
            }
        });
    }


    /**
     * Shows the permission confirmation dialog with the three localized phone-number collection
     * messages.
     */
    public void showPhonePermissionConfirmationDialog(final Activity activity, final NPListener listener) {
        NXToyLocaleManager lang = NXToyLocaleManager.getInstance(activity);
        String topMsg = lang.getString(R.string.npres_phone_number_collection_policy_msg_top);
        String centerMsg = lang.getString(R.string.npres_phone_number_collection_policy_msg);
        String bottomMsg = lang.getString(R.string.npres_phone_number_collection_policy_msg_bottom);
        showPermissionConfirmDialog(activity, topMsg, centerMsg, bottomMsg, listener);
    }

    /**
     * Builds and shows a one-button dialog through runOnUiThread, so a background thread may call
     * it; listener hears back later, when the user closes the dialog.
     */
    public void showPermissionConfirmDialog(final Activity activity, final String headerMessage, final String message, final String footerMessage, final NPListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LayoutInflater inflater = activity.getLayoutInflater();
                final View confirmAlertViewLayout = inflater.inflate(R.layout.nxp_permission_confirm_alert_view, null);
                Button confirmButton = (Button) confirmAlertViewLayout.findViewById(R.id.permissionConfirmButton);
                TextView headerMessageView = (TextView) confirmAlertViewLayout.findViewById(R.id.permissionConfirmMessageTop);
                TextView messageView = (TextView) confirmAlertViewLayout.findViewById(R.id.permissionConfirmMessage);
                TextView footerMessageView = (TextView) confirmAlertViewLayout.findViewById(R.id.permissionConfirmMessageBottom);

                headerMessageView.setText(headerMessage);
                messageView.setText(message);
                // Only the middle message is bold; the header and footer keep the layout's style.
                messageView.setTypeface(messageView.getTypeface(), Typeface.BOLD);
                footerMessageView.setText(footerMessage);

                NXToyLocaleManager lang = NXToyLocaleManager.getInstance(activity);
                if (lang != null) {
                    confirmButton.setText(lang.getString(R.string.confirm));
                }

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                alertDialogBuilder.setView(confirmAlertViewLayout).create();

                final AlertDialog alertDialog = alertDialogBuilder.show();
                // Touches outside the dialog do not close it, leaving the button or the back key,
                // which cancels.
                alertDialog.setCanceledOnTouchOutside(false);

                // Confirm and cancel both report the same empty success result, so listener cannot
                // tell them apart; dismiss does not fire the cancel listener, so each close
                // reports once.
                confirmButton.setOnClickListener(new NXClickListener() {
                    @Override
                    protected void onSwallowClick(View v) {
                        if (listener != null) {
                            listener.onResult(new NXToyResult(0, "", ""));
                        }

                        alertDialog.dismiss();
                    }
                });

                alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onResult(new NXToyResult(0, "", ""));
                        }
                    }
                });
            }
        });
    }

    /**
     * The three phone-number policy operations delegate to a fresh V1 or V2 implementation chosen
     * by the stored policy API version at call time.
     */
    public void getPhoneNumberPolicy(final Activity activity, String phoneNumber, final NPListener listener) {
        createPhoneNumberPolicy().getPolicy(activity, phoneNumber, listener);
    }

    public void putPhoneNumberPolicy(final String phoneNumber, final NPListener listener) {
        createPhoneNumberPolicy().putPolicy(phoneNumber, listener);
    }

    public void deletePhoneNumberPolicy(final String phoneNumber, final NPListener listener) {
        createPhoneNumberPolicy().deletePolicy(phoneNumber, listener);
    }

    /**
     * Collects the device phone number and registers it with the phone-number policy. It fails
     * early with FAILED_GET_PHONE_NUMBER when READ_PHONE_STATE is not declared in the manifest, or
     * when no number is readable now and no earlier number flag is stored for this user. Otherwise
     * it shows the confirmation dialog, then requests the permission through setPhoneNumberPolicy
     * and routes that outcome through collectPhoneNumberListener.
     */
    private void processPhoneNumberCollection(final Activity activity, final NPListener listener) {
        boolean isPhoneStatePermission = NXRuntimePermissionManager.getInstance().isPermissionFromManifest(activity, Manifest.permission.READ_PHONE_STATE);
        if (!isPhoneStatePermission) {
            if (listener != null) {
                listener.onResult(new NXToyResult(NXToyErrorCode.FAILED_GET_PHONE_NUMBER.getCode(), "", ""));
            }

            return;
        }

        // Requires an active session: npsn keys the per-user has-phone-number flag in the common
        // preferences.
        final long npsn = NXToySessionManager.getInstance().getSession().getNpsn();
        // Runs after the permission request. Denial clears the flag, deletes the policy with an
        // empty number, and reports PERMISSION_DENIED whatever the delete returned. An empty
        // number clears the flag and reports FAILED_GET_PHONE_NUMBER. A readable number is put,
        // and that result goes to listener.
        final NPListener collectPhoneNumberListener = new NPListener() {
            @Override
            public void onResult(NXToyResult nxToyResult) {
                ToyLog.d("collectPhoneNumber Result : " + nxToyResult.toString());

                final NPListener deletePhoneNumberPolicyListener = new NPListener() {
                    @Override
                    public void onResult(NXToyResult result) {
                        if (listener != null) {
                            listener.onResult(new NXToyResult(NXToyErrorCode.PERMISSION_DENIED.getCode(), "", ""));
                        }
                    }
                };

                if (nxToyResult.errorCode == NXToyErrorCode.PERMISSION_DENIED.getCode()) {
                    ToyLog.d("Read phone state permission denied. errorText : " + nxToyResult.errorText);
                    NXToyCommonPreferenceController.getInstance().setHasPhoneNumberFlag(npsn, false);
                    deletePhoneNumberPolicy("", deletePhoneNumberPolicyListener);
                } else {
                    // Every non-denied result from setPhoneNumberPolicy is an
                    // NXToyPhoneNumberResult, including its not-found failure, which carries no
                    // number and lands in the branch below.
                    NXToyPhoneNumberResult result = (NXToyPhoneNumberResult) nxToyResult;
                    String phoneNumberSentByPolicy = result.result.phoneNumber;
                    if (NXStringUtil.isNull(phoneNumberSentByPolicy)) {
                        ToyLog.d("Not found phone number. errorText : " + nxToyResult.errorText);
                        NXToyCommonPreferenceController.getInstance().setHasPhoneNumberFlag(npsn, false);
                        if (listener != null) {
                            listener.onResult(new NXToyResult(NXToyErrorCode.FAILED_GET_PHONE_NUMBER.getCode(), "", ""));
                        }
                    } else {
                        putPhoneNumberPolicy(phoneNumberSentByPolicy, listener);
                    }
                }
            }
        };

        NPListener confirmPermissionDialogListener = new NPListener() {
            @Override
            public void onResult(NXToyResult result) {
                setPhoneNumberPolicy(activity, collectPhoneNumberListener);
            }
        };

        // The number is read only when the permission is already granted; otherwise it stays
        // empty, and only the stored flag can open the dialog.
        boolean isUsedPhoneStatePermission = NXRuntimePermissionManager.getInstance().checkGrantedPermission(activity, Manifest.permission.READ_PHONE_STATE);
        boolean hasPhoneNumberFlagBeforeApplied = NXToyCommonPreferenceController.getInstance().getHasPhoneNumberFlag(npsn);
        String currentPhoneNumber = "";

        if (isUsedPhoneStatePermission) {
            currentPhoneNumber = NXTelephonyUtil.getPhoneNumber(activity);
        }

        // Example: a granted permission with a readable number shows the dialog; no permission and
        // a false flag report failure without any prompt.
        if (hasPhoneNumberFlagBeforeApplied || !NXStringUtil.isNull(currentPhoneNumber)) {
            showPhonePermissionConfirmationDialog(activity, confirmPermissionDialogListener);
        } else {
            if (listener != null) {
                listener.onResult(new NXToyResult(NXToyErrorCode.FAILED_GET_PHONE_NUMBER.getCode(), "", ""));
            }
        }
    }

    /**
     * Requests READ_PHONE_STATE with request code 10001 and, if it is granted, reads the number:
     * an empty number yields FAILED_GET_PHONE_NUMBER with "Not found phone number", and a readable
     * one a success result carrying it. On denial it shows the post-denial alert and reports
     * PERMISSION_DENIED only when the alert's button is clicked.
     */
    public void setPhoneNumberPolicy(final Activity activity, final NPListener listener) {
        String[] permissions = new String[1];
        permissions[0] = Manifest.permission.READ_PHONE_STATE;

        final NXRuntimePermissionManager runtimePermissionManager = NXRuntimePermissionManager.getInstance();
        final NXToyLocaleManager lang = NXToyLocaleManager.getInstance();
        runtimePermissionManager.requestPermissionsWithoutExplanation(activity, permissions, 10001, new NXRuntimePermissionListener() {
            @Override
            public void onResult(int requestCode, String[] permissions, int[] grantResults) {
                // An empty grant array counts as denied, as does a denied first entry.
                if (grantResults.length >= 1 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                    String phoneNumber = NXTelephonyUtil.getPhoneNumber(activity);
                    final NXToyPhoneNumberResult result = new NXToyPhoneNumberResult(0, "success", "");
                    result.result.phoneNumber = phoneNumber;
                    if (NXStringUtil.isNull(phoneNumber)) {
                        if (listener != null) {
                            listener.onResult(new NXToyPhoneNumberResult(NXToyErrorCode.FAILED_GET_PHONE_NUMBER.getCode(), "Not found phone number", ""));
                        }
                    } else {
                        if (listener != null) {
                            listener.onResult(result);
                        }
                    }
                } else {
                    runtimePermissionManager.showPermissionAlert(activity, lang.getString(R.string.npres_runtime_permission_message_after), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final NXToyResult result = new NXToyResult();
                            result.errorCode = NXToyErrorCode.PERMISSION_DENIED.getCode();
                            result.errorText = lang.getString(R.string.npres_runtime_permission_denied_msg);
                            result.errorDetail = lang.getString(R.string.npres_runtime_permission_denied_msg);
                            ToyLog.d(result.toString());
                            if (listener != null) {
                                listener.onResult(result);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns whether SMS receiving is enabled. Always false outside Korea; in Korea it is
     * derived from the phone number policy (V2) or the policy list and its validation (V1).
     */
    public void getSmsEnabled(final Activity activity, final NPListener listener) {
        // One result object is reused across all callbacks. Each stage overwrites its error
        // fields, so the caller sees the last call's error, and isEnable stays false unless a
        // success sets it.
        final NXToyGetSmsEnabledResult getSmsEnabledResult = new NXToyGetSmsEnabledResult(0, "", "");
        getSmsEnabledResult.requestTag = NXToyRequestTag.GetSmsEnabled.getValue();
        getSmsEnabledResult.result.isEnable = false; // default false

        NXToyLocaleManager lang = NXToyLocaleManager.getInstance();
        if (lang.getCountry() != NXLocale.COUNTRY.Korea) {
            if (listener != null) {
                listener.onResult(getSmsEnabledResult);
            }
            return;
        }

        // Without the granted permission the result carries PERMISSION_DENIED and the localized
        // denial text; these are set only when a listener exists.
        boolean isUsedPhoneStatePermission = NXRuntimePermissionManager.getInstance().checkGrantedPermission(activity, Manifest.permission.READ_PHONE_STATE);
        if(!isUsedPhoneStatePermission) {
            if (listener != null) {
                getSmsEnabledResult.errorCode = NXToyErrorCode.PERMISSION_DENIED.getCode();
                getSmsEnabledResult.errorText = lang.getString(R.string.npres_runtime_permission_denied_common_msg);
                listener.onResult(getSmsEnabledResult);
            }
            return;
        }

        // Only a stored API version of exactly 2 takes the V2 path; every other value, 0 included,
        // uses the V1 policy list.
        if (getPolicyVersion() == 2) { // call PolicyV2 api
            getPhoneNumberPolicy(activity, NXTelephonyUtil.getPhoneNumber(activity), new NPListener() {
                @Override
                public void onResult(NXToyResult result) {
                    getSmsEnabledResult.errorCode = result.errorCode;
                    getSmsEnabledResult.errorText = result.errorText;
                    getSmsEnabledResult.errorDetail = result.errorDetail;

                    if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) { // success해야만 true
                        NXToyPhoneNumberPolicyResult phoneNumberPolicyResult = (NXToyPhoneNumberPolicyResult) result;
                        // V2: SMS counts as enabled when the policy for the device number reports
                        // isSubscription 1.
                        getSmsEnabledResult.result.isEnable = (phoneNumberPolicyResult.result.isSubscription == 1);
                    }
                    if (listener != null) {
                        listener.onResult(getSmsEnabledResult);
                    }
                }
            });
        } else { // else version 1
            getPolicyListV1(activity, NXPPolicyManager.TYPE_POLICY_TERMS, new NPListener() { // 국가별 약관동의 여부를 알아오기 위해 사용
                @Override
                public void onResult(NXToyResult result) {
                    getSmsEnabledResult.errorCode = result.errorCode;
                    getSmsEnabledResult.errorText = result.errorText;
                    getSmsEnabledResult.errorDetail = result.errorDetail;

                    boolean isValidated = false;
                    // V1: the list must hold the Korean phone-number collection policy with
                    // isTermsAgree 1 before any further call is made.
                    NXToyPolicyResult policyResult = (NXToyPolicyResult) result;
                    List<NXToyPolicy> policyList = policyResult.result.policy;
                    if (result.errorCode == NXToyErrorCode.SUCCESS.getCode() && policyList != null) {
                        for (NXToyPolicy targetPolicy : policyList) {
                            if ((targetPolicy.code == CODE_POLICY_KOREA_COLLECTION_PHONE_NUMBER) && (targetPolicy.isTermsAgree == 1)) {
                                isValidated = true;
                                break;
                            }
                        }
                    }

                    if (isValidated) { // 한국 이고 약관 동의가 되어 있으면 --> valiate 를 해서 상세 상태를 받는다.
                        Map<String, Object> data = new HashMap<>();
                        data.put(CODE_VALIDATE_POLICY_DATA_PHONE, NXTelephonyUtil.getPhoneNumber(activity));
                        data.put(CODE_VALIDATE_POLICY_DATA_METHOD, CODE_VALIDATE_POLICY_DATA_METHOD_GET);

                        // The GET validation then enables SMS only when it succeeds and its result
                        // code equals CODE_POLICY_NONE_TARGET_USER; any other code leaves it
                        // false.
                        validatePolicy(NXPPolicyManager.CODE_POLICY_KOREA_COLLECTION_PHONE_NUMBER, data, new NPListener() {
                            @Override
                            public void onResult(NXToyResult result) {
                                getSmsEnabledResult.errorCode = result.errorCode;
                                getSmsEnabledResult.errorText = result.errorText;
                                getSmsEnabledResult.errorDetail = result.errorDetail;
                                if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                                    NXToyValidatePolicyResult validateResult = (NXToyValidatePolicyResult) result;
                                    if (validateResult.result.code == CODE_POLICY_NONE_TARGET_USER) {
                                        getSmsEnabledResult.result.isEnable = true;
                                    }
                                }
                                if (listener != null) {
                                    listener.onResult(getSmsEnabledResult);
                                }
                            }
                        });
                    } else {
                        if (listener != null) {
                            listener.onResult(getSmsEnabledResult);
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns a new implementation on every call: API version 1 selects V1, and any other value
     * selects V2.
     */
    private NXPPhoneNumberPolicy createPhoneNumberPolicy() {
        NXPPhoneNumberPolicy policy = null;
        if (getPolicyVersion() == 1) {
            policy = new NXPPhoneNumberPolicyImplV1();
        } else {
            policy = new NXPPhoneNumberPolicyImplV2();
        }
        return policy;
    }

    /**
     * Posts the V2 email policy GET. For a non-null listener, the result is cast to
     * NXToyEmailPolicyResult, tagged GetEmailPolicy, and its policy field replaced by a new
     * NXPPolicy of email type before delivery.
     */
    public void getEmailPolicy(final NPListener listener) {
        ToyLog.d("EmailPolicy V2(Get)");
        NXToyGetEmailPolicyRequest request = new NXToyGetEmailPolicyRequest();
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                if (listener == null) {
                    ToyLog.d("EmailPolicy V2(Get) : listener is null");
                } else {
                    NXToyEmailPolicyResult policyResult = (NXToyEmailPolicyResult) result;
                    policyResult.requestTag = NXToyRequestTag.GetEmailPolicy.getValue();
                    policyResult.result.policy = new NXPPolicy();
                    policyResult.result.policy.setType(CODE_POLICY_TYPE_EMAIL);
                    ToyLog.d("EmailPolicy V2(Get) : return result - " + result.toString());
                    listener.onResult(policyResult);
                }
            }
        });
    }

    /**
     * Same flow as getEmailPolicy for registering emailId, tagged PutEmailPolicy.
     */
    public void putEmailPolicy(String emailId, final NPListener listener) {
        ToyLog.d("EmailPolicy V2(Put)");
        NXToyPutEmailPolicyRequest request = new NXToyPutEmailPolicyRequest(emailId);
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                if (listener == null) {
                    ToyLog.d("EmailPolicy V2(Put) : listener is null");
                } else {
                    NXToyEmailPolicyResult policyResult = (NXToyEmailPolicyResult) result;
                    policyResult.requestTag = NXToyRequestTag.PutEmailPolicy.getValue();
                    policyResult.result.policy = new NXPPolicy();
                    policyResult.result.policy.setType(CODE_POLICY_TYPE_EMAIL);
                    ToyLog.d("EmailPolicy V2(Put) : return result - " + result.toString());
                    listener.onResult(policyResult);
                }
            }
        });
    }

    /**
     * Same flow for removing emailId, tagged DeleteEmailPolicy; with a null listener, as
     * processSetupPolicyWithEmailCollection passes, the result is only logged.
     */
    public void deleteEmailPolicy(String emailId, final NPListener listener) {
        ToyLog.d("EmailPolicy V2(Delete)");
        NXToyDeleteEmailPolicyRequest request = new NXToyDeleteEmailPolicyRequest(emailId);
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                if (listener == null) {
                    ToyLog.d("EmailPolicy V2(Delete) : listener is null");
                } else {
                    NXToyEmailPolicyResult policyResult = (NXToyEmailPolicyResult) result;
                    policyResult.requestTag = NXToyRequestTag.DeleteEmailPolicy.getValue();
                    policyResult.result.policy = new NXPPolicy();
                    policyResult.result.policy.setType(CODE_POLICY_TYPE_EMAIL);
                    ToyLog.d("EmailPolicy V2(Delete) : return result - " + result.toString());
                    listener.onResult(policyResult);
                }
            }
        });
    }

    /**
     * Fetches the funds-settlement policy and, depending on its status, shows a dialog for the
     * item before reporting. Each result built here is wrapped as an
     * NXToyFundsSettlementPolicyResult carrying itemName, itemPrice and productId, with null or
     * empty values replaced by empty strings.
     */
    public void showFundsSettlement(final Activity activity, final String itemName, final String itemPrice, final String productId, final NPListener listener) {
        // Requires a session object; a not-logged-in type ends here with TOYSERVER_AUTH_NOT_VALID,
        // tagged GetPolicy for API version 1 and GetPolicyList otherwise.
        NXToySession session = NXToySessionManager.getInstance().getSession();
        NXToyLoginType loginType = NXToyLoginType.convertIntLoginTypeToEnumLoginType(session.getType());
        if (loginType == NXToyLoginType.LoginTypeNotLogined) {
            if (listener != null) {
                NXToyLocaleManager lang = NXToyLocaleManager.getInstance();
                String message = lang.getString(R.string.npres_get_userinfo_fail);

                int nxtPolicyVersion = getPolicyVersion();
                int requestTag = (nxtPolicyVersion == 1) ? NXToyRequestTag.GetPolicy.getValue() : NXToyRequestTag.GetPolicyList.getValue();

                NXToyResult result = new NXToyResult(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(), message, "", requestTag);
                listener.onResult(makeFundsSettlementPolicyResult(result, itemName, itemPrice, productId));
            }
            return;
        }

        // Receives the dialogs' outcomes; under API version 2 it retags them GetPolicyList before
        // wrapping them with the item details.
        final NPListener resultListener = new NPListener() {
            @Override
            public void onResult(NXToyResult result) {
                if (listener != null) {
                    if (getPolicyVersion() == 2) {
                        result.requestTag = NXToyRequestTag.GetPolicyList.getValue();
                    }
                    NXToyFundsSettlementPolicyResult fundsSettlementPolicyResult = makeFundsSettlementPolicyResult(result, itemName, itemPrice, productId);
                    listener.onResult(fundsSettlementPolicyResult);
                }
            }
        };

        // Handles the fetched policy. Errors and a missing policy go straight to listener;
        // disagree opens the settlement dialog with the linked terms; agree opens the item
        // confirmation dialog; any other status, such as none, returns the result without a
        // dialog.
        NPListener policyListener = new NPListener() {
            @Override
            public void onResult(NXToyResult _result) {
                NXToyFundsSettlementPolicyResult result = makeFundsSettlementPolicyResult(_result, itemName, itemPrice, productId);

                if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    ToyLog.d("Method Name : showFundsSettlement : error result : " + result.toString());
                    if (listener != null) {
                        listener.onResult(result);
                    }
                    return;
                }

                if (result.result.policy == null) {
                    if (listener != null) {
                        listener.onResult(result);
                    }
                    return;
                }

                NXPPolicy nxtPolicy = result.result.policy;
                if (nxtPolicy.getStatus() == NXPPolicyManager.POLICY_DISAGREE) {
                    NPFundsSettlementDialog dialog = NPFundsSettlementDialog.newInsatnce(activity, itemName, itemPrice);
                    dialog.setResultListener(resultListener);
                    dialog.setPolicyTerms(nxtPolicy.getTermsList());
                    dialog.showDialog(activity, "NPFundsSettlementDialog");
                } else if (nxtPolicy.getStatus() == NXPPolicyManager.POLICY_AGREE) {
                    NPFundsSettlementItemConfirmDialog dialog = NPFundsSettlementItemConfirmDialog.newInstance(activity, itemName, itemPrice, false);
                    dialog.setResultListener(new NPFundsSettlementItemConfirmDialog.NPSettlementFundItemConfirmListener() {
                        @Override
                        public void onConfirm(NXToyResult result) {
                            if (resultListener != null) {
                                resultListener.onResult(result);
                            }
                        }

                        @Override
                        public void onClose(NXToyResult result) {
                            if (resultListener != null) {
                                resultListener.onResult(result);
                            }
                        }

                        // A back press in the confirmation dialog only logs, so the caller is not
                        // notified on that path.
                        @Override
                        public void onCancel() {
                            ToyLog.d("Back button visibility is gone");
                            ToyLog.d("On click back button - NPFundsSettlementItemConfirmDialog");
                        }
                    });
                    dialog.setPolicyTerms(nxtPolicy.getTermsList());
                    dialog.showDialog(activity, "NPFundsSettlementItemConfirmDialog");
                } else {
                    if (listener != null) {
                        listener.onResult(result);
                    }
                }
            }
        };

        // The V1 or V2 implementation is picked from the API version at call time.
        createFundsSettlementPolicy().getPolicy(activity, policyListener);
    }

    /**
     * Delegates the consent for termsId to the version-selected implementation and forwards its
     * result; a null listener drops it.
     */
    public void putFundsSettlementPolicy(Context context, String termsId, final NPListener listener) {
        createFundsSettlementPolicy().putPolicy(context, termsId, new NPListener() {
            @Override
            public void onResult(NXToyResult result) {
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });
    }

    /**
     * Like createPhoneNumberPolicy: a new instance per call, where version 1 selects V1 and
     * anything else V2.
     */
    private NXPFundsSettlementPolicy createFundsSettlementPolicy() {
        NXPFundsSettlementPolicy policy = null;
        if (getPolicyVersion() == 1) {
            policy = new NXPFundsSettlementPolicyImplV1();
        } else {
            policy = new NXPFundsSettlementPolicyImplV2();
        }
        return policy;
    }

    /**
     * showFundsSettlement 함수에서만 사용되므로 해당 함수에서 관여된 모듈만 처리하도록 구현
     */
    private NXToyFundsSettlementPolicyResult makeFundsSettlementPolicyResult(NXToyResult result, String itemName, String itemPrice, String productId) {

        // A result already of the funds type is reused and changed in place; any other type is
        // copied into a new one, keeping only the error code, texts and request tag.
        NXToyFundsSettlementPolicyResult fundsSettlementPolicyResult = null;
        if (result instanceof NXToyFundsSettlementPolicyResult) {
            fundsSettlementPolicyResult = (NXToyFundsSettlementPolicyResult) result;
        } else {
            fundsSettlementPolicyResult = new NXToyFundsSettlementPolicyResult();
            fundsSettlementPolicyResult.errorCode = result.errorCode;
            fundsSettlementPolicyResult.errorText = result.errorText;
            fundsSettlementPolicyResult.errorDetail = result.errorDetail;
            fundsSettlementPolicyResult.requestTag = result.requestTag;
        }
        fundsSettlementPolicyResult.result.itemName = NXStringUtil.isNull(itemName) ? "" : itemName;
        fundsSettlementPolicyResult.result.itemPrice = NXStringUtil.isNull(itemPrice) ? "" : itemPrice;
        fundsSettlementPolicyResult.result.productId = NXStringUtil.isNull(productId) ? "" : productId;
        return fundsSettlementPolicyResult;
    }

    /**
     * Gives users unknown to push service version 2 a default policy with ad and night push both
     * on. The listener always receives a default NXToyResult, whether the fetch succeeds, the user
     * is already registered, the set call fails, or the version is not 2, so the callback signals
     * completion only.
     */
    public void setDefaultPushPolicyIfNotRegistered(final Context applicationContext, final NPListener listener) {
        int version = NXPPush.getPushServiceVersion();
        if (version != NXPPush.VERSION2) { //v1 지원 안함. (버전이 없으면 푸시는 v1 으로 동작한다)
            if (listener != null) {
                listener.onResult(new NXToyResult());
            }
        } else {
            NXPPush.getPolicy(applicationContext, new NPListener() {
                @Override
                public void onResult(NXToyResult result) {
                    ToyLog.d("getPushPolicyResult: " + result);
                    if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                        if (listener != null) {
                            listener.onResult(new NXToyResult());
                        }
                    } else if (result.errorCode == NXPPushErrorCode.NotRegisteredNpsn.getValue()) {
                        NXPPushPolicies pushPolicies = new NXPPushPolicies();
                        pushPolicies.setEnableAdPolicy(true);
                        pushPolicies.setEnableNightPolicy(true);
                        NXPPush.setPolicy(applicationContext, pushPolicies, new NPListener() {
                            @Override
                            public void onResult(NXToyResult result) {
                                if (listener != null) {
                                    listener.onResult(new NXToyResult());
                                }
                            }
                        });
                    } else {
                        if (listener != null) {
                            listener.onResult(new NXToyResult());
                        }
                    }
                }
            });

        }
    }

    /**
     * Reads the push policy, with guards for a not-logged-in session and for push versions below
     * 2. An unregistered user is reported as success with ad and night push both off, by rewriting
     * the error fields of the returned result in place; other results pass through.
     */
    public void getPushPolicy(final Context context, final NPListener listener) {
        NXToySession session = NXToySessionManager.getInstance().getSession();
        int loginType = session.getType();
        if (loginType == NXToyLoginType.LoginTypeNotLogined.getValue()) {
            NXToyResult result = new NXToyGetPushPolicyResult(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(), "not logged in user", "not logged in user");
            result.requestTag = NXToyRequestTag.GetPushPolicy.getValue();
            if (listener != null) {
                listener.onResult(result);
            }
            return;
        }

        int version = NXPPush.getPushServiceVersion();
        if (version < 2) {
            NXPPushErrorCode e = NXPPushErrorCode.UnSupportedVersionError;
            NXToyResult result = new NXToyGetPushPolicyResult(e.getValue(), e.getMessage(), e.getMessage());
            result.requestTag = NXToyRequestTag.GetPushPolicy.getValue();
            if (listener != null) {
                listener.onResult(result);
            }
        } else {
            NXPPush.getPolicy(context, new NPListener() {
                @Override
                public void onResult(NXToyResult result) {
                    if (result.errorCode == NXPPushErrorCode.NotRegisteredNpsn.getValue()) {
                        NXToyGetPushPolicyResult pushPolicyResult = (NXToyGetPushPolicyResult) result;
                        pushPolicyResult.errorCode = 0;
                        pushPolicyResult.errorText = "";
                        pushPolicyResult.errorDetail = "";
                        NXPPushPolicies pushPolicies = new NXPPushPolicies();
                        pushPolicies.setEnableAdPolicy(false);
                        pushPolicies.setEnableNightPolicy(false);
                        pushPolicyResult.result.policies = pushPolicies;

                        if (listener != null) {
                            listener.onResult(pushPolicyResult);
                        }
                    } else {
                        if (listener != null) {
                            listener.onResult(result);
                        }
                    }
                }
            });
        }
    }

    /**
     * Single on/off switch: only push service version 1 applies it, setting just the ad flag from
     * status 1 (on) or any other value (off). Other versions get UnSupportedVersionError, tagged
     * OnPush or OffPush to match the requested state.
     */
    public void setPushPolicy(final Context context, final int status, final NPListener listener) {
        int version = NXPPush.getPushServiceVersion();
        if (version != 1) {
            int requestTag;
            if (status == 1) {
                requestTag = NXToyRequestTag.OnPush.getValue();
            } else {
                requestTag = NXToyRequestTag.OffPush.getValue();
            }

            NXPPushErrorCode e = NXPPushErrorCode.UnSupportedVersionError;
            NXToyResult result = new NXToyResult(e.getValue(), e.getMessage(), e.getMessage(), requestTag);
            if (listener != null) {
                listener.onResult(result);
            }
        } else {
            boolean enable = status == 1;

            NXPPushPolicies pushPolicies = new NXPPushPolicies();
            pushPolicies.setEnableAdPolicy(enable);
            NXPPush.setPolicy(context, pushPolicies, listener);
        }
    }

    /**
     * Writes a full policy set for push service version 2 or later. A null pushPolicies reports
     * ParameterInvalid instead of calling the service, and lower versions get
     * UnSupportedVersionError tagged SetPushPolicy.
     */
    public void setPushPolicy(final Context context, final NXPPushPolicies pushPolicies, final NPListener listener) {
        int version = NXPPush.getPushServiceVersion();
        if (version < 2) {
            NXPPushErrorCode e = NXPPushErrorCode.UnSupportedVersionError;
            NXToyResult result = new NXToyResult(e.getValue(), e.getMessage(), e.getMessage(), NXToyRequestTag.SetPushPolicy.getValue());
            if (listener != null) {
                listener.onResult(result);
            }
        } else {
            if (pushPolicies == null) {
                NXPPushErrorCode e = NXPPushErrorCode.ParameterInvalid;
                NXToyResult result = new NXToyResult(e.getValue(), e.getMessage(), e.getMessage(), NXToyRequestTag.SetPushPolicy.getValue());
                if (listener != null) {
                    listener.onResult(result);
                }
                return;
            }

            NXPPush.setPolicy(context, pushPolicies, listener);
        }
    }

    /**
     * Outside Korea ad push is always enabled; in Korea it follows the ad terms agreement. Only
     * the ad flag is set.
     */
    private NXPPushPolicies makeV1PushPolicies(final boolean didAgreeAdPushTerms) {
        boolean enablePush = true;
        boolean isKrLocale = NXToyLocaleManager.getInstance().getCountry() == NXLocale.COUNTRY.Korea; // 국가가 한국이면 true, 한국이 아니면 false
        if (isKrLocale) {
            enablePush = didAgreeAdPushTerms;
            ToyLog.d("didAgreeAdPushTerms:" + didAgreeAdPushTerms);
        }

        NXPPushPolicies pushPolicies = new NXPPushPolicies();
        pushPolicies.setEnableAdPolicy(enablePush);
        return pushPolicies;
    }

    /**
     * Two-flag form: outside Korea both flags stay enabled, and in Korea each follows its own
     * terms agreement. Both branches set both flags.
     */
    private NXPPushPolicies makeV2PushPolicies(final boolean didAgreeAdPushTerms, final boolean didAgreeNightPushTerms) {
        boolean enablePushAd = true;
        boolean enablePushNight = true;
        NXPPushPolicies pushPolicies = new NXPPushPolicies();

        boolean isKrLocale = NXToyLocaleManager.getInstance().getCountry() == NXLocale.COUNTRY.Korea; // 국가가 한국이면 true, 한국이 아니면 false
        if (isKrLocale) {
            enablePushAd = didAgreeAdPushTerms;
            enablePushNight = didAgreeNightPushTerms;
            ToyLog.d("didAgreeAdPushTerms:" + didAgreeAdPushTerms + ", didAgreeNightPushTerms:" + didAgreeNightPushTerms);
            pushPolicies.setEnableAdPolicy(enablePushAd);
            pushPolicies.setEnableNightPolicy(enablePushNight);
        } else {
            pushPolicies.setEnableAdPolicy(enablePushAd);
            pushPolicies.setEnableNightPolicy(enablePushNight);
        }

        return pushPolicies;
    }
}
