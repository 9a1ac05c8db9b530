/*
 * Implements the first terms flow on top of the request postman and an agreement dialog, handing
 * every outcome to the caller's NPListener. The terms list is fetched for "app" and passed back
 * unchanged. Pre-agreement opens NXPAgreeTermsDialog with no term IDs and with list saving turned
 * on, while show opens it with the IDs of the given terms. agree takes out terms whose isOptional
 * is not -1, posts the rest, stores the returned NP token in the session, and, when optional terms
 * were seen, reports their state to the policy manager before calling back.
 */
package kr.co.callalin.npaccount.terms.impl;

import android.app.Activity;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.session.model.NXToyTerm;
import com.callalin.core.toylog.ToyLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kr.co.callalin.npaccount.auth.request.NXToyAgreeTermsRequest;
import kr.co.callalin.npaccount.auth.request.NXToyGetTermsListRequest;
import kr.co.callalin.npaccount.auth.result.NXToyAgreeTermResult;
import kr.co.callalin.npaccount.policy.NXPPolicyManager;
import kr.co.callalin.npaccount.terms.interfaces.NXPTerms;
import kr.co.callalin.toy.android.ui.auth.NXPAgreeTermsDialog;
import kr.co.callalin.toy.listener.NPListener;

public class NXPTermsV1 implements NXPTerms {

    @Override
    public void getTermsList(final NPListener listener) {
        NXToyGetTermsListRequest request = new NXToyGetTermsListRequest("app");
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                // With no listener the fetched result is dropped.
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });
    }

    @Override
    public void showPreAgreement(Activity activity, NPListener listener) {
        // A null ID list is passed here, while show passes the IDs of specific terms.
        NXPAgreeTermsDialog dialog = NXPAgreeTermsDialog.newInstance(activity, null);
        dialog.setResultListener(listener);
        dialog.setSaveTermsListFlag(true);
        dialog.showDialog(activity, "NXPAgreeTermsDialog");
    }

    @Override
    public void show(Activity activity, List<NXToyTerm> termsList, boolean isCancelConfirm, NPListener listener) {

        // Only the integer IDs reach the dialog. An empty termsList gives an empty ID list.
        ArrayList<Integer> termIdsList = new ArrayList<>();
        for (NXToyTerm term : termsList) {
            termIdsList.add(term.termID);
        }

        NXPAgreeTermsDialog dialog = NXPAgreeTermsDialog.newInstance(activity, termIdsList);
        dialog.setResultListener(listener);
        dialog.setIsCancelConfirmFlag(isCancelConfirm);
        dialog.showDialog(activity, "NXPAgreeTermsDialog");
    }

    @Override
    public void agree(final Activity activity,  List<NXToyTerm> termsList, final NPListener listener) {

        Iterator<NXToyTerm> iter = termsList.iterator();

        List<NXToyTerm> optionalTermsList = new ArrayList<>();

        // -1 means no optional term was seen. With several optional terms only the last one's
        // value survives: for terms with isOptional -1, 0, 1, two terms are moved aside and the
        // value sent is 1.
        int isOptionalTerms       = -1;

        while (iter.hasNext()) {

            NXToyTerm term = iter.next();

            if (term.isOptional != -1) {
                ToyLog.d("optional terms:" + term);
                optionalTermsList.add(term);
                isOptionalTerms = term.isOptional;
            }
        }

        if(optionalTermsList.size() > 0){
            ToyLog.d("before remove : " + termsList);
           // removeAll changes the caller's own list, so the list must be modifiable whenever it
           // holds optional terms.
           termsList.removeAll(optionalTermsList);
            ToyLog.d("after remove : " + termsList);
        }

        // Copied into a final local so the anonymous listener below can capture it.
        final int finalIsOptionalTerms = isOptionalTerms;
        NXToyAgreeTermsRequest request = new NXToyAgreeTermsRequest(termsList);
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(final NXToyResult agreeTermsResult) {

                // On failure the token and policy state are left untouched and the error result
                // goes straight to the caller.
                if (agreeTermsResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    listener.onResult(agreeTermsResult);
                    return;
                }

                // The cast relies on a successful agreement response being an
                // NXToyAgreeTermResult.
                NXToyAgreeTermResult agreeTermResult = (NXToyAgreeTermResult) agreeTermsResult;

                NXToySessionManager.getInstance().getSession().setNPToken(agreeTermResult.result.npToken);

                NXPPolicyManager policyManager = NXPPolicyManager.getInstance();

                if(finalIsOptionalTerms != -1){
                    // The caller is answered only after the policy call completes. The policy
                    // call's own result is discarded, and the agreement result is passed on
                    // instead.
                    policyManager.setPersonalInformationConsingenmentState(activity, finalIsOptionalTerms, new NPListener() {
                        @Override
                        public void onResult(NXToyResult result) {
                            listener.onResult(agreeTermsResult);
                        }
                    });
                }
                else {
                    listener.onResult(agreeTermsResult);
                }
            }
        });
    }

    /**
     * Does nothing beyond logging, and the listener is never called, so no result arrives for it.
     */
    @Override
    public void agreeTermsWithoutUpdateToyToken(List<NXToyTerm> termsList, NPListener listener) {
        // 해당 API는 1.0 약관에서 사용되는 API가 아닙니다.
        // 2.0 약관에서만 사용됩니다.
        ToyLog.d("Not using this API. AgreeTermsWithoutUpdateToyToken API is only used terms version 2");
    }
}
