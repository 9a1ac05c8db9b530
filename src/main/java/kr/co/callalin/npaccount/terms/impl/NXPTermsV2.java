/*
 * Implements the second terms flow, which keeps the agreed terms and the new NP token in the saved
 * session. The terms list is fetched for "app" as in the first flow. Pre-agreement fetches that
 * list first and opens NXPTermsDialog only when the list is non-empty. When it is empty, an empty
 * NXToyTermResult is returned instead. agree and agreeTermsWithoutUpdateToyToken each post a
 * request. On success both store the terms list and token and persist the session. Only agree also
 * sets the has-phone-number flag for the session's npsn. In both, the listener gets the raw result
 * whether it succeeded or failed.
 */
package kr.co.callalin.npaccount.terms.impl;

import android.app.Activity;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.session.model.NXToyTerm;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.npaccount.auth.request.NXPAgreeTermsWithoutUpdateToyTokenRequest;
import kr.co.callalin.npaccount.auth.request.NXToyAgreeTermsRequest;
import kr.co.callalin.npaccount.auth.request.NXToyGetTermsListRequest;
import kr.co.callalin.npaccount.auth.result.NXPAgreeTermsWithoutUpdateToyTokenResult;
import kr.co.callalin.npaccount.auth.result.NXToyAgreeTermResult;
import kr.co.callalin.npaccount.auth.result.NXToyTermResult;
import kr.co.callalin.npaccount.auth.result.NXToyTermsListResult;
import kr.co.callalin.npaccount.terms.interfaces.NXPTerms;
import kr.co.callalin.toy.android.ui.auth.NXPTermsDialog;
import kr.co.callalin.toy.listener.NPListener;

public class NXPTermsV2 implements NXPTerms {

    @Override
    public void getTermsList(final NPListener listener) {
        NXToyGetTermsListRequest request = new NXToyGetTermsListRequest("app");
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });
    }

    @Override
    public void showPreAgreement(final Activity activity, final NPListener listener) {
        // Pre-agreement depends on a fresh server fetch instead of terms supplied by the caller.
        getTermsList(new NPListener() {
            @Override
            public void onResult(NXToyResult result) {

                // With a listener present, a non-success code is forwarded and no dialog opens.
                if (result.errorCode != NXToyErrorCode.SUCCESS.getCode() && null != listener) {
                    listener.onResult(result);
                    return;
                }

                final NXToyTermsListResult termsListResult = (NXToyTermsListResult) result;

                // For a null or empty terms list no dialog is shown. The caller gets an
                // NXToyTermResult with an empty list and the original requestTag, so it can still
                // match the response to its request.
                if (null == termsListResult.result.terms
                        || termsListResult.result.terms.isEmpty()) {
                    if (null != listener) {
                        NXToyTermResult resultWithoutTerms = new NXToyTermResult();
                        ArrayList<NXToyTerm> emptyTermsList = new ArrayList<>();
                        resultWithoutTerms.result.terms = emptyTermsList;
                        resultWithoutTerms.requestTag = result.requestTag;

                        listener.onResult(resultWithoutTerms);
                    }

                    return;
                }

                // The dialog is built and shown on the activity's UI thread, whichever thread
                // delivered the response.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The second argument is true only on this pre-agreement path (show passes
                        // false). The cancel-confirm argument is fixed to false here.
                        NXPTermsDialog dialog = NXPTermsDialog.newInstance(activity, true, false);
                        dialog.setAgreeTermsList(termsListResult.result.terms);
                        dialog.setResultListener(listener);
                        dialog.showDialog(activity, "NXPTermsDialog");
                    }
                });
            }
        });
    }

    @Override
    public void show(Activity activity,List<NXToyTerm> termsList, boolean isCancelConfirm, NPListener listener) {

        // No fetch happens here, and the supplied terms are shown exactly as given.
        NXPTermsDialog dialog = NXPTermsDialog.newInstance(activity, false, isCancelConfirm);
        dialog.setAgreeTermsList(termsList);
        dialog.setResultListener(listener);
        dialog.showDialog(activity, "NXPTermsDialog");
    }

    @Override
    public void agree(Activity activity,  final List<NXToyTerm> termsList, final NPListener listener) {

        NXToyAgreeTermsRequest request = new NXToyAgreeTermsRequest(termsList);
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(final NXToyResult NXToyResult) {

                if (NXToyResult.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                    NXToyAgreeTermResult agreeTermResult = (NXToyAgreeTermResult) NXToyResult;

                    NXToySessionManager sessionManager = NXToySessionManager.getInstance();
                    // Both setters run before saveSession, so the persisted session holds the
                    // agreed list and the new token together.
                    sessionManager.getSession().setLoginTermsList(termsList);
                    sessionManager.getSession().setNPToken(agreeTermResult.result.npToken);
                    sessionManager.saveSession();

                    // Keyed by the npsn of the session that was just updated and saved.
                    NXToyCommonPreferenceController.getInstance().setHasPhoneNumberFlag(NXToySessionManager.getInstance().getSession().getNpsn(), true);
                }

                // Success and failure both reach the listener when one is set.
                if (null != listener) {
                    listener.onResult(NXToyResult);
                }
            }
        });
    }

    @Override
    public void agreeTermsWithoutUpdateToyToken(List<NXToyTerm> termsList, NPListener listener) {
        // Copies into final locals because the anonymous listener below can only capture final
        // variables.
        final List<NXToyTerm> termsListForCapture = termsList;
        final NPListener listenerForCapture = listener;

        NXPAgreeTermsWithoutUpdateToyTokenRequest request = new NXPAgreeTermsWithoutUpdateToyTokenRequest(termsList);
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(final NXToyResult NXToyResult) {

                // Same session update as agree, but cast to this request's own result type and
                // without setting the phone-number flag.
                if (NXToyResult.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                    NXPAgreeTermsWithoutUpdateToyTokenResult agreeTermResult = (NXPAgreeTermsWithoutUpdateToyTokenResult) NXToyResult;

                    NXToySessionManager sessionManager = NXToySessionManager.getInstance();
                    sessionManager.getSession().setLoginTermsList(termsListForCapture);
                    sessionManager.getSession().setNPToken(agreeTermResult.result.npToken);
                    sessionManager.saveSession();
                }

                if (null != listenerForCapture) {
                    listenerForCapture.onResult(NXToyResult);
                }
            }
        });
    }
}
