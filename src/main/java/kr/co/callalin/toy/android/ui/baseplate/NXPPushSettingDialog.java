/*
 * Shows a list dialog of push switches: an ad push switch, a night push switch for the Korea
 * locale, and, for Korea with SIM operator codes, a phone-number collection switch. After the view
 * is built, activityCreated loads the push policies and fills the item list shared with the
 * adapter. It then looks up phone-number collection consent and status, and sorts the rows by view
 * order. Taps arrive in onClickItem, which flips the item and dispatches by view order; push
 * changes are applied to pushPolicies before the server call and reverted if it fails. The
 * phone-number path chains a consent dialog, a permission request and a policy validation call
 * through nested listeners.
 */
package kr.co.callalin.toy.android.ui.baseplate;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.callalin.core.locale.NXLocale;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXDateUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core.util.NXToastUtil;
import com.callalin.npaccount.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.callalin.mdev.android.permission.NXRuntimePermissionListener;
import kr.co.callalin.mdev.android.permission.NXRuntimePermissionManager;
import kr.co.callalin.mdev.android.util.NXTelephonyUtil;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.result.NXToyGetPushPolicyResult;
import kr.co.callalin.npaccount.auth.result.NXToyPhoneNumberResult;
import kr.co.callalin.npaccount.auth.result.NXToyPolicyResult;
import kr.co.callalin.npaccount.auth.result.NXToyValidatePolicyResult;
import kr.co.callalin.npaccount.auth.result.model.NXToyPolicy;
import kr.co.callalin.npaccount.policy.NXPPolicyManager;
import kr.co.callalin.npaccount.push.NXPPush;
import kr.co.callalin.npaccount.push.NXPPushMenuOption;
import kr.co.callalin.npaccount.push.NXPPushPolicies;
import kr.co.callalin.npaccount.push.NXPPushPolicy;
import kr.co.callalin.npaccount.terms.NXPTermsManager;
import kr.co.callalin.toy.android.ui.NPDialogBase;
import kr.co.callalin.toy.android.ui.baseplate.view.adapter.NXPAdInformationListAdapter;
import kr.co.callalin.toy.android.ui.baseplate.view.adapter.model.NXPAdInformationItem;
import kr.co.callalin.toy.android.ui.common.NXPAlertDialog;
import kr.co.callalin.toy.android.ui.common.view.NXPSimpleListView;
import kr.co.callalin.toy.listener.NPListener;

/**
 * Implements the adapter's item click callback, so every switch tap on a row arrives in
 * onClickItem.
 */
public class NXPPushSettingDialog extends NPDialogBase implements NXPAdInformationListAdapter.ItemClickListener {
    public static final String TAG = "NXPPushSettingDialog";

    /**
     * Argument key under which newInstance stores the NXPPushMenuOption that createView reads
     * back.
     */
    public static final String KEY_OPTIONS = "nxp_push_option";

    /**
     * Consent states compared against privacyConsignedStatus; NONE and DISAGREE both send the user
     * through the consent dialog before collection can be switched on.
     */
    private static final int CODE_PERSONAL_INFO_CONSIGNMENT_NONE = 0;
    private static final int CODE_PERSONAL_INFO_CONSIGNMENT_AGREE = 1;
    private static final int CODE_PERSONAL_INFO_CONSIGNMENT_DISAGREE = 2;
    /**
     * Policy code sent with every validatePolicy call here and matched in the terms policy list;
     * as a validation result code it marks collection as off.
     */
    private static final int CODE_POLICY_KOREA_COLLECTION_PHONE_NUMBER = 2505;
    /**
     * Validation result code that marks phone-number collection as currently on.
     */
    private static final int CODE_POLICY_NONE_TARGET_USER = 2501;
    /**
     * Values for the request's method field: put is sent to switch collection on, delete to switch
     * it off, and get to read the current state.
     */
    private static final String CODE_VALIDATE_POLICY_DATA_METHOD_PUT = "put";
    private static final String CODE_VALIDATE_POLICY_DATA_METHOD_GET = "get";
    private static final String CODE_VALIDATE_POLICY_DATA_METHOD_DELETE = "delete";

