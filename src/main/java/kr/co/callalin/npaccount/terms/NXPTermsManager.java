/*
 * Manages terms-of-service consent for the account module by picking a V1 or V2 NXPTerms
 * implementation from the stored terms API version and passing list, agree and show requests to
 * it. Results are then reworked here: pre-agreement is recorded in
 * NXToyCommonPreferenceController, terms lists from preferences, the server and login are merged,
 * and the terms still needing consent are picked out. It also shows web pages, dialogs and toasts
 * for term details and consent. The only shared state is in preferences and the session; the
 * singleton holds nothing besides its instance.
 */
package kr.co.callalin.npaccount.terms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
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
import java.util.HashMap;
import java.util.List;

import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.result.NXToyTermResult;
import kr.co.callalin.npaccount.auth.result.NXToyTermsListResult;
import kr.co.callalin.npaccount.board.NXBoardManager;
import kr.co.callalin.npaccount.policy.NXPPolicyManager;
import kr.co.callalin.npaccount.terms.impl.NXPTermsV1;
import kr.co.callalin.npaccount.terms.impl.NXPTermsV2;
import kr.co.callalin.npaccount.terms.interfaces.NXPTerms;
import kr.co.callalin.toy.android.ui.auth.NXPAdInformationConsignmentDialog;
import kr.co.callalin.toy.listener.NPListener;

public class NXPTermsManager {

    /**
     * Values of NXToyTerm.isAgree: not yet answered, agreed, declined.
     */
    public static final int TERMS_NONE = 0;
    public static final int TERMS_AGREE = 1;
    public static final int TERMS_DISAGREE = 2;

    /**
     * Values of NXToyTerm.optional, compared in didCheckAllTerms and isAgreeAllRequiredTerms.
     */
    public static final int TERMS_TYPE_REQUIRED = 0;
    public static final int TERMS_TYPE_OPTIONAL = 1;

    /**
     * volatile so the double-checked locking below never hands another thread a partly built
     * instance.
     */
    private static volatile NXPTermsManager instance;
    public static NXPTermsManager getInstance()
    {
        // The unlocked check is the fast path; the second check inside the lock stops two threads
        // that both saw null from each creating an instance.
        if (instance == null)
        {
            synchronized (NXPTermsManager.class)
            {
                if (instance == null)
                    instance = new NXPTermsManager();
            }
        }

        return instance;
    }

    private NXPTermsManager() {
    }

    private int getTermsVersion() {
        return NXToyCommonPreferenceController.getInstance().getTermsApiVer();
    }

    /**
     * Only version 1 selects V1; any other stored value, including 0, selects V2. A new object is
     * built on every call, so a version change in preferences takes effect on the next call.
     */
    private NXPTerms createNXPTerms() {
        int version = getTermsVersion();
        return version == 1 ? new NXPTermsV1() : new NXPTermsV2();
    }

    public void getTermsList(NPListener listener) {
        createNXPTerms().getTermsList(listener);
    }

    public void agree(Activity activity, List<NXToyTerm> termsList, NPListener listener) {
        createNXPTerms().agree(activity, termsList, listener);
    }

    public void agreeTermsWithoutUpdateToyToken(List<NXToyTerm> termsList, NPListener listener) {
        createNXPTerms().agreeTermsWithoutUpdateToyToken(termsList, listener);
    }

    /**
     * Wraps the caller's listener so that a successful pre-agreement is cached in preferences,
     * which getTermsList(loginList, listener) later reads instead of going to the server.
     */
    public void showTermsOfAgree(Activity activity, final NPListener listener) {
        NPListener npListener = new NPListener() {
            @Override
            public void onResult(NXToyResult nxToyResult) {
                // The tag is overwritten so the caller sees SaveTermsOfAgree whatever the
                // implementation set.
                nxToyResult.requestTag = NXToyRequestTag.SaveTermsOfAgree.getValue();
                NXToyCommonPreferenceController nxToyCommonPreferenceController = NXToyCommonPreferenceController.getInstance();

                if (nxToyResult.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                    // The cast assumes a successful showPreAgreement result is an NXToyTermResult;
                    // the stored JSON is its whole result set, not just the terms.
                    NXToyTermResult nxToyTermResult = (NXToyTermResult) nxToyResult;
                    ToyLog.d("Show terms of agree. terms Result : " + new Gson().toJson(nxToyTermResult.result.terms));
                    nxToyCommonPreferenceController.setIsTermsOfAgree(true);
                    nxToyCommonPreferenceController.setSaveTerms(new Gson().toJson(nxToyTermResult.result));
                } else {
                    // On failure the cached flag is cleared and the original error is replaced by
                    // the generic SAVE_TERMS_OF_AGREE_FAIL with empty text and detail.
                    nxToyCommonPreferenceController.setIsTermsOfAgree(false);
                    nxToyResult.errorCode = NXToyErrorCode.SAVE_TERMS_OF_AGREE_FAIL.getCode();
                    nxToyResult.errorText = "";
                    nxToyResult.errorDetail = "";
                }

                if (listener != null) {
                    listener.onResult(nxToyResult);
                }
            }
        };

        createNXPTerms().showPreAgreement(activity, npListener);
    }

