/*
 * Shows a settings dialog with switches for ad push receipt, phone number collection and email
 * collection, and sends each switch change to the policy manager. createView builds the list with
 * only the push row, based on the stored push agreement. activityCreated then fetches the policy
 * list, appends phone (type 1) and email (type 2) rows, and sorts them by view order. onClickItem
 * flips an item's checked flag and routes it to a handler chosen by view order. Each handler runs
 * asynchronous calls whose listeners dismiss the progress dialog, show an alert or toast, and
 * toggle the switch back on failure. The policy and manager fields set during loading are read
 * later by the click handlers.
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
import kr.co.callalin.npaccount.auth.result.NXToyPhoneNumberPolicyResult;
import kr.co.callalin.npaccount.auth.result.NXToyPhoneNumberResult;
import kr.co.callalin.npaccount.auth.result.model.NXPPolicy;
import kr.co.callalin.npaccount.policy.NXPPolicyManager;
import kr.co.callalin.npaccount.push.NXPPushMenuOption;
import kr.co.callalin.npaccount.terms.NXPTermsManager;
import kr.co.callalin.toy.android.ui.NPDialogBase;
import kr.co.callalin.toy.android.ui.baseplate.view.adapter.NXPAdInformationListAdapter;
import kr.co.callalin.toy.android.ui.baseplate.view.adapter.model.NXPAdInformationItem;
import kr.co.callalin.toy.android.ui.common.NXPAlertDialog;
import kr.co.callalin.toy.android.ui.common.view.NXPSimpleListView;
import kr.co.callalin.toy.listener.NPListener;

/**
 * 사용자 타겟 광고 설정 UI 다이얼로그
 */
public class NPAdInformationDialog extends NPDialogBase implements NXPAdInformationListAdapter.ItemClickListener {

    public static final String TAG = "NPAdInformationDialog";
    /**
     * Bundle key under which newInstance stores the push menu options that createView reads back.
     */
    public static final String KEY_OPTIONS = "nxp_push_option";

    /**
     * Adapter over adInformationItems. Code that changes the list then calls notifyDataSetChanged,
     * or toggleSwitch to undo a single switch, so the view follows.
     */
    private NXPAdInformationListAdapter adInformationListAdapter;
    /**
     * Rows shown in the dialog, identified by view order 1 (push), 3 (phone) and 4 (email). Built
     * in createView and extended when the policy list arrives.
     */
    private List<NXPAdInformationItem> adInformationItems;
    private NXToyLocaleManager localeManager;
    /**
     * policyManager and termsManager are assigned only in displayedAdInformationPolicies, which
     * activityCreated calls; the click handlers use them afterwards.
     */
    private NXPPolicyManager policyManager;
    private NXToyCommonPreferenceController commonPreferenceController;
    private NXPTermsManager termsManager;

    /**
     * Optional listener set through setResultListener. Only successful push changes are forwarded
     * to it; phone and email results are not.
     */
    private NPListener resultListener;

    //정책 정보
    private NXPPolicy phoneNumberPolicy;
    /**
     * Policy of type 2 from the fetched list, or null if the list had none; phoneNumberPolicy
     * above holds type 1 the same way. The success listeners write the new subscription status
     * back into these objects, so the next click chooses between delete and put from the updated
     * status.
     */
    private NXPPolicy emailPolicy;

    /**
     * Title and labels come from the push options in createView; the three item labels fall back
     * to localized defaults when missing.
     */
    private String title;
    private String adPushTitleString;
    private String emailCollectionTitleString;
    private String phoneNumberCollectionTitleString;