    /**
     * Receives the close result from onBackPressed and auth crash results from the collection
     * status lookup.
     */
    private NPListener resultListener;
    private NPAccount account;
    /**
     * Push policies from getPushPolicy; the click handlers change them in place and send the whole
     * object back through NXPPush.setPolicy.
     */
    private NXPPushPolicies pushPolicies;
    private String adPushTitleString;
    private String nightPushTitleString;
    private String phoneNumberCollectionTitleString;
    private NXPTermsManager termsManager;

    private NXToyCommonPreferenceController commonPrefCtl;
    private NXRuntimePermissionManager runtimePermissionManager;

    private NXToyLocaleManager localeManager;

    /**
     * Backing list shared with the adapter; rows are told apart by view order 1 (ad), 2 (night)
     * and 3 (phone number), and each change is followed by notifyDataSetChanged or sortList.
     */
    private List<NXPAdInformationItem> adInformationItems;
    private NXPAdInformationListAdapter adInformationListAdapter;
    private String title;
    /**
     * Consent state: -1 until a matching terms policy is found, then one of the
     * CODE_PERSONAL_INFO_CONSIGNMENT values, later overwritten by the consent dialog outcome.
     */
    private int privacyConsignedStatus = -1;
    /**
     * Term id and title taken from the first term of the matching policy and handed to the consent
     * dialog.
     */
    private int personalInfoConsignmentId = -1;
    /**
     * Collection state as last read from the server, flipped after each successful validation
     * call.
     */
    private boolean isEnabledPhoneNumberCollection = false;
    private String personalInfoConsignmentTitle = "";

