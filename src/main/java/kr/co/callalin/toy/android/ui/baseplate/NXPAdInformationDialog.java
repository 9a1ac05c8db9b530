/*
 * Shows a settings list of up to four consent switches (ad push, night push, phone-number
 * collection and email collection) and keeps each one in step with the server. The dialog is built
 * with its options in the arguments. createView fills in the labels and binds an empty item list
 * to the adapter. activityCreated then loads the push settings, and only after that the policy
 * list, which fills and sorts the items. A tap reaches onClickItem, which flips the item at once
 * and sends it to a handler chosen by view order. Each handler sends a request and undoes the flip
 * through the adapter if the request fails. The handlers share pushPolicies, the four NXPPolicy
 * fields and the progress dialog, which also acts as a busy flag.
 */
package kr.co.callalin.toy.android.ui.baseplate;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.session.model.NXToySession;
import com.callalin.core.session.model.NXToyTerm;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXDateUtil;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core.util.NXToastUtil;
import com.callalin.npaccount.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kr.co.callalin.mdev.android.permission.NXRuntimePermissionManager;
import kr.co.callalin.mdev.android.util.NXTelephonyUtil;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.result.NXToyEmailPolicyResult;
import kr.co.callalin.npaccount.auth.result.NXToyGetPolicyListResult;
import kr.co.callalin.npaccount.auth.result.NXToyGetPushPolicyResult;
import kr.co.callalin.npaccount.auth.result.NXToyPhoneNumberPolicyResult;
import kr.co.callalin.npaccount.auth.result.NXToyPhoneNumberResult;
import kr.co.callalin.npaccount.auth.result.model.NXPPolicy;
import kr.co.callalin.npaccount.policy.NXPPolicyManager;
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
 * Dialog fragment that is also the adapter's item click listener, so every switch tap on the list
 * arrives in onClickItem.
 */
public class NXPAdInformationDialog extends NPDialogBase implements NXPAdInformationListAdapter.ItemClickListener {

    /**
     * Tag string, public so that callers can refer to this dialog by it.
     */
    public static final String TAG = "NXPAdInformationDialog";

    /**
     * Bundle key for the NXPPushMenuOption parcelable; createView reads it back with the same key.
     */
    public static final String KEY_OPTIONS = "nxp_push_option";

    /**
     * Factory that puts the theme and the menu options into the arguments bundle rather than
     * passing them to a constructor. Arguments stored this way are kept by the framework when the
     * fragment is recreated.
     */
    public static NXPAdInformationDialog newInstance(Activity activity, NXPPushMenuOption options) {
        NXPAdInformationDialog dialog = new NXPAdInformationDialog();

        Bundle bundle = new Bundle();
        bundle.putInt("android:theme", getToyDefaultTheme(activity));
        bundle.putParcelable(KEY_OPTIONS, options);
        dialog.setArguments(bundle);

        return dialog;
    }

    /**
     * Singleton managers assigned in activityCreated; the click handlers assume both are already
     * set.
     */
    private NXPTermsManager termsManager;
    private NXPPolicyManager policyManager;
    /**
     * Server policies taken from the policy list by type (1 phone, 2 email, 4 ad push, 5 night
     * push). Each one stays null when the server sends no policy of that type.
     */
    private NXPPolicy emailPolicy;
    private NXPPolicy phoneNumberPolicy;
    private NXPPolicy adPushPolicy;
    private NXPPolicy nightPushPolicy;
    /**
     * Optional callback that onBackPressed notifies when the dialog closes; it may stay null.
     */
    private NPListener resultListener;
    private String title;
    /**
     * Row labels from the menu options, each replaced by a localized default in createView when
     * the option leaves it unset.
     */
    private String adPushTitleString;
    private String nightPushTitleString;
    private String phoneNumberCollectionTitleString;
    private String emailCollectionTitleString;

    /**
     * The same list object is handed to the adapter. Adding to it or sorting it shows up on screen
     * only after notifyDataSetChanged.
     */
    private List<NXPAdInformationItem> adInformationItems;
    private NXPAdInformationListAdapter adInformationListAdapter;

