/*
 * Defines the operations every terms flow offers: fetch the terms list, run pre-agreement, show
 * given terms with a cancel-confirm option, agree, and agree without updating the token. Results
 * come back asynchronously through NPListener.
 */
package kr.co.callalin.npaccount.terms.interfaces;

import android.app.Activity;

import com.callalin.core.session.model.NXToyTerm;

import java.util.List;

import kr.co.callalin.toy.listener.NPListener;

public interface NXPTerms {

    void getTermsList(final NPListener listener);

    void showPreAgreement(Activity activity, final NPListener listener);

    void show(Activity activity, List<NXToyTerm> termsList, boolean isCancelConfirm, NPListener listener);

    void agree(Activity activity, final List<NXToyTerm> termsList, final NPListener listener);

    void agreeTermsWithoutUpdateToyToken(List<NXToyTerm> termsList, NPListener listener);
}
