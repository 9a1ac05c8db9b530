/*
 * Shows the terms that still need an answer, lets the user agree or disagree with each one or with
 * all at once, and reports the outcome through one result listener. The caller passes the two
 * flags through newInstance, and the term list and listener through setters before the view is
 * built. createView copies terms whose isAgree is 0 into displayedTermsList, while every choice is
 * written back into agreeTermsList, the shared list that is finally returned or sent. Both buttons
 * lead to onAgree, which either hands the list straight back or sends it through the terms manager
 * and then the policy manager before reporting.
 */
package kr.co.callalin.toy.android.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToyTerm;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXToastUtil;
import com.callalin.npaccount.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.result.NXToyTermResult;
import kr.co.callalin.npaccount.policy.NXPPolicyManager;
import kr.co.callalin.npaccount.terms.NXPTermsManager;
import kr.co.callalin.toy.android.ui.NPDialogBase;
import kr.co.callalin.toy.android.ui.auth.view.NXPTermsItem;
import kr.co.callalin.toy.android.ui.auth.view.NXPTermsView;
import kr.co.callalin.toy.android.ui.common.NXPAlertDialog;
import kr.co.callalin.toy.listener.NPListener;

public class NXPTermsDialog extends NPDialogBase implements NXPTermsView.NXPTermsAgreementButtonClickListener,
        NXPTermsView.NXPTermsAgreementStateChangeListener,
        NXPTermsView.NXPTermsViewContentsButtonClickListener {

    public static final String TAG = "NXPTermsDialog";
    /**
     * Argument keys written by newInstance and read back in createView.
     */
    private static final String KEY_IS_PRE_AGREEMENT = "isPreAgreement";
    private static final String KEY_IS_NEED_REQUIRED_TERMS = "isNeedRequiredTerms";
    private NXPTermsManager termsManager;
    private NXPTermsView termsView;
    //전달 받은 약관
    private List<NXToyTerm> agreeTermsList;
    //화면에 표시되는 약관
    private List<NXToyTerm> displayedTermsList;
    private NXToyLocaleManager localeManager;
    /**
     * When true, backing out first asks for confirmation; confirming clears it so the next back
     * press reports a cancel.
     */
    private boolean isNeedRequiredTerms;
    /**
     * Chooses in onAgree between returning the list to the caller (true) and sending it to the
     * server (false).
     */
    private boolean isPreAgreement;
    private NPListener resultListener;

    /**
     * Flags travel in the fragment arguments, together with the theme from getToyDefaultTheme
     * under the "android:theme" key.
     */
    public static NXPTermsDialog newInstance(Activity activity, boolean isPreAgreement, boolean isNeedRequiredTerms){
        NXPTermsDialog dialog = new NXPTermsDialog();

        Bundle bundle = new Bundle();

        bundle.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity));
        bundle.putBoolean(KEY_IS_PRE_AGREEMENT, isPreAgreement);
        bundle.putBoolean(KEY_IS_NEED_REQUIRED_TERMS, isNeedRequiredTerms);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View createView() {
        // Both flags default to false when the arguments lack them.
        isNeedRequiredTerms = getArguments().getBoolean(KEY_IS_NEED_REQUIRED_TERMS, false);
        isPreAgreement = getArguments().getBoolean(KEY_IS_PRE_AGREEMENT, false);
        localeManager = NXToyLocaleManager.getInstance(applicationContext);
        termsManager = NXPTermsManager.getInstance();

        displayedTermsList = new ArrayList<>();
        // setAgreeTermsList must be called before the view is built; without it the list is empty
        // here and activityCreated completes with an empty result.
        if(agreeTermsList == null){
            agreeTermsList = new ArrayList<>();
        }
        // Only unanswered terms (isAgree 0) are shown; terms already at 1 or 2 stay hidden but
        // remain in agreeTermsList and are still returned or sent.
        for(NXToyTerm terms : agreeTermsList){
            if(terms.isAgree == 0){
                displayedTermsList.add(terms);
            }
        }
        termsView = (NXPTermsView) View.inflate(applicationContext,
                R.layout.nxp_terms_view, null);

        termsView.setTermsAgreementStateChangeListener(this);
        termsView.setTermsAgreementButtonClickListener(this);
        termsView.setTermsViewContentButtonClickListener(this);

        termsView.setTermsList(displayedTermsList, agreeTermsList, NXToyLocaleManager.getInstance().getCountry());

        termsView.setTitleText(localeManager.getString(R.string.npterms_terms_header));
        termsView.setDescriptionTextView(localeManager.getString(R.string.npres_terms_description_text));
        termsView.setLeftButtonText(localeManager.getString(R.string.npterms_start_btn));
        // The start button begins enabled only if the required terms are already agreed, which can
        // include terms that were accepted earlier and are not displayed.
        termsView.setLeftButtonEnabled(termsManager.isAgreeAllRequiredTerms(agreeTermsList));
        termsView.setRightButtonText(localeManager.getString(R.string.npterms_agree_all_and_start_btn));
        termsView.setOnCloseButtonClickListener(new NXClickListener() {
            @Override
            protected void onSwallowClick(View v) {
                // The close button runs the same cancel logic as the back key.
                onBackPressed();
            }
        });

        return termsView;
    }

    @Override
    protected void activityCreated() {
        // 보여줄 약관이 없는 경우 agree 완료 처리 한다
        if(agreeTermsList == null || agreeTermsList.isEmpty()){
            ToyLog.d("Terms list is null or empty");
            // Reports success with an empty terms list under the SaveTermsOfAgree tag, so the
            // caller continues as if agreement finished.
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    NXToyTermResult agreeResult = new NXToyTermResult();
                    agreeResult.result.terms = new ArrayList<>();
                    agreeResult.requestTag = NXToyRequestTag.SaveTermsOfAgree.getValue();
                    if(resultListener != null){
                        resultListener.onResult(agreeResult);
                    }
                    dismiss();
                }
            };
            // The report and dismiss run on the main looper 100 ms later rather than inside
            // activityCreated itself.
            getMainLooperHandler().postDelayed(task, 100);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a save is in progress, so the dialog cannot close in the middle of
        // onAgree.
        if(isShowingProgressDialog()){
            return;
        }
        if(isNeedRequiredTerms){
            showCancelConfirmAlert();
        }else{
            // Reports LOGIN_USER_CANCELED under the AgreeTerms tag, using the localized cancel
            // text as both the error text and the detail.
            String errorDetail = localeManager.getString(R.string.npres_logincancel);
            NXToyResult result = new NXToyResult(NXToyErrorCode.LOGIN_USER_CANCELED.getCode(),
                    errorDetail, errorDetail);
            result.requestTag = NXToyRequestTag.AgreeTerms.getValue();
            if(resultListener != null ){
                resultListener.onResult(result);
            }
            super.onBackPressed();
        }
    }

    public void setResultListener(NPListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setAgreeTermsList(List<NXToyTerm> agreeTermsList){
        this.agreeTermsList = agreeTermsList;
    }

    @Override
    public void onCheckBoxClick(NXToyTerm terms, NXPTermsItem termsItem) {

        // The loop has no break, so if termID appears twice the last entry in agreeTermsList is
        // the one updated.
        NXToyTerm matchingTerms = null;

        //recv된 agreeTermsList 에 선택된 termID와 매치되는 NXToyTerm을 저장
        for(NXToyTerm serverTerms : agreeTermsList){
            if( terms.termID == serverTerms.termID ){
                matchingTerms = serverTerms;
            }
        }
        if(matchingTerms != null ){
            // check box 클릭
            if( terms.isAgree == 1 ) {  // term agree 가 활성화 인 경우 : disagreement
                // The toggle reads the clicked term's state: 1 becomes 2 (disagree), and anything
                // else, 0 or 2, becomes 1.
                matchingTerms.isAgree = 2;
                termsItem.setCheckBoxBackgroundResource(R.drawable.terms_disagreement);
            }else{  // term agree 가 비활성화 인 경우 : agreement
                matchingTerms.isAgree = 1;
                termsItem.setCheckBoxBackgroundResource(R.drawable.terms_agreement);
            }

            // Re-checked after every click so the start button follows the required terms, e.g.
            // unchecking a required term disables it.
            if (termsManager.isAgreeAllRequiredTerms(agreeTermsList)) {
                termsView.setLeftButtonEnabled(true);
            } else {
                termsView.setLeftButtonEnabled(false);
            }

            // child 약관이 있는 경우 체크
            if(terms.cTermsID != null && !terms.cTermsID.isEmpty()) {

                // check 동작 실행된 상세 약관 상위에 자식 약관을 가지고 있으며 그 자식 약관 NXPTermsItem 정보를 얻을 수 있도록 Map화
                Map<Integer, NXPTermsItem> termsItemMap = termsView.getTermsItemListToMap();

                // check 동작 실행된 상세 약관 상위 자식인 NXPTermsItem 정보를 가져옴
                for( Integer termsID : terms.cTermsID) {

                    // 자식 token이 상위 token의 cTermsID 에 있는 경우 작업 실행
                    if(termsItemMap.containsKey(termsID)) {
                        // 자식 약관 UI 컴포넌트
                        NXPTermsItem childTermsItem = termsItemMap.get(termsID);
                        // 자식 약관 NXToyTerm
                        NXToyTerm childToyTerm = (NXToyTerm) childTermsItem.getTag();

                        // 상위 약관 check 활성화일 경우 Enable, 비활성화 인 경우에는 disable후 강제 disagree로 설정
                        if( matchingTerms.isAgree == 1 ) {
                            // Agreeing to a parent only re-enables its children; their own state
                            // stays as it was and the user must tick them.
                            childTermsItem.setTermsItemEnabled(true);
                        }else {
                            // Disagreeing with a parent forces each child shown on screen to
                            // disagree (2) and locks it, so a child cannot be agreed without its
                            // parent.
                            childToyTerm.isAgree = 2;
                            childTermsItem.setCheckBoxBackgroundResource(R.drawable.terms_disagreement);
                            childTermsItem.setTermsItemEnabled(false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onShowTerms(String title, int termId) {
        // Only the id is used to open the detail; the title from the view is ignored.
        termsManager.showTermsDetail(getActivity(), termId);
    }

    @Override
    public void onRightButtonClick() {
        //화면에 보여지는 약관을 모두 동의state로 변경
        termsView.setAllCheckBoxBackgroundResource(R.drawable.terms_agreement);
        // termsMap is keyed by termID and holds only displayed terms; e.g. with terms 3 (hidden,
        // isAgree 2) and 5 (shown, 0), only 5 becomes 1 and 3 keeps its earlier answer.
        Map<Integer, NXToyTerm> termsMap = termsManager.termsListToTermsMap(displayedTermsList);
        //서버로부터 받은 약관 동의 값 업데이트
        for(NXToyTerm term : agreeTermsList){
            NXToyTerm typerTerms = termsMap.get(Integer.valueOf(term.termID));
            if(typerTerms != null){
                term.isAgree = 1;
            }
        }
        onAgree();
    }

    @Override
    public void onLeftButtonClick() {
        // The start button relies on the required-terms check in onAgree, just as agree-all does.
        onAgree();
    }

    private void onAgree() {
        // The progress dialog is shown first; every branch below must dismiss it, otherwise back
        // presses stay blocked.
        showProgressDialog();
        // Fails with a toast and leaves the dialog open so the user can fix the choices.
        if(!termsManager.isAgreeAllRequiredTerms(agreeTermsList)){
            ToyLog.d("Not Agree to all the required terms");
            NXToastUtil.show(applicationContext,
                    localeManager.getString(R.string.need_terms_agree),
                    Toast.LENGTH_LONG);
            dismissProgressDialog();
        }else{
            // Optional terms the user never touched are recorded as disagreed (2), so no optional
            // term is returned or sent still at 0.
            for(NXToyTerm term : agreeTermsList){
                if(term.optional == 1 && term.isAgree == 0){
                    term.isAgree = 2;
                }
            }
            if(isPreAgreement){
                //If pre agreement, just send term list to SDK
                if(resultListener != null){
                    // The caller receives the same list object that was edited here, tagged
                    // SaveTermsOfAgree.
                    NXToyTermResult agreeResult = new NXToyTermResult();
                    agreeResult.result.terms = agreeTermsList;
                    agreeResult.requestTag = NXToyRequestTag.SaveTermsOfAgree.getValue();
                    resultListener.onResult(agreeResult);
                }
                dismissProgressDialog();
                dismiss();
            }else{
                //If post agreement, sends terms list to server
                termsManager.agree(getActivity(), agreeTermsList, new NPListener() {
                    @Override
                    public void onResult(final NXToyResult agreeResult) {
                        if(agreeResult.errorCode == 0){
                            termsManager.showToastWithTerms(getActivity(), displayedTermsList);
                            // After a successful save, the result of the policy update is ignored;
                            // the caller always gets the original agree result once that call
                            // reports back.
                            NXPPolicyManager.getInstance().setAllEnabledPolicy(getActivity(), agreeTermsList, displayedTermsList, new NPListener() {
                                @Override
                                public void onResult(NXToyResult policy_result) {
                                    if(resultListener != null){
                                        resultListener.onResult(agreeResult);
                                    }
                                    dismissProgressDialog();
                                    dismiss();

                                }
                            });
                        } else {
                            // On a server error the error result is passed on and the dialog
                            // closes; the user is not offered a retry here.
                            if(resultListener != null){
                                resultListener.onResult(agreeResult);
                            }
                            dismissProgressDialog();
                            dismiss();
                        }
                    }
                });
            }
        }
    }

    private void showCancelConfirmAlert(){
        NXPAlertDialog.Builder builder = new NXPAlertDialog.Builder(getActivity());
        builder.setMessage(localeManager.getString(R.string.npres_term_cancel_confirm_msg))
                .setPositiveButton(localeManager.getString(R.string.confirm), new NXClickListener() {
                    @Override
                    protected void onSwallowClick(View v) {
                        // Clearing the flag before calling onBackPressed again makes the second
                        // pass take the cancel branch, report the cancel and close.
                        isNeedRequiredTerms = false;
                        onBackPressed();
                    }
                }).setNegativeButton(localeManager.getString(R.string.npres_cancel), null);
        NXPAlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