    /**
     * Puts the options and a theme derived from the given activity into the arguments bundle,
     * which createView reads instead of constructor fields.
     */
    public static NPAdInformationDialog newInstance(Activity activity, NXPPushMenuOption pushOptions)
    {
        NPAdInformationDialog fragment = new NPAdInformationDialog();

        Bundle args = new Bundle();
        args.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity));
        args.putParcelable(KEY_OPTIONS, pushOptions);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView()
    {
        // Inflated with the application context; the cast requires the layout's root view to be an
        // NXPSimpleListView.
        NXPSimpleListView rootView = (NXPSimpleListView) View.inflate(applicationContext, R.layout.nxp_simple_list_view, null);
        // The options are expected to have been put in by newInstance; without them this is null
        // and the getTitle call below throws.
        NXPPushMenuOption options = this.getArguments().getParcelable(KEY_OPTIONS);

        title = options.getTitle();
        adPushTitleString = options.getPushLabelName();
        phoneNumberCollectionTitleString = options.getSmsLabelName();
        emailCollectionTitleString = options.getEmailLabelName();

        localeManager = NXToyLocaleManager.getInstance(applicationContext);
        commonPreferenceController = NXToyCommonPreferenceController.getInstance();

        // Only the push row is added synchronously here; phone and email rows are added after the
        // policy fetch returns.
        adInformationItems = new ArrayList<>();

        // A label missing from the options, as judged by NXStringUtil.isNull, is replaced by the
        // localized default string.
        if(NXStringUtil.isNull(adPushTitleString)) {
            adPushTitleString = localeManager.getString(R.string.npres_push_receive_on_off_setting_title);
        }

        if(NXStringUtil.isNull(phoneNumberCollectionTitleString)) {
            phoneNumberCollectionTitleString = localeManager.getString(R.string.npres_phone_collect_on_off_setting_title);
        }

        if(NXStringUtil.isNull(emailCollectionTitleString)) {
            emailCollectionTitleString = localeManager.getString(R.string.npres_email_receive_on_off_setting_title);
        }

        // 1 : 푸시 항목
        boolean isPushAgree = commonPreferenceController.getPushAgree() == 1;
        // The push switch starts on only when the stored push agreement equals 1; any other value,
        // including 0, shows it off.
        adInformationItems.add(new NXPAdInformationItem(1, this.adPushTitleString, isPushAgree));

        rootView.setTitle(title);
        // The close button goes through onBackPressed, so it is also blocked while a progress
        // dialog is showing.
        rootView.setOnCloseButtonClickListener(new NXClickListener()
        {
            @Override
            protected void onSwallowClick(View view)
            {
                onBackPressed();
            }
        });
        // The same list object is handed to the adapter, and later adds and sorts on it are
        // followed by notifyDataSetChanged.
        adInformationListAdapter = new NXPAdInformationListAdapter(getActivity(), adInformationItems);
        // Switch changes from the adapter reach onClickItem in this dialog.
        adInformationListAdapter.setOnItemClickListener(this);
        rootView.setListAdapter(adInformationListAdapter);

        return rootView;
    }

    @Override
    protected void activityCreated()
    {
        // Policies are fetched once the view exists, because the callback appends to the adapter's
        // list and refreshes it.
        displayedAdInformationPolicies();
    }

    @Override
    public void onBackPressed()
    {
        //진행 다이얼로그가 떠 있는 상태에서 백버튼 막음
        if (!isShowingProgressDialog()) {
            // Both the close button and the error alert's confirm action arrive here, so neither
            // can close the dialog while a request is in progress.
            super.onBackPressed();
        }
    }

    /**
     * The listener receives the result of each successful push on/off change.
     */
    public void setResultListener(NPListener listener)
    {
        this.resultListener = listener;
    }

    /**
     * 앱광고 정보 수집 여부
     */
    private void displayedAdInformationPolicies()
    {
        // The managers are obtained here, so the click handlers depend on this method having run
        // first.
        policyManager = NXPPolicyManager.getInstance();
        termsManager = NXPTermsManager.getInstance();

        // Back is blocked from here until the callback dismisses the progress dialog.
        showProgressDialog();

        //policy 조회. V2.
        policyManager.getPolicyListV2(getActivity(), new NPListener()
        {
            @Override
            public void onResult(NXToyResult result)
            {
                dismissProgressDialog();

                // On failure the error text is shown and confirm closes this dialog; with no
                // cancel listener, cancelling the alert also runs the confirm action (see
                // showAlertDialog).
                if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    showAlertDialog(result.errorText, new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            onBackPressed();
                        }
                    }, null);
                } else {
                    // Assumes a successful getPolicyListV2 result is an NXToyGetPolicyListResult;
                    // any other type would throw here.
                    List<NXPPolicy> policyList = ((NXToyGetPolicyListResult) result).result.policyList;

                    if(policyList != null && !policyList.isEmpty())
                    {
                        // Types other than 1 and 2 are skipped. If two policies share a type, the
                        // later one is kept in the field, but a row is added for each.
                        for (NXPPolicy policy : policyList)
                        {
                            //타입을 확인
                            int type = policy.getType();
                            //상태값
                            int status = policy.getStatus();

                            boolean isChecked;

                            if (type == 1) {
                                //전화번호 수집
                                phoneNumberPolicy = policy;

                                // Status 1 gives a checked switch; any other status gives an
                                // unchecked one.
                                isChecked = checkPolicyStatus(status);
                                adInformationItems.add(new NXPAdInformationItem(3, phoneNumberCollectionTitleString, isChecked));
                            }
                            else if (type == 2) {
                                //이메일 수집
                                emailPolicy = policy;

                                isChecked = checkPolicyStatus(status);
                                adInformationItems.add(new NXPAdInformationItem(4, emailCollectionTitleString, isChecked));
                            }
                        }
                        // sortList also calls notifyDataSetChanged, so the new rows appear.
                        sortList();
                    }
                    else
                    {
                        ToyLog.d("policyList is empty.  policyList:" + policyList);
                        // Only the push row exists in this case, but the list is still refreshed.
                        adInformationListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
    /**
     * 동의 여부 체크
     * @param status 0 : Not Used, 1 : Used
     */
    private boolean checkPolicyStatus(int status)
    {
        // Any value other than 1, such as 0, counts as not agreed.
        return status == 1;
    }

    /**
     * {@link NXPAdInformationItem#getAdInformationViewOrder()}사용하여 리스트 재정렬
     */
    private void sortList()
    {
        // Ascending by view order, so rows read push (1), phone (3), email (4) regardless of the
        // order the policies arrived in. For example, comparing phone to email gives 3 - 4 = -1,
        // placing phone first.
        Collections.sort(adInformationItems, new Comparator<NXPAdInformationItem>()
        {
            @Override
            public int compare(NXPAdInformationItem lhs, NXPAdInformationItem rhs)
            {
                return lhs.getAdInformationViewOrder() - rhs.getAdInformationViewOrder();
            }
        });
        adInformationListAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the opposite of the stored push agreement: a stored 0 requests value 1 (on), and any
     * other value requests 2 (off). The item was already flipped in onClickItem, so the failure
     * path flips the switch back.
     */
    private void onClickAdPushButton(final NXPAdInformationItem adInformationItem)
    {
        NPListener agreePushPolicyListener = new NPListener()
        {
            @Override
            public void onResult(NXToyResult result)
            {
                dismissProgressDialog();
                ToyLog.d("agree push result : " + result.toString());

                if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    showAlertDialog(localeManager.getString(R.string.npres_push_sms_error), null, null);
                    adInformationListAdapter.toggleSwitch(adInformationItem);
                } else {
                    int toastString;

                    // The on/off message is chosen from the result's request tag rather than from
                    // the value sent; any tag other than OnPush gives the off message.
                    if (result.requestTag == NXToyRequestTag.OnPush.getValue()) {
                        toastString = R.string.npres_push_receive_on;
                    } else {
                        toastString = R.string.npres_push_receive_off;
                    }

                    // The outside listener is notified before the confirmation alert is shown.
                    if (resultListener != null) {
                        resultListener.onResult(result);
                    }

                    // The message has its {%DATE} token replaced by today's date before display.
                    String inActiveDate = makeFormattedMessage(toastString);
                    showAlertDialog(inActiveDate, null, null);
                }
            }
        };

        // Read from preferences at click time, not taken from the item's checked flag.
        int pushAgreeStatus = commonPreferenceController.getPushAgree();
        ToyLog.d("agree status(push) : " + pushAgreeStatus);

        showProgressDialog();

        if (pushAgreeStatus == 0) { //on
            policyManager.setPushPolicy(getActivity(), 1, agreePushPolicyListener);
        } else { //off
            policyManager.setPushPolicy(getActivity(), 2, agreePushPolicyListener);
        }
    }

    /**
     * getPolicyStatus on the login terms and phoneNumberPolicy selects the path. A status of 0
     * rejects with a toast. A status of 2 shows the terms agreement first. Otherwise a missing
     * READ_PHONE_STATE permission leads to the confirmation dialog, and a granted permission reads
     * the device number directly. Each path that reaches the server ends in agreePolicyListener.
     */
    private void onClickSmsButton(final NXPAdInformationItem adInformationItem)
    {
        // Final step shared by every phone path. On success it copies isSubscription into
        // phoneNumberPolicy so the next click reverses it. It then shows the on or off message
        // only if the policy enables that message.
        NPListener agreePolicyListener = new NPListener()
        {
            @Override
            public void onResult(NXToyResult result)
            {
                dismissProgressDialog();
                ToyLog.d("validate policy result : " + result.toString());

                if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    showAlertDialog(localeManager.getString(R.string.npres_push_sms_error), null, null);
                    adInformationListAdapter.toggleSwitch(adInformationItem);
                } else {
                    if (phoneNumberPolicy != null) {
                        // The -1 is never shown: both message branches assign a string id, and the
                        // remaining case returns.
                        int toastString = -1;
                        boolean isAgreeNow = false;
                        NXToyPhoneNumberPolicyResult phoneNumberPolicyResult = (NXToyPhoneNumberPolicyResult) result;

                        // Stored before any message decision, so the status is updated even when
                        // no alert follows.
                        phoneNumberPolicy.setStatus(phoneNumberPolicyResult.result.isSubscription);

                        // Only a subscription value of 1 counts as agreed.
                        if (phoneNumberPolicyResult.result.isSubscription == 1) {
                            isAgreeNow = true;
                        }

                        if (isAgreeNow && phoneNumberPolicy.getIsAgreeToast()) {
                            //전화번호 활성화 정책 on. 동의한 문구
                            toastString = R.string.npres_phone_collect_on;
                        } else if (!isAgreeNow && phoneNumberPolicy.getIsDisagreeToast()) {
                            //전화번호 활성화 정책 off. 반대한 문구
                            toastString = R.string.npres_phone_collect_off;
                        } else {
                            // No message is wanted for this direction; the switch stays as the
                            // user set it.
                            return;
                        }

                        String inActiveDate = makeFormattedMessage(toastString);

                        showAlertDialog(inActiveDate, null, null);
                    }
                }
            }
        };

        // The login terms list is used both for the status check and as the already-agreed list
        // passed to the terms dialog.
        List<NXToyTerm> legacyTermsList = termsManager.getLoginTermsList();
        int policyResult = policyManager.getPolicyStatus(legacyTermsList, phoneNumberPolicy);

        NXRuntimePermissionManager permissionManager = NXRuntimePermissionManager.getInstance();
        // Permission is checked once at click time, before any dialog is shown.
        boolean isPermissionGranted = permissionManager.checkGrantedPermission(getActivity(), Manifest.permission.READ_PHONE_STATE);

        // Result of setPhoneNumberPolicy. On failure it shows the not-available toast, reverts the
        // switch and clears the has-phone-number flag for the session's npsn. On success it makes
        // the same delete/put choice as the granted-permission path, using the number from the
        // result.
        NPListener setPhonePolicyListener = new NPListener()
        {
            @Override
            public void onResult(NXToyResult result)
            {
                dismissProgressDialog();

                if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    showToastWithPolicyEnabledError(localeManager.getString(R.string.npres_phone_number_not_using_msg));
                    adInformationListAdapter.toggleSwitch(adInformationItem);
                    NXToyCommonPreferenceController.getInstance().setHasPhoneNumberFlag(NXToySessionManager.getInstance().getSession().getNpsn(), false);
                } else {
                    NXToyPhoneNumberResult phonePolicyResult = (NXToyPhoneNumberResult) result;
                    // Shown again because the previous progress dialog was dismissed at the top of
                    // this callback.
                    showProgressDialog();

                    // Status 1 means currently agreed, so this click withdraws; any other status
                    // registers the number.
                    if (phoneNumberPolicy.getStatus() == 1) {
                        policyManager.deletePhoneNumberPolicy(phonePolicyResult.result.phoneNumber, agreePolicyListener);
                    } else {
                        policyManager.putPhoneNumberPolicy(phonePolicyResult.result.phoneNumber, agreePolicyListener);
                    }
                }
            }
        };

        //전화번호 활성화정책 관련 알럿창 동의시 동의 API call.
        NPListener agreePhonePermissionPolicyListener = new NPListener()
        {
            @Override
            public void onResult(NXToyResult result)
            {
                //약관 동의 완료. - 권한 요청
                showProgressDialog();
                // The result passed in is not inspected. The progress dialog stays up until
                // setPhonePolicyListener dismisses it.
                policyManager.setPhoneNumberPolicy(getActivity(), setPhonePolicyListener);
            }
        };

        // A status of 0 means the policy's terms cannot be used; the switch is reverted without
        // any server call.
        if (policyResult == 0) {
            showToastWithPolicyEnabledError(localeManager.getString(R.string.npres_policy_terms_not_using_msg));
            adInformationListAdapter.toggleSwitch(adInformationItem);
        } else if(policyResult == 2) {
            //static - 동의받기전 약관 리스트 & 유저가 동의한 약관 리스트
            termsManager.showTermsAgreementFromPolicyDialog(getActivity(), phoneNumberPolicy.getTermsList(), legacyTermsList, new NPListener()
            {
                @Override
                public void onResult(NXToyResult result)
                {
                    // FAILED_GET_PHONE_NUMBER gets the phone-specific toast, while other errors
                    // get the generic alert.
                    if (result.errorCode == NXToyErrorCode.FAILED_GET_PHONE_NUMBER.getCode()) {
                        showToastWithPolicyEnabledError(localeManager.getString(R.string.npres_phone_number_not_using_msg));
                        adInformationListAdapter.toggleSwitch(adInformationItem);
                    } else if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                        //공통 에러메시지
                        showAlertDialog(localeManager.getString(R.string.npres_push_sms_error), null, null);
                        //스위치 원상 복구
                        adInformationListAdapter.toggleSwitch(adInformationItem);
                    } else {
                        //전화번호 활성화 정책 동의창 확인 알럿창.
                        policyManager.showPhonePermissionConfirmationDialog(getActivity(), agreePhonePermissionPolicyListener);
                    }
                }
            });
        } else if (!isPermissionGranted) {
            //전화번호 활성화 정책 동의창 확인 알럿창.
            policyManager.showPhonePermissionConfirmationDialog(getActivity(), agreePhonePermissionPolicyListener);
        } else {
            //permission already granted.
            String phoneNumber = NXTelephonyUtil.getPhoneNumber(getActivity());

            // An empty or missing device number is handled like a failure: toast and revert, with
            // no request sent.
            if (NXStringUtil.isNull(phoneNumber)) {
                showToastWithPolicyEnabledError(localeManager.getString(R.string.npres_phone_number_not_using_msg));
                adInformationListAdapter.toggleSwitch(adInformationItem);
            } else {
                showProgressDialog();

                // Same rule as in setPhonePolicyListener: status 1 deletes, otherwise puts.
                if (phoneNumberPolicy.getStatus() == 1) {
                    policyManager.deletePhoneNumberPolicy(phoneNumber, agreePolicyListener);
                } else {
                    policyManager.putPhoneNumberPolicy(phoneNumber, agreePolicyListener);
                }
            }
        }
    }

    /**
     * When the stored emailPolicy status is 1, the policy is deleted at once with no terms check.
     * Otherwise a getPolicyStatus of 0 or a missing account email reverts the switch, 2 shows the
     * terms agreement before putEmailPolicy, and any other value puts directly. The session's
     * email is the address sent in every call.
     */
    private void onClickEmailButton(final NXPAdInformationItem adInformationItem)
    {
        // Shared result handler. It copies isSubscription into emailPolicy, then shows the on or
        // off message only if the policy's toast flag for that direction is set; otherwise it
        // returns silently.
        final NPListener agreePolicyListener = new NPListener()
        {
            @Override
            public void onResult(NXToyResult result)
            {
                dismissProgressDialog();
                ToyLog.d("validate policy result : " + result.toString());

                if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    showAlertDialog(localeManager.getString(R.string.npres_push_sms_error), null, null);
                    adInformationListAdapter.toggleSwitch(adInformationItem);
                } else {
                    if (emailPolicy != null) {
                        int toastString = -1;
                        boolean isAgreeNow = false;
                        NXToyEmailPolicyResult emailPolicyResult = (NXToyEmailPolicyResult) result;

                        emailPolicy.setStatus(emailPolicyResult.result.isSubscription);

                        if (emailPolicyResult.result.isSubscription == 1) {
                            isAgreeNow = true;
                        }

                        if (isAgreeNow && emailPolicy.getIsAgreeToast()) {
                            toastString = R.string.npres_email_receive_on;
                        } else if (!isAgreeNow && emailPolicy.getIsDisagreeToast()) {
                            toastString = R.string.npres_email_receive_off;
                        } else {
                            return;
                        }

                        String inActiveDate = makeFormattedMessage(toastString);

                        showAlertDialog(inActiveDate, null, null);
                    }
                }
            }
        };

        final NXToySession session = NXToySessionManager.getInstance().getSession();
        // With no session an empty string is used. The disable path passes it to deleteEmailPolicy
        // unchecked, while the enable path tests it with NXStringUtil.isNull.
        final String accountEmail = (session != null) ? session.getEmailId() : "";

        if (emailPolicy.getStatus() == 1) {
            showProgressDialog();
            //정책 비활성화
            policyManager.deleteEmailPolicy(accountEmail, agreePolicyListener);
        } else {
            final List<NXToyTerm> legacyTermsList = termsManager.getLoginTermsList();
            int policyResult = policyManager.getPolicyStatus(legacyTermsList, emailPolicy);

            // The terms status is checked before the email address, so an unusable policy gives
            // the terms message even when the email is also missing.
            if (policyResult == 0) {
                showToastWithPolicyEnabledError(localeManager.getString(R.string.npres_policy_terms_not_using_msg));
                adInformationListAdapter.toggleSwitch(adInformationItem);
            } else if (NXStringUtil.isNull(accountEmail)) {
                ToyLog.d("No email to collect.");
                showToastWithPolicyEnabledError(localeManager.getString(R.string.npres_email_can_not_activated_reception));
                adInformationListAdapter.toggleSwitch(adInformationItem);
            } else if (policyResult == 2) {

                // A progress dialog that is already showing means another request is running; the
                // click is undone instead of opening a second terms dialog.
                if (isShowingProgressDialog()) {
                    //이중 클릭 방지
                    adInformationListAdapter.toggleSwitch(adInformationItem);
                } else {
                    // Shown while the terms dialog is open and dismissed in its callback.
                    showProgressDialog();

                    //static - 동의받기전 약관 리스트 & 유저가 동의한 약관 리스트
                    termsManager.showTermsAgreementFromPolicyDialog(getActivity(), emailPolicy.getTermsList(), legacyTermsList, new NPListener()
                    {
                        @Override
                        public void onResult(NXToyResult result)
                        {
                            dismissProgressDialog();

                            if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                                showAlertDialog(localeManager.getString(R.string.npres_push_sms_error), null, null);
                                adInformationListAdapter.toggleSwitch(adInformationItem);
                            } else {
                                // Shown again for the put request after the terms callback
                                // dismissed the previous one.
                                showProgressDialog();
                                policyManager.putEmailPolicy(accountEmail, agreePolicyListener);
                            }
                        }
                    });
                }
            } else {
                // Any other status goes straight to putEmailPolicy without a terms dialog.
                showProgressDialog();
                policyManager.putEmailPolicy(accountEmail, agreePolicyListener);
            }
        }
    }

    /**
     * 공백이 있는 프로퍼티 문자열에 현재 날짜를 세팅한다.
     * @param stringId 공백이 있는 프로퍼티 스트링 ID
     * @return 현재 날짜가 세팅된 문자열
     */
    private String makeFormattedMessage(int stringId)
    {
        // Today's date in yyyy-MM-dd form; replace swaps every {%DATE} occurrence, and a string
        // without the token comes back unchanged.
        String currentDate = NXDateUtil.getCurrentTimeFormat("yyyy-MM-dd");
        String messageFormat = localeManager.getStringEx(stringId, "");
        messageFormat = messageFormat.replace("{%DATE}", currentDate);

        return messageFormat;
    }

    /**
     * 기본 알림창 표시.
     * @param resultMsg 표시할 메시지
     * @param onClickListener 닫기버튼 클릭시
     * @param onCancelListener 백버튼 클릭시
     */
    private void showAlertDialog(final String resultMsg, final View.OnClickListener onClickListener, final DialogInterface.OnCancelListener onCancelListener)
    {
        // Does nothing once getActivity returns null. The builder runs through runOnUiThread, so
        // callers on any thread can use it.
        final Activity activity = getActivity();

        if (activity != null) {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    new NXPAlertDialog.Builder(activity)
                            .setMessage(resultMsg)
                            .setPositiveButton(localeManager.getString(R.string.confirm), new NXClickListener()
                            {
                                @Override
                                protected void onSwallowClick(View view)
                                {
                                    // With a null listener the confirm button runs nothing from
                                    // here.
                                    if (onClickListener != null) {
                                        onClickListener.onClick(view);
                                    }
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener()
                            {
                                @Override
                                public void onCancel(DialogInterface dialog)
                                {
                                    // With no cancel listener, cancelling falls back to the click
                                    // listener with a null view, so dismissing with back acts like
                                    // confirm.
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

    private void showToastWithPolicyEnabledError(final String errorMessage)
    {
        // Messages rejected by NXStringUtil.isNotNull are dropped without a toast.
        if (NXStringUtil.isNotNull(errorMessage)) {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    NXToastUtil.show(getActivity(), errorMessage, Toast.LENGTH_SHORT);
                }
            });
        }
    }

    /**
     * Called by the adapter when a switch changes. If the switch state already equals the item's
     * checked flag, the event is a repeat and is ignored. For example, with an unchecked item,
     * turning the switch on compares true with false, so the item becomes true and the handler
     * runs. A second event with the switch still on then compares equal and is dropped.
     */
    @Override
    public void onClickItem(final CompoundButton v, NXPAdInformationItem adInformationItem)
    {
        //clickListener - 이중 클릭 방지
        boolean isSameEventAsBefore = (v.isChecked() == adInformationItem.isChecked());

        if (!isSameEventAsBefore) {
            // Disabled so further taps cannot start another request while this one is being
            // dispatched.
            v.setEnabled(false);
            // Flipped before the request so repeated events compare equal; failure paths undo it
            // through toggleSwitch.
            adInformationItem.setChecked(!adInformationItem.isChecked());

            // 1 : 푸시, 3 : 전화번호, 4 : 이메일
            switch(adInformationItem.getAdInformationViewOrder())
            {
                case 1:
                {
                    onClickAdPushButton(adInformationItem);
                    break;
                }
                case 4:
                {
                    onClickEmailButton(adInformationItem);
                    break;
                }
                case 3:
                {
                    onClickSmsButton(adInformationItem);
                    break;
                }
            }

            // Re-enabled after a fixed 600 ms on the main looper, whether or not the request has
            // finished. View orders other than 1, 3 and 4 reach only this step.
            getMainLooperHandler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    v.setEnabled(true);
                }
            }, 600L);
        }
    }
}
