/*
 * Runs a terms-agreement dialog. activityCreated requests the "app" terms list, and onComplete
 * stores it in agreeTermsList; when the locale country is Korea, onComplete first merges in
 * unagreed terms from the policy entry whose code is CODE_POLICY_KOREA_COLLECTION_PHONE_NUMBER.
 * onShowTermsView then either finishes at once or copies the terms whose isAgree is 0 into
 * displayedTermsList and shows them. Checkbox clicks change isAgree on the shared term objects,
 * and both buttons end in onAgree. onAgree checks the required terms and then either hands the
 * list to resultListener (saveTermsListFlag) or sends it through NXPTermsManager. The flags and
 * listener set by the public setters are read only later, in onShowTermsView, onAgree and
 * onBackPressed.
 */
package kr.co.callalin.toy.android.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.callalin.core.locale.NXLocale;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToyTerm;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXDateUtil;
import com.callalin.core.util.NXToastUtil;
import com.callalin.npaccount.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.callalin.mdev.android.view.NXToast;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.request.NXToyGetTermsListRequest;
import kr.co.callalin.npaccount.auth.result.NXToyAgreeTermResult;
import kr.co.callalin.npaccount.auth.result.NXToyPolicyResult;
import kr.co.callalin.npaccount.auth.result.NXToyTermResult;
import kr.co.callalin.npaccount.auth.result.NXToyTermsListResult;
import kr.co.callalin.npaccount.auth.result.model.NXToyPolicy;
import kr.co.callalin.npaccount.policy.NXPPolicyManager;
import kr.co.callalin.npaccount.terms.NXPTermsManager;
import kr.co.callalin.toy.android.ui.NPDialogBase;
import kr.co.callalin.toy.android.ui.auth.view.NXPTermsItem;
import kr.co.callalin.toy.android.ui.auth.view.NXPTermsView;
import kr.co.callalin.toy.android.ui.common.NXPAlertDialog;
import kr.co.callalin.toy.listener.NPListener;

/**
 * Serves as the listener for its own terms-list request and for the button, checkbox and
 * contents-link events raised by NXPTermsView.
 */
public class NXPAgreeTermsDialog extends NPDialogBase implements NXToyRequestListener, NXPTermsView.NXPTermsAgreementButtonClickListener, NXPTermsView.NXPTermsAgreementStateChangeListener, NXPTermsView.NXPTermsViewContentsButtonClickListener {
    public static final String TAG = "NXPAgreeTermsDialog";