    public void goTermsAgree(Activity activity, List<NXToyTerm> termsList, boolean isAdditionalTerms, NPListener listener) {
        createNXPTerms().show(activity, termsList, isAdditionalTerms, listener);
    }

    /**
     * Opens the full-screen page at the Page server URL plus "/term/" and the id, e.g. id 12 gives
     * serverUrl + "/term/12"; the titled overload below uses "/term/text/" and is not set to full
     * screen.
     */
    public void showTermsDetail(Activity activity, int termsInfoID) {
        String serverUrl = getPageServerURL();
        String url = serverUrl + "/term/" + termsInfoID;

        NXPWebInfo nxpWebInfo = new NXPWebInfo();
        nxpWebInfo.setUrl(url);
        nxpWebInfo.setFullScreen(true);

        NXBoardManager.getInstance(activity.getApplicationContext()).showWeb(activity, nxpWebInfo, null);
    }

    public void showTermsDetail(Activity activity, String title, int termsInfoID) {
        String serverUrl = getPageServerURL();
        String url = serverUrl + "/term/text/" + termsInfoID;

        NXPWebInfo nxpWebInfo = new NXPWebInfo();
        nxpWebInfo.setUrl(url);
        nxpWebInfo.setTitle(title);

        NXBoardManager.getInstance(activity.getApplicationContext()).showWeb(activity, nxpWebInfo, null);
    }