    private NXToyLocaleManager localeManager;
    /**
     * Server push settings loaded in activityCreated. displayedAdInformationPolicies and both push
     * handlers read it and assume it is already loaded.
     */
    private NXPPushPolicies pushPolicies;

    @Override
    public View createView() {
        // Inflates a fresh list view with no parent; the base class is expected to host the
        // returned view.
        NXPSimpleListView list = (NXPSimpleListView) View.inflate(getActivity(), R.layout.nxp_simple_list_view, null);
        NXPPushMenuOption options = getArguments().getParcelable(KEY_OPTIONS);
        title = options.getTitle();
        adPushTitleString = options.getPushLabelName();
        nightPushTitleString = options.getNightPushLabelName();
        phoneNumberCollectionTitleString = options.getSmsLabelName();
        emailCollectionTitleString = options.getEmailLabelName();
        localeManager = NXToyLocaleManager.getInstance(applicationContext);
        // Each label falls back to its localized default separately, so the options may set any
        // subset of the four labels.
        if (NXStringUtil.isNull(adPushTitleString)) {
            adPushTitleString = localeManager.getString(R.string.npres_push_receive_on_off_setting_title);
        }

        if (NXStringUtil.isNull(nightPushTitleString)) {
            nightPushTitleString = localeManager.getString(R.string.npres_night_push_receive_on_off_setting_title);
        }

        if (NXStringUtil.isNull(phoneNumberCollectionTitleString)) {
            phoneNumberCollectionTitleString = localeManager.getString(R.string.npres_phone_collect_on_off_setting_title);
        }

        if (NXStringUtil.isNull(emailCollectionTitleString)) {
            emailCollectionTitleString = localeManager.getString(R.string.npres_email_receive_on_off_setting_title);
        }

        list.setTitle(title);
        // The close button goes through onBackPressed, so it obeys the same progress-dialog guard
        // and result callback as the back key.
        list.setOnCloseButtonClickListener(new NXClickListener() {
            @Override
            protected void onSwallowClick(View view) {
                onBackPressed();
            }
        });
        // The list starts empty and gets rows only after both server requests in activityCreated
        // and displayedAdInformationPolicies succeed.
        adInformationItems = new ArrayList<>();
        adInformationListAdapter = new NXPAdInformationListAdapter(getActivity(), adInformationItems);
        adInformationListAdapter.setOnItemClickListener(this);
        list.setListAdapter(adInformationListAdapter);
        return list;
    }