    // New Instance of Dialog
    public static NXPAgreeTermsDialog newInstance(Activity owner, List<Integer> agreeList) {
        // agreeList is cast to ArrayList before it is stored, so callers must pass an ArrayList or
        // null. A null list later means no optional term is auto-agreed.
        NXPAgreeTermsDialog dialog = new NXPAgreeTermsDialog();

        Bundle args = new Bundle();
        args.putInt("android:theme", getToyDefaultTheme(owner));
        args.putIntegerArrayList(KEY_ADDITIONAL_TERMS_LIST, (ArrayList<Integer>)agreeList);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Compared with NXToyPolicy.code in onComplete; only the terms of the matching policy are
     * merged into agreeTermsList.
     */
    private static final int CODE_POLICY_KOREA_COLLECTION_PHONE_NUMBER = 2505;
    private static final String KEY_ADDITIONAL_TERMS_LIST = "additionalTermsList";
    private static final int FAKE_TERM_ID = -1;

    /**
     * TYPE_A is the pattern used to parse agreeAt from the agreement response, and TYPE_B is the
     * pattern shown in the push toast. UTC_KOREA is the hour shift applied between the two.
     */
    public static final String DATE_FORMAT_TYPE_A = "yyyyMMddHHmmss";
    public static final String DATE_FORMAT_TYPE_B = "yyyy-MM-dd";
    public static final int UTC_KOREA = 9;

    private NXToyLocaleManager localeManager;
    private NXPTermsManager termsManager;
    private NXPPolicyManager policyManager;

    /**
     * agreeTermsList holds every fetched term and is changed in place (isAgree, isOptional,
     * contents, title). displayedTermsList holds only the subset shown in the view, and its
     * entries are the same objects.
     */
    private List<NXToyTerm> agreeTermsList;
    private List<NXToyTerm> displayedTermsList;

    // UI
    private NXPTermsView termsView;
    private NPListener resultListener;

    /**
     * When cancelConfirmFlag is true, back first asks for confirmation. viewToastFlag is set in
     * onShowTermsView when a displayed term's type contains "toast".
     */
    private boolean cancelConfirmFlag = false;       // 백키 작동 체크
    private boolean viewToastFlag = false;           // PUSH 토스트 체크
    private boolean saveTermsListFlag = false;       // 스냅샷 체크

    public NXPAgreeTermsDialog() {}

    /**
     * The view starts hidden and both buttons start disabled; onShowTermsView changes this only if
     * there are terms to display. The managers obtained here are used by the later callbacks.
     */
    @Override
    public View createView() {
        // Locale Manager
        localeManager = NXToyLocaleManager.getInstance(applicationContext);
        termsManager = NXPTermsManager.getInstance();
        policyManager = NXPPolicyManager.getInstance();

        displayedTermsList = new ArrayList<NXToyTerm>();

        // UI
        termsView = (NXPTermsView)View.inflate(applicationContext, R.layout.nxp_terms_view, null);
        termsView.setVisibility(View.GONE);
        termsView.setTermsAgreementButtonClickListener(this);
        termsView.setTermsAgreementStateChangeListener(this);
        termsView.setTermsViewContentButtonClickListener(this);
        termsView.setTitleText(localeManager.getString(R.string.npterms_terms_header));
        termsView.setDescriptionTextView(localeManager.getString(R.string.npres_terms_description_text));
        termsView.setLeftButtonText(localeManager.getString(R.string.npterms_start_btn));
        termsView.setLeftButtonEnabled(false);
        termsView.setRightButtonText(localeManager.getString(R.string.npterms_agree_all_and_start_btn));
        termsView.setRightButtonEnabled(false);
        termsView.setOnCloseButtonClickListener(new NXClickListener() {
            @Override
            protected void onSwallowClick(View view) {
                // Closing goes through onBackPressed, so the close button gets the same
                // confirmation alert and canceled callback as the back key.
                onBackPressed();
            }
        });
        return termsView;
    }

    @Override
    protected void activityCreated() {
        // While this progress dialog is showing, onBackPressed does nothing. It is dismissed in
        // onComplete, either on error or after the view is shown.
        showProgressDialog();
        NXToyGetTermsListRequest request = new NXToyGetTermsListRequest("app");
        NXToyRequestPostman.getInstance().postRequest(request, this);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a request is running, so the user cannot cancel in the middle of a
        // terms fetch or an agreement call.
        if(!isShowingProgressDialog()) {
            if (cancelConfirmFlag == true) {
                showCancelConfirmAlert();
            } else {
                // 창 닫기 전에 로그인이 취소되었다는 콜백을 보냄
                if (this.resultListener != null) {
                    String cancelMessage = localeManager.getString(R.string.npres_logincancel);
                    // Before closing, the listener receives LOGIN_USER_CANCELED, tagged
                    // AgreeTerms.
                    this.resultListener.onResult(new NXToyResult(NXToyErrorCode.LOGIN_USER_CANCELED.getCode(), cancelMessage, cancelMessage, NXToyRequestTag.AgreeTerms.getValue()));
                }
                super.onBackPressed();
            }
        }
    }

    // 서버 동의 요청 없이 약관 목록만 결과로 전달
    public void setSaveTermsListFlag(boolean flag){
        // This flag also changes the empty-list path in onShowTermsView, which then returns an
        // empty NXToyTermResult instead of sending an agreement.
        saveTermsListFlag = flag;
    }

    public void setIsCancelConfirmFlag(boolean cancelConfirmFlag) {
        this.cancelConfirmFlag = cancelConfirmFlag;
    }

    /**
     * 리스너 세팅
     */
    public void setResultListener(NPListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * 추가 약관 목록에 없는 선택 약관을 동의 상태로 설정한다.
     */
    private void updateAgreementOfTermsState() {
        // For each term, searches the additional list for its termID. Terms with a non-zero
        // isOptional that are absent from the list get isAgree 1, so they are not displayed later.
        // Example: list [3], terms 3 and 5 both with isOptional 1: term 5 becomes agreed and term
        // 3 keeps its state. Terms with isOptional 0 are never changed.
        Bundle args = getArguments();
        List<Integer> additionalTermList = args.getIntegerArrayList(KEY_ADDITIONAL_TERMS_LIST);
        boolean allSameFlag;

        if (additionalTermList != null) {
            for (NXToyTerm term : agreeTermsList) {
                allSameFlag = true;

                for (int i = 0; i < additionalTermList.size(); i++) {
                    if (additionalTermList.get(i) == term.termID) {
                        allSameFlag = false;
                        break;
                    }
                }

                if (term.isOptional != 0 && allSameFlag) {
                    term.isAgree = 1;
                }
            }
        }
    }

    /**
     * 모든 약관에 동의가 이루어졌는지 판단한다.
     */
    private boolean isAgreeAllTerms() {
        // Returns false only if some term has isOptional -1 and isAgree 0. An empty list, or one
        // with no such term, returns true.
        if (!agreeTermsList.isEmpty()) {

            for (NXToyTerm term : agreeTermsList) {
                if (term.isOptional == -1 && term.isAgree == 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Push약관 체크 여부를 보여주는 Toast
     * @param date 동의 일자, 비어있으면 오늘 날짜를 사용
     */
    private void showToastOfPushAgreement(String date) {
        String formattedString;
        // An empty date means "use today in TYPE_B format"; otherwise the caller's string is used
        // as is.
        if (date.equals("")) {
            formattedString = NXDateUtil.getTodayDateString(DATE_FORMAT_TYPE_B);
        }
        else {
            formattedString = date;
        }

        String toastMessage;

        toastMessage = localeManager.getString(R.string.npres_ad_information_toast_on);
        // The "{%DATE}" placeholder in the localized text is replaced with the date string.
        toastMessage = toastMessage.replace("{%DATE}", formattedString);

        NXToast.makeText(applicationContext, toastMessage, 0, 0).show();
    }

    /**
     * 백키가 눌렸을 때 보이는 메시지창
     */
    private void showCancelConfirmAlert() {
        NXPAlertDialog.Builder builder = new NXPAlertDialog.Builder(getActivity());
        String msg = localeManager.getString(R.string.npres_term_cancel_confirm_msg);

        builder.setMessage(msg)
                .setPositiveButton(localeManager.getString(R.string.confirm), new NXClickListener() {

                    @Override
                    protected void onSwallowClick(View view) {
                        // The flag must be cleared before re-entering onBackPressed; otherwise the
                        // same alert would open again instead of the cancel path running.
                        cancelConfirmFlag = false;
                        onBackPressed();
                    }
                })
                .setNegativeButton(localeManager.getString(R.string.npres_cancel), null);

        builder.create().show();
    }

    @Override
    public void onComplete(NXToyResult nxToyResult) {
        // Any non-zero error forwards the request's own result unchanged and closes the dialog
        // without showing terms.
        if (nxToyResult.errorCode != 0) {
            dismissProgressDialog();

            if (resultListener != null) {
                resultListener.onResult(nxToyResult);
            }
            dismiss();
        } else {

            // A new list is built on every successful completion, so earlier edits are discarded.
            agreeTermsList = new ArrayList<NXToyTerm>();

            NXToyTermsListResult dataSet = (NXToyTermsListResult) nxToyResult;
            NXToyTermsListResult.ResultSet resultSet = dataSet.result;

            agreeTermsList.addAll(resultSet.terms);

            // 국가확인후 국가별 팝업노출 분기
            NXLocale.COUNTRY country = localeManager.getCountry();
            // Only Korea waits for a second request. Other countries go straight to
            // onShowTermsView.
            if (country == NXLocale.COUNTRY.Korea) {
                // 한국 
                policyManager.getPolicyListV1(applicationContext, "terms", new NPListener() {
                    @Override
                    public void onResult(NXToyResult policyResult) {
                        // 정책 조회가 실패해도 에러 없이 약관 화면을 진행
                        if (policyResult.errorCode == 0) {
                            NXToyPolicyResult dataSet = (NXToyPolicyResult) policyResult;
                            List<NXToyPolicy> policyList = dataSet.result.policy;

                            // Terms are added only for the policy with the matching code and
                            // isTermsAgree 0. They are marked isOptional 0 and optional 1.
                            // updateAgreementOfTermsState leaves them alone, and onAgree later
                            // rewrites isOptional to 1 or 2.
                            if (policyList != null && policyList.size() != 0) {
                                for (NXToyPolicy policy : policyList) {
                                    if(policy.terms != null) {
                                        if (policy.code == CODE_POLICY_KOREA_COLLECTION_PHONE_NUMBER) {
                                            if (policy.isTermsAgree == 0) {
                                                for (NXToyTerm term : policy.terms){
                                                    term.isOptional = 0;
                                                    term.optional = 1;
                                                }
                                                agreeTermsList.addAll(policy.terms);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // The view work is posted to the UI thread in both branches. The progress
                        // dialog is dismissed only after the view is set up, so back stays blocked
                        // until then.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onShowTermsView();
                                dismissProgressDialog();
                            }
                        });
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onShowTermsView();
                        dismissProgressDialog();
                    }
                });
            }
        }
    }

    @Override
    public void onShowTerms(String url, int termId) {
        // The url argument is not used; details are opened by termId alone.
        termsManager.showTermsDetail(getActivity(), termId);
    }

    @Override
    public void onCheckBoxClick(NXToyTerm pressedTerm, NXPTermsItem term) {
        int resId;          // change to reverse state of image.
        boolean isAgree;    // for data

        for (NXToyTerm currentTerm : agreeTermsList) {
            if (pressedTerm.termID == currentTerm.termID && pressedTerm.isOptional == currentTerm.isOptional) {
                if (pressedTerm.isAgree == 1) {
                    resId = R.drawable.terms_disagreement;
                    isAgree = false;
                } else {
                    resId = R.drawable.terms_agreement;
                    isAgree = true;
                }
                currentTerm.isAgree = isAgree ? 1 : 2;
                term.setCheckBoxBackgroundResource(resId);
                break;
            }
        }

        if (termsManager.isAgreeAllRequiredTerms(agreeTermsList)) {
            termsView.setLeftButtonEnabled(true);
        } else {
            termsView.setLeftButtonEnabled(false);
        }
    }

    @Override
    public void onRightButtonClick() {
        // Keyed by termID alone, so every term in agreeTermsList whose ID appears among the
        // displayed terms is set to agreed, including duplicates by ID. Terms that were not
        // displayed keep their state.
        termsView.setAllCheckBoxBackgroundResource(R.drawable.terms_agreement);
        NXToyTerm selectedTerm;

        Map<Integer, NXToyTerm> selectedTermsMap = termsManager.termsListToTermsMap(displayedTermsList);

        for (NXToyTerm term : agreeTermsList) {
            selectedTerm = selectedTermsMap.get(term.termID);
            if (selectedTerm != null) {
                term.isAgree = 1;
            }
        }
        onAgree();
    }

    @Override
    public void onLeftButtonClick() {
        onAgree();
    }

    /**
     * Terms with isOptional 0 (the policy-added ones) are rewritten in place: agreed ones become
     * 1, all others become 2. Non-agreed ones whose type contains "nightpush" are then removed
     * from agreeTermsList. Example: an unchecked "nightpush" policy term is dropped, while a
     * checked one stays with isOptional 1. Because of the rewrite, a second call finds no
     * isOptional 0 terms.
     */
    private void onAgree() {
        List<NXToyTerm> filteredTermList = new ArrayList<>();
        // filter fakeTerm and Non-Clicked Optional Term
        for (NXToyTerm term : agreeTermsList) {
            if (term.isOptional == 0) {
                if (term.isAgree == 1) {
                    term.isOptional = 1;
                } else {
                    term.isOptional = 2;
                    if (term.type != null) {
                        if (term.type.contains("nightpush")) {
                            filteredTermList.add(term);
                        }
                    }
                }
            }
        }
        agreeTermsList.removeAll(filteredTermList);

        ToyLog.d("currentTermList : " +  agreeTermsList);

        if (agreeTermsList != null) {
            // If the check fails, only a toast is shown and the dialog stays open for more
            // choices.
            if (!isAgreeAllTerms()) {
                NXToastUtil.show(applicationContext, localeManager.getString(R.string.need_terms_agree), Toast.LENGTH_LONG);
            } else if (saveTermsListFlag == true) {
                NXToyTermResult termListResult = new NXToyTermResult();
                termListResult.errorCode = 0;
                termListResult.errorText = "";
                termListResult.errorDetail = "";
                termListResult.result.terms = agreeTermsList;

                // The titles and contents are cleared on the same objects the result already
                // references, so the delivered list carries them blank.
                for(NXToyTerm t : agreeTermsList) {
                    t.contents = "";
                    t.title = "";
                }
                if (viewToastFlag) {
                    showToastOfPushAgreement("");
                }

                // This branch makes no server call and shows no progress dialog.
                resultListener.onResult(termListResult);
                dismiss();
            } else {
                NPListener listener = new NPListener() {
                    @Override
                    public void onResult(final NXToyResult result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();

                                // On failure, the error text and code are toasted and the dialog
                                // stays open, so the user can press a button again.
                                if (result.errorCode != 0) {
                                    ToyLog.d("NXToyAgreeTermResult :" + result.toString());

                                    String toastMessage = result.errorText + "(" + result.errorCode + ")";
                                    NXToastUtil.show(applicationContext, toastMessage, Toast.LENGTH_LONG);
                                } else {
                                    NXToyAgreeTermResult agreeResult = (NXToyAgreeTermResult) result;

                                    if (viewToastFlag) {
                                        String dateInformation = agreeResult.result.agreeAt;
                                        // agreeAt is parsed with TYPE_A, shifted by UTC_KOREA
                                        // hours via changeHour, and reformatted as TYPE_B for the
                                        // toast text.
                                        String formattedString = NXDateUtil.formattedDate(NXDateUtil.changeHour(dateInformation, DATE_FORMAT_TYPE_A, UTC_KOREA), DATE_FORMAT_TYPE_A, DATE_FORMAT_TYPE_B);
                                        showToastOfPushAgreement(formattedString);
                                    }

                                    resultListener.onResult(agreeResult);
                                    dismiss();
                                }
                            }
                        });
                    }
                };

                // The progress dialog blocks back presses until the agreement callback dismisses
                // it.
                showProgressDialog();
                termsManager.agree(getActivity(), agreeTermsList, listener);
            }
        }
    }

    private void onShowTermsView() {
        // With no terms at all, the dialog is dismissed at once. The agreement callback, if any,
        // arrives after the dialog is gone.
        if (agreeTermsList.isEmpty()) {

            if (saveTermsListFlag == true){
                NXToyTermResult termListResult = new NXToyTermResult();
                termListResult.requestTag = NXToyRequestTag.AgreeTerms.getValue();
                termListResult.result.terms = agreeTermsList;

                if(resultListener != null) {
                    resultListener.onResult(termListResult);
                }
            } else {
                termsManager.agree(getActivity(), agreeTermsList, new NPListener() {
                    @Override
                    public void onResult(NXToyResult nxToyResult) {
                        if (resultListener != null) {
                            // Success (code 0) is reported whatever the agreement call itself
                            // returned.
                            resultListener.onResult(new NXToyResult(0, "", "", NXToyRequestTag.AgreeTerms.getValue()));
                        }
                    }
                });
            }
            dismiss();

        } else {
            // This must run before the collection loop, so that optional terms it marks agreed are
            // not displayed.
            updateAgreementOfTermsState();

            // Collect terms not yet agreed and set viewToast flag
            for (NXToyTerm term : agreeTermsList) {
                if (term.isAgree == 0) {
                    displayedTermsList.add(term);

                    // 토스트 표시가 필요한 약관이 있으면 플래그 설정
                    if (term.type != null && term.type.contains("toast")) {
                        viewToastFlag = true;
                    }
                }
            }

            // When every term is already agreed, the full list is sent as an agreement and success
            // is reported without showing the view.
            if (displayedTermsList.isEmpty()) {
                termsManager.agree(getActivity(), agreeTermsList, new NPListener() {
                    @Override
                    public void onResult(NXToyResult nxToyResult) {
                        resultListener.onResult(new NXToyResult(0, "", "", NXToyRequestTag.AgreeTerms.getValue()));
                    }
                });

                dismiss();
            } else {
                termsView.setVisibility(View.VISIBLE);
                termsView.setTermsList(displayedTermsList, agreeTermsList, NXToyLocaleManager.getInstance().getCountry());

                // The left button reflects the required terms' current state, while the right
                // button is always available once terms are shown.
                termsView.setLeftButtonEnabled(termsManager.isAgreeAllRequiredTerms(agreeTermsList));
                termsView.setRightButtonEnabled(true);
            }
        }

    }

}
