package kr.co.callalin.toy.android.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToyTerm;
import com.callalin.npaccount.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.terms.NXPTermsManager;
import kr.co.callalin.toy.android.ui.NPDialogBase;
import kr.co.callalin.toy.android.ui.auth.view.NXPTermsItem;
import kr.co.callalin.toy.android.ui.auth.view.NXPTermsView;
import kr.co.callalin.toy.listener.NPListener;

/**
 * 정보 수집 정책(SMS, 이메일 등)을 켤 때, 그 정책에 연결된 약관 중 아직 동의하지 않은 약관의 동의를 받아 서버에 저장한다.
 */
public class NXPAdInformationConsignmentDialog extends NPDialogBase implements NXPTermsView.NXPTermsAgreementButtonClickListener,
        NXPTermsView.NXPTermsAgreementStateChangeListener,
        NXPTermsView.NXPTermsViewContentsButtonClickListener {

    private NXPTermsManager termsManager;
    private NXPTermsView termsView;
    private NXToyLocaleManager localeManager;
    //로그인 때 동의한 약관
    private List<NXToyTerm> agreedLoginTermsList;
    //화면에 표시되는 약관 (정책의 약관 중 동의하지 않은 약관)
    private List<NXToyTerm> displayedTermsList;
    private NPListener resultListener;

    public static NXPAdInformationConsignmentDialog newInstance(Activity activity) {
        NXPAdInformationConsignmentDialog dialog = new NXPAdInformationConsignmentDialog();

        Bundle bundle = new Bundle();
        bundle.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity));
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setTermsList(List<NXToyTerm> agreedLoginTermsList, List<NXToyTerm> policyTermsList) {
        this.agreedLoginTermsList = agreedLoginTermsList;
        this.displayedTermsList = NXPTermsManager.getInstance().getAdditionalTermsList(policyTermsList, agreedLoginTermsList);
    }

    public void setResultListener(NPListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public View createView() {
        localeManager = NXToyLocaleManager.getInstance(applicationContext);
        termsManager = NXPTermsManager.getInstance();

        termsView = (NXPTermsView) View.inflate(applicationContext, R.layout.nxp_terms_view, null);
        termsView.setTermsAgreementStateChangeListener(this);
        termsView.setTermsAgreementButtonClickListener(this);
        termsView.setTermsViewContentButtonClickListener(this);
        termsView.setTermsList(displayedTermsList, displayedTermsList, localeManager.getCountry());

        termsView.setTitleText(localeManager.getString(R.string.npterms_terms_header));
        termsView.setDescriptionTextView(localeManager.getString(R.string.npres_terms_description_text));
        termsView.setLeftButtonText(localeManager.getString(R.string.confirm));
        termsView.setLeftButtonEnabled(false);
        termsView.setRightButtonText(localeManager.getString(R.string.npterms_agree_all_btn));
        termsView.setOnCloseButtonClickListener(new NXClickListener() {
            @Override
            protected void onSwallowClick(View v) {
                onBackPressed();
            }
        });
        return termsView;
    }

    @Override
    public void onBackPressed() {
        if (isShowingProgressDialog()) {
            return;
        }
        if (resultListener != null) {
            String cancelMessage = localeManager.getString(R.string.npres_cancel);
            resultListener.onResult(new NXToyResult(NXToyErrorCode.USER_CANCEL.getCode(), cancelMessage, cancelMessage));
        }
        super.onBackPressed();
    }

    @Override
    public void onCheckBoxClick(NXToyTerm terms, NXPTermsItem termsItem) {
        terms.isAgree = terms.isAgree == NXPTermsManager.TERMS_AGREE ? NXPTermsManager.TERMS_DISAGREE : NXPTermsManager.TERMS_AGREE;
        termsItem.setCheckBoxBackgroundResource(terms.isAgree == NXPTermsManager.TERMS_AGREE ? R.drawable.terms_agreement : R.drawable.terms_disagreement);

        boolean isAgreeAll = true;
        for (NXToyTerm term : displayedTermsList) {
            isAgreeAll &= term.isAgree == NXPTermsManager.TERMS_AGREE;
        }
        termsView.setLeftButtonEnabled(isAgreeAll);
    }

    @Override
    public void onShowTerms(String title, int termId) {
        termsManager.showTermsDetail(getActivity(), termId);
    }

    @Override
    public void onRightButtonClick() {
        termsView.setAllCheckBoxBackgroundResource(R.drawable.terms_agreement);
        for (NXToyTerm term : displayedTermsList) {
            term.isAgree = NXPTermsManager.TERMS_AGREE;
        }
        onAgree();
    }

    @Override
    public void onLeftButtonClick() {
        onAgree();
    }

    /**
     * 로그인 약관에 이번에 동의한 약관을 더해 서버에 저장한다.
     */
    private void onAgree() {
        showProgressDialog();
        Map<Integer, NXToyTerm> termsMap = termsManager.termsListToTermsMap(agreedLoginTermsList);
        for (NXToyTerm term : displayedTermsList) {
            termsMap.put(term.termID, term);
        }

        termsManager.agree(getActivity(), new ArrayList<>(termsMap.values()), new NPListener() {
            @Override
            public void onResult(final NXToyResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        if (resultListener != null) {
                            resultListener.onResult(result);
                        }
                        dismiss();
                    }
                });
            }
        });
    }
}