    @Override
    protected void activityCreated() {
        // Runs after the view exists, so the request callbacks can fill the adapter built in
        // createView.
        termsManager = NXPTermsManager.getInstance();
        policyManager = NXPPolicyManager.getInstance();

        // The progress dialog also blocks back presses while this request is pending, because
        // onBackPressed ignores the key while it is showing.
        showProgressDialog();
        policyManager.getPushPolicy(getActivity(), new NPListener() {
            @Override
            public void onResult(NXToyResult result) {
                dismissProgressDialog();
                // Any non-success code shows a generic failure message, and confirming it closes
                // the dialog, since no row can be built without the push settings.
                if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    String errorString = localeManager.getString(R.string.npres_request_failed);
                    showAlertDialog(errorString, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    }, null);
                } else {
                    NXToyGetPushPolicyResult getPushResult = (NXToyGetPushPolicyResult) result;
                    // pushPolicies must be set before the policy list is loaded, because the ad
                    // and night push rows take their switch state from it.
                    pushPolicies = getPushResult.result.policies;
                    displayedAdInformationPolicies();
                }
            }
        });
    }

    /**
     * Back presses are ignored while a request is in flight. Otherwise the callback reports code 0
     * with the ShowPushMenu tag before the dialog closes.
     */
    @Override
    public void onBackPressed() {
        if (isShowingProgressDialog() == false) {
            if (resultListener != null) {
                resultListener.onResult(new NXToyResult(0, "", "", NXToyRequestTag.ShowPushMenu.getValue()));
            }
            super.onBackPressed();
        }
    }

    public void setResultListener(NPListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Builds the rows from the policy list. Each row's view order sets both its place on screen
     * and its handler in onClickItem.
     */
    private void displayedAdInformationPolicies() {
        final Activity activity = getActivity();
        // The fragment may already be detached when the push-settings callback runs; in that case
        // no request is sent and the list stays empty.
        if (activity == null) {
            ToyLog.d("In displayedAdInformationPolicies, activity is null");
            return;
        }

        showProgressDialog();
        policyManager.getPolicyListV2(activity, new NPListener() {
            @Override
            public void onResult(NXToyResult result) {
                dismissProgressDialog();

                if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    // Unlike the first request, this failure shows the server's own error text,
                    // and confirming it closes the dialog.
                    showAlertDialog(result.errorText, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    }, null);
                } else {
                    NXToyGetPolicyListResult getPolicyListResult = (NXToyGetPolicyListResult) result;
                    List<NXPPolicy> policyList = getPolicyListResult.result.policyList;
                    // With no policies at all, only the ad push row is shown, with its state taken
                    // from pushPolicies. A single row needs no sorting, and the night push rule
                    // below does not apply.
                    if (policyList == null || policyList.isEmpty()) {
                        ToyLog.d("policyList is empty.  policyList:" + policyList);
                        // Push state is turned into the same code the policies use, 1 for enabled
                        // and 2 for disabled, so checkPolicyStatus can read both kinds of source.
                        boolean switchStatus = checkPolicyStatus(pushPolicies.getAdPolicy().isEnabled() ? 1 : 2);
                        adInformationItems.add(new NXPAdInformationItem(1, adPushTitleString, switchStatus));
                        adInformationListAdapter.notifyDataSetChanged();
                        return;
                    }

                    // policy type -> item view order: 1 phone -> 3, 2 email -> 4, 4 ad push -> 1, 5 night push -> 2
                    for (NXPPolicy policy : policyList) {
                        int type = policy.getType();
                        int status = policy.getStatus();
                        // Policy types other than 1, 2, 4 and 5 are skipped and get no row.
                        if (type == 1) {
                            phoneNumberPolicy = policy;
                            boolean switchStatus = checkPolicyStatus(status);
                            adInformationItems.add(new NXPAdInformationItem(3, phoneNumberCollectionTitleString, switchStatus));
                        } else if (type == 2) {
                            emailPolicy = policy;
                            boolean switchStatus = checkPolicyStatus(status);
                            adInformationItems.add(new NXPAdInformationItem(4, emailCollectionTitleString, switchStatus));
                        } else if (type == 4) {
                            // For the two push types, the server's push settings replace the
                            // status carried in the policy list. The stored policy then reflects
                            // what is actually enabled.
                            adPushPolicy = policy;
                            int pushStatus = pushPolicies.getAdPolicy().isEnabled() ? 1 : 2;
                            adPushPolicy.setStatus(pushStatus);
                            boolean switchStatus = checkPolicyStatus(adPushPolicy.getStatus());
                            adInformationItems.add(new NXPAdInformationItem(1, adPushTitleString, switchStatus));
                        } else if (type == 5) {
                            nightPushPolicy = policy;
                            int pushStatus = pushPolicies.getNightPolicy().isEnabled() ? 1 : 2;
                            nightPushPolicy.setStatus(pushStatus);
                            boolean switchStatus = checkPolicyStatus(nightPushPolicy.getStatus());
                            adInformationItems.add(new NXPAdInformationItem(2, nightPushTitleString, switchStatus));
                        }
                    }
                    // The ad push row is added even when the server sent no type 4 policy. In that
                    // case onClickAdPushButton skips the terms step because adPushPolicy stays
                    // null.
                    if (adPushPolicy == null) {
                        boolean switchStatus = checkPolicyStatus(pushPolicies.getAdPolicy().isEnabled() ? 1 : 2);
                        adInformationItems.add(new NXPAdInformationItem(1, adPushTitleString, switchStatus));
                    }

                    // Night push depends on ad push: when ad push is off, the night row is greyed
                    // out and unchecked. Nothing happens if there is no night row.
                    if (pushPolicies.getAdPolicy().isEnabled() == false) {
                        setEnabledNightPushPolicy(false);
                    }
                    // Rows were added in server order. For example, types 2, 5, 1 with no type 4
                    // give view orders 4, 2, 3, then 1 is appended, and sorting shows them as 1,
                    // 2, 3, 4.
                    sortList();
                }
            }
        });
    }

    /**
     * Only status 1 counts as on; 2, 0 or any other value shows the switch off.
     */
    private boolean checkPolicyStatus(int status) {
        return status == 1;
    }

    private void sortList() {
        Collections.sort(adInformationItems, new Comparator<NXPAdInformationItem>() {
            @Override
            public int compare(NXPAdInformationItem firstAdInformation, NXPAdInformationItem secondAdInformation) {
                // Subtracting the view orders is safe here because they are only 1 to 4, so the
                // difference cannot overflow.
                return firstAdInformation.getAdInformationViewOrder() - secondAdInformation.getAdInformationViewOrder();
            }
        });
        adInformationListAdapter.notifyDataSetChanged();
    }

    /**
     * Handles the ad push switch. The item is already flipped when this runs, so failure paths
     * hand it to toggleSwitch to undo that.
     */
    private void onClickAdPushButton(final NXPAdInformationItem adInformationItem) {

        // If the ad push policy's terms are not yet agreed in the login terms, they are marked
        // agreed and submitted with no callback. The push change below does not wait for that
        // submission.
        if (adPushPolicy != null) {
            List<NXToyTerm> loginTermsList = termsManager.getLoginTermsList();
            if (policyManager.getPolicyStatus(loginTermsList, adPushPolicy) != 1) {
                loginTermsList = termsManager.changeTermsAgreementStatus(loginTermsList, adPushPolicy.getTermsList());
                termsManager.agreeTermsWithoutUpdateToyToken(loginTermsList, null);
            }
        }

        // The push settings are saved as JSON before they are changed, so a failed request can
        // restore the whole object as it was.
        final String prevPushPoliciesJsonStr = pushPolicies.toString();
        NXPPushPolicy adPolicy = pushPolicies.getAdPolicy();
        // Without an ad push entry in the push settings there is nothing to send, so the switch is
        // reverted at once.
        if (adPolicy == null) {
            ToyLog.d("ad push Policy is null!!");
            adInformationListAdapter.toggleSwitch(adInformationItem);
        } else {
            showProgressDialog();
            // The new state is the opposite of the current server-side flag, not the switch
            // position; onClickItem made sure the two differ.
            pushPolicies.setEnableAdPolicy(adPolicy.isEnabled() ? false : true);
            policyManager.setPushPolicy(getActivity(), pushPolicies, new NPListener() {
                @Override
                public void onResult(NXToyResult result) {
                    dismissProgressDialog();
                    ToyLog.d("agree push result : " + result.toString());
                    if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                        // On failure the restored copy replaces pushPolicies with a new object.
                        // Any earlier references to the old object are not updated.
                        pushPolicies = NXJsonUtil.fromObject(prevPushPoliciesJsonStr, NXPPushPolicies.class);
                        showAlertDialog(localeManager.getString(R.string.npres_push_sms_error), null, null);
                        adInformationListAdapter.toggleSwitch(adInformationItem);
                    } else {
                        NXPPushPolicy adPushPolicyStatus = pushPolicies.getAdPolicy();
                        // On success the night row follows the new ad push state: enabled with it,
                        // or disabled and unchecked without it.
                        setEnabledNightPushPolicy(adPushPolicyStatus.isEnabled());
                        if (adPushPolicy != null) {
                            // The stored policy status is kept in step with the push flag so later
                            // terms checks see it. The dated notice is shown only if the policy
                            // asks for one in that direction.
                            adPushPolicy.setStatus(adPushPolicyStatus.isEnabled() ? 1 : 2);
                            if (adPushPolicyStatus.isEnabled() && adPushPolicy.getIsAgreeToast()) {
                                showAlertDialog(makeFormattedMessage(R.string.npres_push_receive_on), null, null);
                            } else if (adPushPolicyStatus.isEnabled() == false && adPushPolicy.getIsDisagreeToast()) {
                                showAlertDialog(makeFormattedMessage(R.string.npres_push_receive_off), null, null);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Looks for the row with view order 2 and changes only the first one found. Disabling also
     * unchecks it, while enabling leaves the check state as it was.
     */
    private void setEnabledNightPushPolicy(boolean isEnabled) {
        for (NXPAdInformationItem item : adInformationItems) {
            if (item.getAdInformationViewOrder() == 2) {
                item.setEnabled(isEnabled);
                if (isEnabled == false) {
                    item.setChecked(false);
                }
                adInformationListAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Works like the ad push handler but rolls back only the night flag. The night policy object
     * is changed in place before the request is sent.
     */
    private void onClickNightPushButton(final NXPAdInformationItem adInformationItem) {
        if (nightPushPolicy != null) {
            List<NXToyTerm> loginTermsList = termsManager.getLoginTermsList();
            if (policyManager.getPolicyStatus(loginTermsList, nightPushPolicy) != 1) {
                loginTermsList = termsManager.changeTermsAgreementStatus(loginTermsList, nightPushPolicy.getTermsList());
                termsManager.agreeTermsWithoutUpdateToyToken(loginTermsList, null);
            }
        }

        final NXPPushPolicy nxpNightPushPolicy = pushPolicies.getNightPolicy();
        if (nxpNightPushPolicy == null) {
            ToyLog.d("night push Policy is null!!");
            adInformationListAdapter.toggleSwitch(adInformationItem);
        } else {
            // The previous value is kept so a failed request can put the same object back to its
            // old state.
            final boolean prevNightPushEnabled = nxpNightPushPolicy.isEnabled();
            nxpNightPushPolicy.setEnabled(prevNightPushEnabled ? false : true);
            showProgressDialog();
            policyManager.setPushPolicy(getActivity(), pushPolicies, new NPListener() {
                @Override
                public void onResult(NXToyResult result) {
                    dismissProgressDialog();
                    ToyLog.d("agree night push result : " + result.toString());

                    if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                        pushPolicies.getNightPolicy().setEnabled(prevNightPushEnabled);
                        showAlertDialog(localeManager.getString(R.string.npres_push_sms_error), null, null);
                        adInformationListAdapter.toggleSwitch(adInformationItem);
                    } else {
                        if (nightPushPolicy != null) {
                            // nightPushPolicy is null when the server sent no type 5 policy. In
                            // that case the change is still saved, but no status update or notice
                            // follows.
                            nightPushPolicy.setStatus(nxpNightPushPolicy.isEnabled() ? 1 : 2);
                            if (nxpNightPushPolicy.isEnabled() && nightPushPolicy.getIsAgreeToast()) {
                                showAlertDialog(makeFormattedMessage(R.string.npres_night_push_receive_on), null, null);
                            } else if (nxpNightPushPolicy.isEnabled() == false && nightPushPolicy.getIsDisagreeToast()) {
                                showAlertDialog(makeFormattedMessage(R.string.npres_night_push_receive_off), null, null);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Handles the phone-number collection switch. It needs terms agreement, the phone-state
     * permission and a readable phone number, checked in that order, before it subscribes or
     * unsubscribes.
     */
    private void onClickSmsButton(final NXPAdInformationItem adInformationItem) {
        // Shared final callback for the put and delete phone requests. On success the server's
        // isSubscription value becomes the policy status, 1 meaning subscribed.
        final NPListener phoneNumberCollectionListener = new NPListener() {
            @Override
            public void onResult(NXToyResult result) {
                dismissProgressDialog();
                ToyLog.d("validate policy result : " + result.toString());

                if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    showAlertDialog(localeManager.getString(R.string.npres_push_sms_error), null, null);
                    adInformationListAdapter.toggleSwitch(adInformationItem);
                } else {
                    if (phoneNumberPolicy != null) {
                        NXToyPhoneNumberPolicyResult phonePolicyResult = (NXToyPhoneNumberPolicyResult) result;
                        phoneNumberPolicy.setStatus(phonePolicyResult.result.isSubscription);
                        boolean isChecked = phonePolicyResult.result.isSubscription == 1;
                        if (isChecked && phoneNumberPolicy.getIsAgreeToast()) {
                            showAlertDialog(makeFormattedMessage(R.string.npres_phone_collect_on), null, null);
                        } else if (isChecked == false && phoneNumberPolicy.getIsDisagreeToast()) {
                            showAlertDialog(makeFormattedMessage(R.string.npres_phone_collect_off), null, null);
                        }
                    }
                }
            }
        };

        // A status of 0 means the policy's terms cannot be used, and 2 means they still need
        // agreement; the checks below branch on these values.
        List<NXToyTerm> loginTermsList = termsManager.getLoginTermsList();
        int policyStatus = policyManager.getPolicyStatus(loginTermsList, phoneNumberPolicy);
        boolean canUsePhoneNumber = NXRuntimePermissionManager.getInstance().checkGrantedPermission(getActivity(), Manifest.permission.READ_PHONE_STATE);

        // Result of the request made after the permission prompt. Success gives a phone number,
        // which is then subscribed or unsubscribed according to the current policy status.
        final NPListener permissionListener = new NPListener() {
            @Override
            public void onResult(NXToyResult result) {
                dismissProgressDialog();
                if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    showToastWithPolicyEnabledError(localeManager.getString(R.string.npres_phone_number_not_using_msg));
                    adInformationListAdapter.toggleSwitch(adInformationItem);
                    // A failed lookup clears the has-phone-number flag stored for the current
                    // session's npsn.
                    NXToyCommonPreferenceController.getInstance().setHasPhoneNumberFlag(NXToySessionManager.getInstance().getSession().getNpsn(), false);
                } else {
                    final NXToyPhoneNumberResult phoneNumberResult = (NXToyPhoneNumberResult) result;
                    showProgressDialog();
                    // Status 1 means the number is currently collected, so this tap turns
                    // collection off; any other status turns it on.
                    if (phoneNumberPolicy.getStatus() == 1) {
                        policyManager.deletePhoneNumberPolicy(phoneNumberResult.result.phoneNumber, phoneNumberCollectionListener);
                    } else {
                        policyManager.putPhoneNumberPolicy(phoneNumberResult.result.phoneNumber, phoneNumberCollectionListener);
                    }
                }
            }
        };
        // Runs once the permission confirmation dialog finishes and then requests the phone number
        // policy. The confirmation result's own code is not checked here.
        final NPListener permissionConfirmListener = new NPListener() {
            @Override
            public void onResult(NXToyResult result) {
                showProgressDialog();
                policyManager.setPhoneNumberPolicy(getActivity(), permissionListener);
            }
        };

        if (policyStatus == 0) {
            showToastWithPolicyEnabledError(localeManager.getString(R.string.npres_policy_terms_not_using_msg));
            adInformationListAdapter.toggleSwitch(adInformationItem);
        } else if (policyStatus == 2) {
            // If a request is still in flight, a second terms dialog is not opened and the tap is
            // simply reverted.
            if (isShowingProgressDialog()) {
                adInformationListAdapter.toggleSwitch(adInformationItem);
            } else {
                showProgressDialog();
                termsManager.showTermsAgreementFromPolicyDialog(getActivity(), phoneNumberPolicy.getTermsList(), loginTermsList, new NPListener() {
                    @Override
                    public void onResult(NXToyResult result) {
                        dismissProgressDialog();
                        // A failed phone-number read after agreement gets its own message,
                        // separate from the generic request error.
                        if (result.errorCode == NXToyErrorCode.FAILED_GET_PHONE_NUMBER.getCode()) {
                            showToastWithPolicyEnabledError(localeManager.getString(R.string.npres_phone_number_not_using_msg));
                            adInformationListAdapter.toggleSwitch(adInformationItem);
                        } else if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                            showAlertDialog(localeManager.getString(R.string.npres_push_sms_error), null, null);
                            adInformationListAdapter.toggleSwitch(adInformationItem);
                        } else {
                            // Terms are now agreed, but the permission prompt is still shown
                            // before any number is sent.
                            policyManager.showPhonePermissionConfirmationDialog(getActivity(), permissionConfirmListener);
                        }
                    }
                });
            }
        } else if (canUsePhoneNumber == false) {
            policyManager.showPhonePermissionConfirmationDialog(getActivity(), permissionConfirmListener);
        } else if (NXStringUtil.isNull(NXTelephonyUtil.getPhoneNumber(getActivity()))) {
            showToastWithPolicyEnabledError(localeManager.getString(R.string.npres_phone_number_not_using_msg));
            adInformationListAdapter.toggleSwitch(adInformationItem);
        } else {
            showProgressDialog();
            if (phoneNumberPolicy.getStatus() == 1) {
                policyManager.deletePhoneNumberPolicy(NXTelephonyUtil.getPhoneNumber(getActivity()), phoneNumberCollectionListener);
            } else {
                policyManager.putPhoneNumberPolicy(NXTelephonyUtil.getPhoneNumber(getActivity()), phoneNumberCollectionListener);
            }
        }
    }

    /**
     * Handles the email collection switch. Turning it off needs no terms check, while turning it
     * on needs usable terms and a session email.
     */
    private void onClickEmailButton(final NXPAdInformationItem adInformationItem) {
        final NPListener emailCollectionListener = new NPListener() {
            @Override
            public void onResult(NXToyResult result) {
                dismissProgressDialog();
                ToyLog.d("validate policy result : " + result.toString());

                if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    showAlertDialog(localeManager.getString(R.string.npres_push_sms_error), null, null);
                    adInformationListAdapter.toggleSwitch(adInformationItem);
                } else {
                    if (emailPolicy != null) {
                        NXToyEmailPolicyResult emailPolicyResult = (NXToyEmailPolicyResult) result;
                        emailPolicy.setStatus(emailPolicyResult.result.isSubscription);
                        boolean isChecked = emailPolicyResult.result.isSubscription == 1;
                        if (isChecked && emailPolicy.getIsAgreeToast()) {
                            showAlertDialog(makeFormattedMessage(R.string.npres_email_receive_on), null, null);
                        } else if (isChecked == false && emailPolicy.getIsDisagreeToast()) {
                            showAlertDialog(makeFormattedMessage(R.string.npres_email_receive_off), null, null);
                        }
                    }
                }
            }
        };
        // Without a session, email stays an empty string, so the null-email branch below rejects
        // an attempt to turn collection on.
        NXToySession session = NXToySessionManager.getInstance().getSession();
        String email = "";
        if (session != null) {
            email = session.getEmailId();
        }
        // Status 1 means email is currently collected, so this tap unsubscribes right away using
        // the session email.
        if (emailPolicy.getStatus() == 1) {
            showProgressDialog();
            policyManager.deleteEmailPolicy(email, emailCollectionListener);
        } else {
            List<NXToyTerm> loginTermsList = termsManager.getLoginTermsList();
            int policyStatus = policyManager.getPolicyStatus(loginTermsList, emailPolicy);
            // The terms status check comes before the email check, so a policy with unusable terms
            // reports that even when no email exists.
            if (policyStatus == 0) {
                showToastWithPolicyEnabledError(localeManager.getString(R.string.npres_policy_terms_not_using_msg));
                adInformationListAdapter.toggleSwitch(adInformationItem);
            } else if (NXStringUtil.isNull(email)) {
                ToyLog.d("No email to collect.");

                showToastWithPolicyEnabledError(localeManager.getString(R.string.npres_email_can_not_activated_reception));
                adInformationListAdapter.toggleSwitch(adInformationItem);
            } else if (policyStatus == 2) {
                if (isShowingProgressDialog()) {
                    adInformationListAdapter.toggleSwitch(adInformationItem);
                } else {
                    showProgressDialog();
                    // email is reassigned above and so is not effectively final; this copy is what
                    // lets the anonymous listener capture it.
                    final String finalEmail = email;
                    termsManager.showTermsAgreementFromPolicyDialog(getActivity(), emailPolicy.getTermsList(), loginTermsList, new NPListener() {
                        @Override
                        public void onResult(NXToyResult result) {
                            dismissProgressDialog();
                            if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                                showAlertDialog(localeManager.getString(R.string.npres_push_sms_error), null, null);
                                adInformationListAdapter.toggleSwitch(adInformationItem);
                            } else {
                                showProgressDialog();
                                policyManager.putEmailPolicy(finalEmail, emailCollectionListener);
                            }
                        }
                    });
                }
            } else {
                showProgressDialog();
                policyManager.putEmailPolicy(email, emailCollectionListener);
            }
        }
    }

    /**
     * Fills the {%DATE} placeholder of a localized notice with today's date in year-month-day
     * form; any other text in the template is left as it is.
     */
    private String makeFormattedMessage(int resourceId) {
        String currentDate = NXDateUtil.getCurrentTimeFormat("yyyy-MM-dd");
        // The empty second argument is the default passed to getStringEx.
        String formatted = localeManager.getStringEx(resourceId, "");
        formatted = formatted.replace("{%DATE}", currentDate);
        return formatted;
    }

    /**
     * Skips the toast when the message is unset and posts it to the UI thread, because callers may
     * run on a request callback thread.
     */
    private void showToastWithPolicyEnabledError(final String command) {
        if (NXStringUtil.isNotNull(command)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NXToastUtil.show(getActivity(), command, Toast.LENGTH_SHORT);
                }
            });
        }
    }

    /**
     * Alert with a single confirm button. Nothing is shown if the fragment is no longer attached,
     * so every follow-up listener is skipped too.
     */
    private void showAlertDialog(final String resultMsg, final View.OnClickListener onClickListener, final DialogInterface.OnCancelListener onCancelListener) {
        final Activity activity = getActivity();
        if (activity != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new NXPAlertDialog.Builder(activity)
                            .setMessage(resultMsg)
                            .setPositiveButton(localeManager.getString(R.string.confirm), new NXClickListener() {
                                @Override
                                protected void onSwallowClick(View view) {
                                    if (onClickListener != null) {
                                        onClickListener.onClick(view);
                                    }
                                }
                            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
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
     * Entry point for every switch tap. It updates the item first and then lets the handler
     * confirm the change or revert it.
     */
    @Override
    public void onClickItem(final CompoundButton toggle, final NXPAdInformationItem item) {
        // When the widget and the item already agree there is nothing to change, so only a real
        // difference sends a request.
        if (toggle.isChecked() == item.isChecked()) {
            return;
        }

        // The toggle is disabled and the item flipped before the request, so the row shows the new
        // state while the server is asked.
        toggle.setEnabled(false);
        item.setChecked(!item.isChecked());
        // View order identifies the row: 1 ad push, 2 night push, 3 phone, 4 email. Any other
        // value sends no request.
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
            case 4:
                onClickEmailButton(item);
                break;
        }

        // The toggle is enabled again after 600 ms whether or not the request has finished, which
        // spaces out repeated taps. The progress dialog covers the time the request takes.
        getMainLooperHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toggle.setEnabled(true);
            }
        }, 600);
    }
}