    /**
     * create instance
     *
     * @param activity Activity
     * @param option NXPPushMenuOption
     * @return dialog
     */
    public static NXPPushSettingDialog newInstance(Activity activity, NXPPushMenuOption option) {
        // Theme and option travel in the arguments; createView requires the option set here.
        NXPPushSettingDialog dialog = new NXPPushSettingDialog();
        Bundle args = new Bundle();
        args.putInt("android:theme", getToyDefaultTheme(activity));
        args.putParcelable(KEY_OPTIONS, option);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View createView() {
        NXPSimpleListView rootView = (NXPSimpleListView) View.inflate(getActivity(), R.layout.nxp_simple_list_view, null);
        // The option's labels override the default strings below only when they are not empty.
        NXPPushMenuOption options = getArguments().getParcelable(KEY_OPTIONS);

        title = options.getTitle();
        adPushTitleString = options.getPushLabelName();
        nightPushTitleString = options.getNightPushLabelName();
        phoneNumberCollectionTitleString = options.getSmsLabelName();
        localeManager = NXToyLocaleManager.getInstance(getActivity());

        // Each empty label falls back to a localized default text.
        if(NXStringUtil.isNull(adPushTitleString))
            adPushTitleString = localeManager.getString(R.string.npres_push_receive_on_off_setting_title);

        if(NXStringUtil.isNull(nightPushTitleString))
            nightPushTitleString = localeManager.getString(R.string.npres_night_push_receive_on_off_setting_title);

        if(NXStringUtil.isNull(phoneNumberCollectionTitleString))
            phoneNumberCollectionTitleString = localeManager.getString(R.string.npres_phone_collect_on_off_setting_title);

        rootView.setTitle(title);
        // Close button goes through onBackPressed, so the result listener is notified the same way
        // as for a back press.
        rootView.setOnCloseButtonClickListener(new NXClickListener() {
            @Override protected void onSwallowClick(View v) {
                onBackPressed();
            }
        });

        // The list starts empty; rows are added only when the policy requests in activityCreated
        // answer.
        adInformationItems = new ArrayList<>();
        adInformationListAdapter = new NXPAdInformationListAdapter(getActivity(), adInformationItems);
        adInformationListAdapter.setOnItemClickListener(this);
        rootView.setListAdapter(adInformationListAdapter);

        return rootView;
    }

    @Override
    protected void activityCreated() {

        termsManager = NXPTermsManager.getInstance();
        runtimePermissionManager = NXRuntimePermissionManager.getInstance();

        commonPrefCtl = NXToyCommonPreferenceController.getInstance();
        account = NPAccount.getInstance(getActivity());

        // Progress stays up until getPushPolicy answers, and onBackPressed ignores presses
        // meanwhile.
        showProgressDialog();

        account.getPushPolicy(new NPListener() {
            @Override
            public void onResult(NXToyResult nxToyResult) {
                dismissProgressDialog();
                // On failure the alert's confirm button closes the dialog, and so does cancelling
                // it, because showAlertDialog falls back to the click listener on cancel.
                if(nxToyResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    String errMsg = localeManager.getString(R.string.npres_request_failed);
                    showAlertDialog(errMsg, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onBackPressed();
                        }
                    }, null);
                }
                else {
                    pushPolicies = ((NXToyGetPushPolicyResult) nxToyResult).result.policies;
                    NXPPushPolicy adPolicy = pushPolicies.getAdPolicy();
                    // Ad row uses view order 1 and takes its checked state from the server policy.
                    adInformationItems.add(new NXPAdInformationItem(1, adPushTitleString, adPolicy.isEnabled()));
                    // Night row exists only for the Korea locale; a missing night policy shows it
                    // unchecked.
                    if(localeManager.getCountry() == NXLocale.COUNTRY.Korea) {
                        NXPPushPolicy nightPolicy = pushPolicies.getNightPolicy();
                        boolean checkState = (nightPolicy != null && nightPolicy.isEnabled());
                        adInformationItems.add(new NXPAdInformationItem(2, nightPushTitleString, checkState));
                    }
                    // With ad push off the night row is disabled and unchecked, keeping the night
                    // switch dependent on the ad switch.
                    if (!adPolicy.isEnabled()) {
                        setEnabledNightPushPolicy(false);
                    }
                    // Runs after the push rows are in place, so the final sort covers every row
                    // added so far.
                    displayPhoneNumberCollectionStatus();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while a request is in flight, so the result listener is not
        // called mid-request.
        if(isShowingProgressDialog()) {
            return;
        }

        // Closing reports error code 0 tagged ShowPushMenu, whatever switches were changed.
        NXToyResult result = new NXToyResult(0, "", "", NXToyRequestTag.ShowPushMenu.getValue());
        if(resultListener != null) {
            resultListener.onResult(result);
        }
        super.onBackPressed();
    }

    /**
     * Changes only the row with view order 2; the night value in pushPolicies is left as is.
     * Enabling makes the switch usable again without re-checking it. Does nothing when there is no
     * night row, as outside Korea.
     */
    private void setEnabledNightPushPolicy(boolean enabled) {
        for(NXPAdInformationItem item : adInformationItems) {
            if(item.getAdInformationViewOrder() != 2)
                continue;
            item.setEnabled(enabled);
            if(!enabled)
                item.setChecked(false);
            adInformationListAdapter.notifyDataSetChanged();
            break;
        }
    }

    /**
     * Applies the ad switch by flipping the policy first and then sending it with
     * NXPPush.setPolicy. The listener either reverts the policy and the switch on failure, or on
     * success shows a dated confirmation and enables or disables the night row to match.
     */
    private void onClickAdPushButton(final NXPAdInformationItem adInformationItem) {
        NPListener pushListener = new NPListener() {
            @Override
            public void onResult(NXToyResult nxToyResult) {
                dismissProgressDialog();
                ToyLog.d("agree push result : " +nxToyResult.toString());
                if(nxToyResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    String resultMsg = localeManager.getString(R.string.npres_push_sms_error);
                    showAlertDialog(resultMsg, null, null);
                    // Undo the flip made before the request and turn the switch back, so the
                    // policy and the screen agree again.
                    pushPolicies.getAdPolicy().setEnabled(!pushPolicies.getAdPolicy().isEnabled());
                    adInformationListAdapter.toggleSwitch(adInformationItem);
                }
                else {
                    NXPPushPolicy adPush = pushPolicies.getAdPolicy();
                    // Message is chosen from the new state, e.g. enabled true gives the on text,
                    // whose date placeholder is filled next.
                    String resultMsg = adPush.isEnabled()? getStringResource(R.string.npres_push_receive_on) : getStringResource(R.string.npres_push_receive_off);
                    setEnabledNightPushPolicy(adPush.isEnabled());
                    resultMsg = makeFormattedMesssage(resultMsg);
                    showAlertDialog(resultMsg, null, null);
                }

            }
        };
        showProgressDialog();
        // The flip comes before sending because setPolicy sends the whole policies object, which
        // must already hold the new value.
        pushPolicies.getAdPolicy().setEnabled(!pushPolicies.getAdPolicy().isEnabled());
        NXPPush.setPolicy(getActivity(), pushPolicies, pushListener);
    }

    /**
     * Phone-number switch. Without recorded consent (NONE or DISAGREE) the consent dialog runs
     * first. Otherwise the permission and number are checked, then a validation call sends delete
     * when collection is on or put when it is off. Results are reported to
     * phoneNumberCollectionListener, which flips the flag on success or turns the switch back on
     * failure.
     */
    private void onClickSmsButton(NXPAdInformationItem item) {
        final NPListener phoneNumberCollectionListener = makePhoneNumberCollectionListener(item);
        if(privacyConsignedStatus == CODE_PERSONAL_INFO_CONSIGNMENT_NONE || privacyConsignedStatus == CODE_PERSONAL_INFO_CONSIGNMENT_DISAGREE) {
            showPersonalInformationConsignmentDialog(phoneNumberCollectionListener);
        }
        else {
            NPListener permissionCheckListener = new NPListener() {
                @Override
                public void onResult(NXToyResult result) {
                    if(result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                        if(isEnabledPhoneNumberCollection) {
                            validatePhoneNumberCollectionPolicy(CODE_VALIDATE_POLICY_DATA_METHOD_DELETE, phoneNumberCollectionListener);
                        } else {
                            validatePhoneNumberCollectionPolicy(CODE_VALIDATE_POLICY_DATA_METHOD_PUT, phoneNumberCollectionListener);
                        }
                    }
                    else {
                        phoneNumberCollectionListener.onResult(result);
                    }
                }
            };

            // Permission plus a readable number count as granted, so a success result is fed
            // straight in without asking.
            if (hasPermissionReadPhoneState()) {
                permissionCheckListener.onResult(new NXToyResult(NXToyErrorCode.SUCCESS.getCode(), "", ""));
            }
            else {
                // Otherwise the confirmation dialog and permission request run first, with
                // permissionCheckListener as their callback.
                showPhoneNumberCollectionConfirmDialog(permissionCheckListener);
            }
        }
    }

    /**
     * Same flip-before-send and revert-on-failure handling as the ad switch, applied to the night
     * policy.
     */
    private void onClickNightPushButton(final NXPAdInformationItem adInformationItem) {
        NPListener nightPushListener = new NPListener() {
            @Override
            public void onResult(NXToyResult nxToyResult) {
                dismissProgressDialog();
                ToyLog.d("agree night push result : " +nxToyResult.toString());
                if(nxToyResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    String resultMsg = localeManager.getString(R.string.npres_push_sms_error);
                    showAlertDialog(resultMsg, null, null);
                    pushPolicies.getNightPolicy().setEnabled(!pushPolicies.getNightPolicy().isEnabled());
                    adInformationListAdapter.toggleSwitch(adInformationItem);
                }
                else {
                    String resultMsg = pushPolicies.getNightPolicy().isEnabled()? getStringResource(R.string.npres_night_push_receive_on) : getStringResource(R.string.npres_night_push_receive_off);
                    resultMsg = makeFormattedMesssage(resultMsg);
                    showAlertDialog(resultMsg, null, null);
                }

            }
        };
        // Without a night policy from the server there is nothing to send, so the switch is turned
        // back and an error is shown.
        if (pushPolicies.getNightPolicy() == null) {
            showAlertDialog(localeManager.getString(R.string.npres_push_sms_error), null, null);
            adInformationListAdapter.toggleSwitch(adInformationItem);
            return;
        }
        showProgressDialog();
        pushPolicies.getNightPolicy().setEnabled(!pushPolicies.getNightPolicy().isEnabled());
        NXPPush.setPolicy(getActivity(), pushPolicies, nightPushListener);
    }

    /**
     * onBackPressed skips the result call when no listener was set.
     */
    public void setResultListener(NPListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Decides whether to add the phone-number row (view order 3) and with what state, then sorts.
     * Empty SIM codes or a non-Korea locale end early with no row. Otherwise the terms policies
     * are searched for the collection policy, whose agree flag picks the branch. No consent or
     * disagreement adds an unchecked row, agreement asks the server for the current state, and no
     * matching policy adds nothing.
     */
    private void displayPhoneNumberCollectionStatus() {
        // No SIM operator information
        String mnc = NXTelephonyUtil.getMnc(getActivity().getApplicationContext());
        String mcc = NXTelephonyUtil.getMcc(getActivity().getApplicationContext());
        // Ends early only when both codes are empty; either one is enough to continue.
        if (NXStringUtil.isNull(mnc) && NXStringUtil.isNull(mcc)) {
            sortList();
            return;
        }

        // Except Korea
        if (localeManager.getCountry() != NXLocale.COUNTRY.Korea) {
            sortList();
            return;
        }
        showProgressDialog();
        account.getPolicy("terms", new NPListener() {
            @Override
            public void onResult(NXToyResult nxToyResult) {
                dismissProgressDialog();
                if(nxToyResult.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                    List<NXToyPolicy> policies = ((NXToyPolicyResult)nxToyResult).result.policy;
                    // The loop stops at the first policy with the collection code and reads only
                    // its first term.
                    if(policies != null && policies.size() != 0) {
                        for(NXToyPolicy policy : policies) {
                            if(policy.code == CODE_POLICY_KOREA_COLLECTION_PHONE_NUMBER) {
                                personalInfoConsignmentId = policy.terms.get(0).termID;
                                personalInfoConsignmentTitle = policy.terms.get(0).title;
                                privacyConsignedStatus = policy.isTermsAgree;
                                break;
                            }
                        }
                    }
                }

                // A failed request or no matching policy leaves privacyConsignedStatus at -1,
                // which falls to the last branch and shows no row.
                if (privacyConsignedStatus == CODE_PERSONAL_INFO_CONSIGNMENT_NONE || privacyConsignedStatus == CODE_PERSONAL_INFO_CONSIGNMENT_DISAGREE) {

                    adInformationItems.add(new NXPAdInformationItem(3, phoneNumberCollectionTitleString, false));
                    sortList();
                } else if (privacyConsignedStatus == CODE_PERSONAL_INFO_CONSIGNMENT_AGREE) {

                    final NPListener validatePolicyListener = new NPListener() {
                        @Override
                        public void onResult(NXToyResult nxToyResult) {
                            ToyLog.d("get collection phone number Policy result : " + nxToyResult.toString());

                            NXToyValidatePolicyResult result = (NXToyValidatePolicyResult)nxToyResult;
                            if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                                // Result codes other than these two keep the previous flag, which
                                // starts false.
                                int code = result.result.code;
                                if (code == CODE_POLICY_NONE_TARGET_USER) {
                                    isEnabledPhoneNumberCollection = true;
                                } else if (code == CODE_POLICY_KOREA_COLLECTION_PHONE_NUMBER) {
                                    isEnabledPhoneNumberCollection = false;
                                }

                                adInformationItems.add(new NXPAdInformationItem(3, phoneNumberCollectionTitleString, isEnabledPhoneNumberCollection));
                                sortList();
                            } else {
                                // An auth crash error is passed to resultListener and closes the
                                // dialog; other failures only show a toast and add no row.
                                if(account.isAuthCrashError(result.errorCode)) {
                                    resultListener.onResult(result);
                                    dismiss();
                                }else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            NXToastUtil.show(getActivity(), localeManager.getString(R.string.npres_push_sms_error), Toast.LENGTH_SHORT);
                                        }
                                    });
                                }
                            }
                        }
                    };

                    // Reading the state sends the device number, so permission is requested first
                    // when it is missing; a refusal shows the row unchecked.
                    if (hasPermissionReadPhoneState()) {
                        validatePhoneNumberCollectionPolicy(CODE_VALIDATE_POLICY_DATA_METHOD_GET, validatePolicyListener);
                    } else {
                        grantPhoneNumberPermission(new NPListener() {
                            @Override
                            public void onResult(NXToyResult result) {
                                if(result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                                    validatePhoneNumberCollectionPolicy(CODE_VALIDATE_POLICY_DATA_METHOD_GET, validatePolicyListener);
                                }
                                else {
                                    adInformationItems.add(new NXPAdInformationItem(3, phoneNumberCollectionTitleString, false));
                                    sortList();
                                }
                            }
                        });
                    }
                } else {
                    sortList();
                }
            }
        });
    }

    /**
     * Records consent with a put request carrying an empty phone and the current
     * privacyConsignedStatus, so it must run after that field is set. The result is forwarded
     * unchanged.
     */
    private void setPersonalInformationConsignmentStatus(final NPListener listener) {
        Map<String, Object> requestData = new HashMap<>();
        requestData.put("phone", "");
        requestData.put("method", CODE_VALIDATE_POLICY_DATA_METHOD_PUT);
        requestData.put("isTermsAgree", privacyConsignedStatus);

        account.validatePolicy(CODE_POLICY_KOREA_COLLECTION_PHONE_NUMBER, requestData, new NPListener() {
            @Override
            public void onResult(NXToyResult nxToyResult) {
                listener.onResult(nxToyResult);
            }
        });
    }

    /**
     * Shows the consent terms. Declining stores DISAGREE and reports error -1 with empty text.
     * Agreeing stores AGREE, records it on the server and, if that succeeds, continues to the
     * phone permission confirmation.
     */
    private void showPersonalInformationConsignmentDialog(final NPListener listener) {

        termsManager.showPersonalInformationConsignment(getActivity(), personalInfoConsignmentTitle, personalInfoConsignmentId, new NPListener() {
            @Override
            public void onResult(NXToyResult nxToyResult) {
                nxToyResult.errorText = "";
                if(nxToyResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    // The stored status stays, so the next tap on the phone row shows the consent
                    // dialog again.
                    privacyConsignedStatus = CODE_PERSONAL_INFO_CONSIGNMENT_DISAGREE;
                    listener.onResult(new NXToyResult(-1, "", ""));
                }
                else {
                    privacyConsignedStatus = CODE_PERSONAL_INFO_CONSIGNMENT_AGREE;
                    setPersonalInformationConsignmentStatus(new NPListener() {
                        @Override
                        public void onResult(NXToyResult result) {
                            if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                                showPhoneNumberCollectionConfirmDialog(listener);
                            } else {
                                listener.onResult(result);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The confirmation dialog's own result is not inspected; permission is requested whenever it
     * calls back, and only a granted permission with a readable number leads to a put validation.
     */
    private void showPhoneNumberCollectionConfirmDialog(final NPListener listener) {
        NXPPolicyManager.getInstance().showPhonePermissionConfirmationDialog(getActivity(), new NPListener() {
            @Override
            public void onResult(NXToyResult result) {
                grantPhoneNumberPermission(new NPListener() {
                    @Override
                    public void onResult(NXToyResult result) {
                        if(result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                            validatePhoneNumberCollectionPolicy(CODE_VALIDATE_POLICY_DATA_METHOD_PUT, listener);
                        }
                        else {
                            listener.onResult(result);
                            ToyLog.d("Disagree collection phone number or not found phone number.");
                        }
                    }
                });
            }
        });
    }

    /**
     * Requests READ_PHONE_STATE and turns the outcome into an NXToyResult. Success carries the
     * phone number, and a granted permission with no readable number gives
     * FAILED_GET_PHONE_NUMBER. A refusal shows a permission alert whose click reports
     * PERMISSION_DENIED. A null listener is skipped.
     */
    private void grantPhoneNumberPermission(final NPListener listener) {

        runtimePermissionManager.requestPermissionsWithoutExplanation(
                getActivity(),
                new String[]{Manifest.permission.READ_PHONE_STATE},
                10001,
                new NXRuntimePermissionListener() {

                    @Override
                    public void onResult(int requestCode, String[] permissions, int[] grantResults) {

                        // An empty grantResults array is treated the same as a refusal.
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            final String phoneNumber = NXTelephonyUtil.getPhoneNumber(getActivity());

                            if (NXStringUtil.isNotNull(phoneNumber)) {
                                NXToyPhoneNumberResult result = new NXToyPhoneNumberResult(0, "success", "");
                                result.result.phoneNumber = phoneNumber;

                                if (listener != null) {
                                    listener.onResult(result);
                                }
                            } else {
                                ToyLog.d("Not found phone number");
                                if (listener != null) {
                                    listener.onResult(new NXToyPhoneNumberResult(NXToyErrorCode.FAILED_GET_PHONE_NUMBER.getCode(), "Not found phone number", ""));
                                }
                            }

                        } else {
                            runtimePermissionManager.showPermissionAlert(getActivity(), localeManager.getString(R.string.npres_runtime_permission_message_after), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NXToyResult result = new NXToyResult();
                                    result.errorCode = NXToyErrorCode.PERMISSION_DENIED.getCode();
                                    result.errorText = localeManager.getString(R.string.npres_runtime_permission_denied_msg);
                                    result.errorDetail = localeManager.getString(R.string.npres_runtime_permission_denied_msg);

                                    ToyLog.d(result.toString());
                                    if (listener != null) {
                                        listener.onResult(result);
                                    }
                                }
                            });
                        }
                    }
                }
        );
    }

    /**
     * Permission alone is not enough; the number must also be readable, because the validation
     * request sends it.
     */
    private boolean hasPermissionReadPhoneState(){
        boolean hasPermission = runtimePermissionManager.checkGrantedPermission(getActivity(), Manifest.permission.READ_PHONE_STATE);
        return hasPermission && NXStringUtil.isNotNull(NXTelephonyUtil.getPhoneNumber(getActivity()));
    }

    /**
     * The phone number is read again at call time rather than taken from the permission result.
     */
    private void validatePhoneNumberCollectionPolicy(String method, NPListener listener) {

        HashMap<String, Object> requestData = new HashMap<>();
        requestData.put("phone", NXTelephonyUtil.getPhoneNumber(getActivity()));
        requestData.put("method", method);

        account.validatePolicy(CODE_POLICY_KOREA_COLLECTION_PHONE_NUMBER, requestData, listener);
    }

    /**
     * Orders rows by view order, so ad, night and phone rows show as 1, 2, 3 whatever order the
     * callbacks added them in; subtraction cannot overflow for these small values. Also refreshes
     * the adapter.
     */
    private void sortList() {
        Collections.sort(adInformationItems, new Comparator<NXPAdInformationItem>() {
            @Override
            public int compare(NXPAdInformationItem o1, NXPAdInformationItem o2) {
                return o1.getAdInformationViewOrder() - o2.getAdInformationViewOrder();
            }
        });
        adInformationListAdapter.notifyDataSetChanged();
    }

    private String getStringResource(int resID) {
        return localeManager.getStringEx(resID, "");
    }

    /**
     * Replaces every {%DATE} in the message with the current date as yyyy-MM-dd; text without the
     * placeholder comes back unchanged.
     */
    private String makeFormattedMesssage(String msgFormat) {
        String currentDate = NXDateUtil.getCurrentTimeFormat("yyyy-MM-dd");
        return msgFormat.replace("{%DATE}", currentDate);
    }

    /**
     * Builds the alert on the UI thread so it can be called from request callbacks; nothing is
     * shown once the dialog has no activity. Cancelling runs onCancelListener, or the click
     * listener with a null view when no cancel listener is given.
     */
    private void showAlertDialog(final String resultMsg, final View.OnClickListener onClickListener, final DialogInterface.OnCancelListener onCancelListener) {

        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new NXPAlertDialog.Builder(getActivity())
                            .setMessage(resultMsg)
                            .setPositiveButton(getStringResource(R.string.confirm), new NXClickListener() {
                                @Override
                                protected void onSwallowClick(View v) {
                                    if (onClickListener != null) {
                                        onClickListener.onClick(v);
                                    }
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    if (onCancelListener != null) {
                                        onCancelListener.onCancel(dialog);
                                    } else {
                                        if (onClickListener != null) {
                                            onClickListener.onClick(null);
                                        }
                                    }
                                }
                            })
                            .create()
                            .show();
                }
            });
        }
    }

    /**
     * Posts the toast to the UI thread so request callbacks can use it.
     */
    private void showToast(final String message, final int showTime) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NXToastUtil.show(getActivity(), message, showTime);
            }
        });
    }

    /**
     * Shared completion for the phone-number paths. Failure toasts the error text and turns the
     * switch back. Success picks the message from the old state (on before gives the off text),
     * then flips isEnabledPhoneNumberCollection so the next tap sends the opposite method.
     */
    private NPListener makePhoneNumberCollectionListener(final NXPAdInformationItem adInformationItem) {
        return new NPListener() {
            @Override
            public void onResult(NXToyResult nxToyResult) {

                ToyLog.d("validate policy result : " + nxToyResult.toString());

                String resultMsg;
                if (nxToyResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    showToast(nxToyResult.errorText, Toast.LENGTH_SHORT);
                    adInformationListAdapter.toggleSwitch(adInformationItem);

                } else {
                    resultMsg = isEnabledPhoneNumberCollection ? getStringResource(R.string.npres_phone_collect_off) : getStringResource(R.string.npres_phone_collect_on);
                    isEnabledPhoneNumberCollection = !isEnabledPhoneNumberCollection;
                    resultMsg = makeFormattedMesssage(resultMsg);
                    showAlertDialog(resultMsg, null, null);
                }
            }
        };
    }

    /**
     * Switch callback: ignores taps where the switch already matches the item, otherwise stores
     * the new state on the item, dispatches by view order and disables the switch for 600 ms to
     * absorb repeated taps.
     */
    @Override
    public void onClickItem(final CompoundButton swallowButton, final NXPAdInformationItem item) {
        if(swallowButton.isChecked() == item.isChecked()) {
            return;
        }

        swallowButton.setEnabled(false);
        // Item state moves ahead of the request; the failure paths call toggleSwitch on this item.
        item.setChecked(!item.isChecked());

        switch (item.getAdInformationViewOrder()) {
            case 1:
                onClickAdPushButton(item);
                break;
            case 2:
                onClickNightPushButton(item);
                break;
            case 3:
                onClickSmsButton(item);
                break;
            default:
                break;
        }

        // Re-enabled on the main looper after 600 ms, whether or not the request has finished.
        getMainLooperHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swallowButton.setEnabled(true);
            }
        }, 600L);
    }
}