    private String getPageServerURL() {
        return NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.Page).getUrl();
    }

    /**
     * 저장된 약관 또는 서버의 약관 리스트와 로그인 결과의 약관 리스트를 비교하여 전달
     */
    public void getTermsList(final List<NXToyTerm> loginResultTermsList, final NPListener listener) {
        NXToyCommonPreferenceController preferenceController = NXToyCommonPreferenceController.getInstance();
        // When pre-agreement was saved, no request is made: the saved terms only supply titles for
        // the login list.
        if (preferenceController.getIsTermsOfAgree()) {
            // Reads back the JSON result set written by showTermsOfAgree.
            NXToyTermResult.ResultSet nxToyTermResult = NXJsonUtil.fromObject(preferenceController.getSaveTerms(), NXToyTermResult.ResultSet.class);

            if (listener != null) {
                NXToyTermsListResult nxToyResult = new NXToyTermsListResult(0, "",
                        "");
                nxToyResult.requestTag = NXToyRequestTag.GetTermsList.getValue();
                // The list handed back is the login list with titles replaced, not the saved list.
                nxToyResult.result.terms = compareCurrentTermsListToLoginTermsList(nxToyTermResult.terms, loginResultTermsList);
                listener.onResult(nxToyResult);
            }
        } else {
            NPListener npListener = new NPListener() {
                @Override
                public void onResult(NXToyResult nxToyResult) {
                    // With a null listener the server request still runs but its result is
                    // dropped.
                    if (listener == null) {
                        ToyLog.d("NPListener is null");
                        return;
                    }

                    if (nxToyResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                        ToyLog.d("Get terms list errorCode : " + nxToyResult.errorCode + " / errorText : " + nxToyResult.errorText);
                        listener.onResult(nxToyResult);
                        return;
                    }

                    NXToyTermsListResult daResult = (NXToyTermsListResult) nxToyResult;
                    // On success the server list is used only as a title source, as in the cached
                    // branch.
                    daResult.result.terms = compareCurrentTermsListToLoginTermsList(daResult.result.terms, loginResultTermsList);
                    listener.onResult(daResult);
                }
            };

            getTermsList(npListener);
        }
    }

    /**
     * Returns loginTermsList itself, changed in place: each login term whose termID is in the
     * current list takes that term's title. Current terms not in the login list are dropped, and
     * unmatched login terms keep their title. E.g. current {1:"A", 2:"B"}, login {2:"old", 3:"C"}
     * returns [2:"B", 3:"C"]. A null input counts as empty, so a null login list gives a new empty
     * list.
     */
    private List<NXToyTerm> compareCurrentTermsListToLoginTermsList(List<NXToyTerm> currentTermsList, List<NXToyTerm> loginTermsList) {
        if (currentTermsList == null) {
            currentTermsList = new ArrayList<>();
        }

        if (loginTermsList == null) {
            loginTermsList = new ArrayList<>();
        }

        HashMap<Integer, NXToyTerm> currentTermsMap = new HashMap<>();
        for (NXToyTerm term : currentTermsList) {
            // If termIDs repeat, the later entry wins.
            currentTermsMap.put(term.termID, term);
        }

        for (NXToyTerm term : loginTermsList) {
            NXToyTerm tempTerm = currentTermsMap.get(term.termID);

            if (tempTerm == null) {
                continue;
            }

            term.title = tempTerm.title;
        }

        return loginTermsList;
    }

    /**
     * The path depends on the terms API version. Version 1 collects unanswered terms and shows
     * them unless there are none and vf is nonzero. Other versions show the whole list unless
     * didCheckAllTerms passes, in which case the list is saved to the session and all policies are
     * enabled before the caller is told.
     */
    public void checkAdditionalTermsFromEnterToy(Activity activity, List<NXToyTerm> termsList, int vf, final NPListener listener) {
        NXToyCommonPreferenceController nxToyCommonPreferenceController = NXToyCommonPreferenceController.getInstance();
        int termsVersion = nxToyCommonPreferenceController.getTermsApiVer();

        if (termsVersion == 1) {
            List<NXToyTerm> additionalTermsList = getAdditionalTermsList(termsList);

            // With vf equal to 0 the agreement screen is shown even when the additional list is
            // empty.
            if (additionalTermsList.size() <= 0 && vf != 0) {
                NXToyResult nxToyResult = new NXToyResult();
                nxToyResult.requestTag = NXToyRequestTag.EnterToy.getValue();

                listener.onResult(nxToyResult);
            } else {
                // The V1 additional list is stored as JSON in preferences before the agreement
                // screen opens.
                nxToyCommonPreferenceController.setAdditionalTermsAgree(NXJsonUtil.toJsonString(additionalTermsList));
                goTermsAgree(activity, additionalTermsList, true, listener);
            }
        } else {
            if (didCheckAllTerms(termsList)) {
                NXToySessionManager sessionManager = NXToySessionManager.getInstance();
                NXToySession session = sessionManager.getSession();

                // This branch assumes a session exists, unlike getLoginTermsList.
                session.setLoginTermsList(termsList);
                sessionManager.saveSession();

                final NXToyResult nxToyResult = new NXToyResult();
                nxToyResult.requestTag = NXToyRequestTag.EnterToy.getValue();

                // Passes the full terms list and an empty second list to the policy manager.
                NXPPolicyManager.getInstance().setAllEnabledPolicy(activity, termsList, new ArrayList<>(), new NPListener() {
                    @Override
                    public void onResult(NXToyResult nxToyResult1) {
                        // The policy call's own result is ignored; the caller always receives the
                        // EnterToy result built before the call.
                        listener.onResult(nxToyResult);
                    }
                });
            } else {
                goTermsAgree(activity, termsList, true, listener);
            }
        }

    }


    /**
     * Returns only terms with isAgree TERMS_NONE, leaving out agreed and declined ones; a null or
     * empty input gives a new empty list.
     */
    public List<NXToyTerm> getAdditionalTermsList(List<NXToyTerm> termsList) {
        List<NXToyTerm> additionalTermsList = new ArrayList<>();
        if (termsList == null || termsList.size() == 0) {
            return additionalTermsList;
        }

        for (NXToyTerm term : termsList) {
            if (term.isAgree == TERMS_NONE) {
                additionalTermsList.add(term);
            }
        }

        return additionalTermsList;
    }

    /**
     * Returns current terms that are missing from the login list or declined there. E.g. current
     * [1, 2, 3] with login {1: AGREE, 2: DISAGREE} gives [2, 3]; a login term marked TERMS_NONE is
     * not added. currentTermsList is iterated directly, so it must be non-null; a null
     * loginTermsList acts as empty.
     */
    public List<NXToyTerm> getAdditionalTermsList(List<NXToyTerm> currentTermsList, List<NXToyTerm> loginTermsList) {
        List<NXToyTerm> additionalTermsList = new ArrayList<>();
        HashMap<Integer, NXToyTerm> loginTermsMap = termsListToTermsMap(loginTermsList);

        for (NXToyTerm term : currentTermsList) {
            NXToyTerm tempTerm = loginTermsMap.get(term.termID);

            boolean isAdditionalTerms = false;
            if ((tempTerm == null) || (tempTerm != null && tempTerm.isAgree == TERMS_DISAGREE)) {
                isAdditionalTerms = true;
            }

            if (isAdditionalTerms) {
                additionalTermsList.add(term);
            }
        }

        return additionalTermsList;
    }

    /**
     * Gives an empty list when there is no session.
     */
    public List<NXToyTerm> getLoginTermsList() {
        NXToySession session = NXToySessionManager.getInstance().getSession();
        return session != null ? session.getLoginTermsList() : new ArrayList<NXToyTerm>();
    }


    /**
     * Builds and shows the dialog on the UI thread, so it may be called from a worker thread; the
     * dialog reports through the given listener.
     */
    public void showTermsAgreementFromPolicyDialog(final Activity activity, final List<NXToyTerm> policyTermsList, final List<NXToyTerm> agreeTermsList, final NPListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NXPAdInformationConsignmentDialog adInformationConsignmentDialog = NXPAdInformationConsignmentDialog.newInstance(activity);
                adInformationConsignmentDialog.setTermsList(agreeTermsList, policyTermsList);
                adInformationConsignmentDialog.setResultListener(listener);
                adInformationConsignmentDialog.showDialog(activity, "NXPAdInformationConsignmentDialog");
            }
        });
    }

    /**
     * Shows a consent alert from a custom layout on the UI thread. Agree reports SUCCESS with
     * "agree"; the disagree button and a back-key cancel both report USER_CANCEL with "disagree".
     */
    public void showPersonalInformationConsignment(final Activity activity, final String titleString, final int personalInfoConsignmentId, final NPListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);

                LayoutInflater inflater = activity.getLayoutInflater();
                final View dialogLayout = inflater.inflate(R.layout.nxp_personal_info_consignment_alert_view, null);

                final TextView titleTV = (TextView) dialogLayout.findViewById(R.id.personal_info_consignment_title);
                final Button agreeBtn = (Button) dialogLayout.findViewById(R.id.personal_info_consignment_agree);
                final Button disagreeBtn = (Button) dialogLayout.findViewById(R.id.personal_info_consignment_disagree);

                final TextView contentsViewBtn = (TextView) dialogLayout.findViewById(R.id.personal_info_consignment_contents);

                titleTV.setText(titleString);

                String contents = activity.getResources().getString(R.string.npres_privacy_information_consigment_contents_view_btn);
                SpannableString spannableBtn = new SpannableString(contents);
                // Underlines the whole text so the contents label reads as a link.
                spannableBtn.setSpan(new UnderlineSpan(), 0, spannableBtn.length(), 0);
                contentsViewBtn.setText(spannableBtn);

                dialog.setView(dialogLayout);
                dialog.create();

                final AlertDialog d = dialog.show();
                // Outside touches cannot close it, so only the buttons or the back key end the
                // dialog.
                d.setCanceledOnTouchOutside(false);

                agreeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onResult(new NXToyResult(NXToyErrorCode.SUCCESS.getCode(), "agree", ""));
                        // dismiss() does not fire the cancel listener, so each button press gives
                        // exactly one callback.
                        d.dismiss();
                    }
                });

                disagreeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onResult(new NXToyResult(NXToyErrorCode.USER_CANCEL.getCode(), "disagree", ""));
                        d.dismiss();
                    }
                });

                // Runs only on a real cancel, such as the back key, and reports the same result as
                // the disagree button.
                d.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onResult(new NXToyResult(NXToyErrorCode.USER_CANCEL.getCode(), "disagree", ""));
                    }
                });

                contentsViewBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the term detail page over the dialog, which stays open.
                        NXPTermsManager.getInstance().showTermsDetail(activity, personalInfoConsignmentId);
                    }
                });
            }
        });
    }

    /**
     * True when every required term is agreed and every optional term has been answered, agreed or
     * declined. E.g. required AGREE plus optional DISAGREE gives true, while an optional term left
     * at NONE gives false. A null or empty list counts as all checked, and terms whose optional
     * value is neither type are not checked.
     */
    public boolean didCheckAllTerms(List<NXToyTerm> agreeTermsList) {
        if (agreeTermsList == null || agreeTermsList.isEmpty())
            return true;

        for (NXToyTerm toyTerm : agreeTermsList) {
            if(toyTerm.optional == TERMS_TYPE_REQUIRED && toyTerm.isAgree != TERMS_AGREE) {
                return false;
            }
            if (toyTerm.optional == TERMS_TYPE_OPTIONAL && toyTerm.isAgree == TERMS_NONE) {
                return false;
            }
        }
        return true;
    }

    /**
     * agree 상태를 동의로 변경하는 로직
     *
     * @param targetTermsList 대상 약관 리스트
     * @param agreedTermsList 동의한 약관의 리스트
     */

    public List<NXToyTerm> changeTermsAgreementStatus(List<NXToyTerm> targetTermsList, List<NXToyTerm> agreedTermsList) {

        // Any termID in the agreed list marks the matching target term AGREE, whatever isAgree the
        // agreed entry has; other target terms are left as they are, and the same list object is
        // returned.
        HashMap<Integer, NXToyTerm> agreedTermsMap = termsListToTermsMap(agreedTermsList);

        for (NXToyTerm dialogTerm : targetTermsList) {
            if (agreedTermsMap.containsKey(dialogTerm.termID)) {
                dialogTerm.isAgree = TERMS_AGREE;
            }
        }

        return targetTermsList;
    }


    /**
     * A null or empty list gives an empty map; if termIDs repeat, the last term wins.
     */
    public HashMap<Integer, NXToyTerm> termsListToTermsMap(List<NXToyTerm> termsList) {
        HashMap<Integer, NXToyTerm> termsMap = new HashMap<>();
        if (termsList == null || termsList.isEmpty()) {
            return termsMap;
        }

        for (NXToyTerm term : termsList) {
            termsMap.put(term.termID, term);
        }

        return termsMap;
    }

    /**
     * Like didCheckAllTerms but only required terms count, so an unanswered optional term still
     * passes.
     */
    public boolean isAgreeAllRequiredTerms(List<NXToyTerm> agreeTermsList) {
        if (agreeTermsList == null || agreeTermsList.isEmpty())
            return true;

        for (NXToyTerm toyTerm : agreeTermsList) {
            if(toyTerm.optional == TERMS_TYPE_REQUIRED) {
                if(toyTerm.isAgree != TERMS_AGREE)
                    return false;
            }
        }
        return true;
    }

    /**
     * 리스트 내부의 약관 type이 parse된 이후에 불러와야 합니다.
     */
    public void showToastWithTerms(Activity activity, List<NXToyTerm> termsList) {
        // Nothing to show for a missing or empty list.
        if (termsList == null || termsList.isEmpty() == true) {
            return;
        }

        String adToastMessage = null;
        String nightToastMessage = null;
        NXToyLocaleManager nxToyLocaleManager = NXToyLocaleManager.getInstance(activity);

        // Each message is set at most once, from the first agreed term that carries its type
        // string; a term can carry both types, and the loop stops once both messages are found.
        for (NXToyTerm nxToyTerm : termsList) {
            if (nxToyTerm.type == null || nxToyTerm.type.isEmpty() == true) {
                continue;
            }

            List<String> termType = nxToyTerm.type;
            for (String type : termType) {
                if(type.equals("adToast")){
                    if (adToastMessage == null && nxToyTerm.isAgree == TERMS_AGREE) {
                        adToastMessage = nxToyLocaleManager.getStringEx(R.string.npres_ad_information_toast_on, "");
                    }
                }else if(type.equals("nightToast")){
                    if (nightToastMessage == null && nxToyTerm.isAgree == TERMS_AGREE) {
                        nightToastMessage = nxToyLocaleManager.getStringEx(R.string.npres_night_push_receive_on, "");
                    }
                }
            }

            if (adToastMessage != null && nightToastMessage != null) {
                break;
            }
        }

        // Both messages replace the "{%DATE}" placeholder with today's date as yyyy-MM-dd, and up
        // to two short toasts appear, the ad one first.
        String currentDateString = NXDateUtil.getCurrentTimeFormat("yyyy-MM-dd");
        // Skipped when no agreed term carried that type, since the message then stays null.
        if (NXStringUtil.isNotNull(adToastMessage)) {
            NXToastUtil.show(activity, adToastMessage.replace("{%DATE}", currentDateString), Toast.LENGTH_SHORT);
        }

        if (NXStringUtil.isNotNull(nightToastMessage)) {
            NXToastUtil.show(activity, nightToastMessage.replace("{%DATE}", currentDateString), Toast.LENGTH_SHORT);
        }
    }
}
