/*
 * Shows a login-method picker. createView reads the membership list from the arguments, sorts it
 * with NPLoginUIUtil and gives it to NXPLoginSelectView, which reports button tags to onClick as
 * login type numbers. onClick hides the view, shows a progress dialog and calls NPAccount.login
 * with loginListener. That listener runs on the UI thread and, on success, reports to
 * resultListener and closes. On failure it shows the view again and branches on the error code:
 * account recovery, resolving an already logged-in user, a channeling alert, or a toast. The
 * progress dialog acts as a busy guard, since onClick and onBackPressed do nothing while it shows.
 */
package kr.co.callalin.toy.android.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXToastUtil;
import com.callalin.npaccount.R;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.setting.NPOptionManager;
import kr.co.callalin.toy.android.ui.NPDialogBase;
import kr.co.callalin.toy.android.ui.auth.util.NPLoginUIUtil;
import kr.co.callalin.toy.android.ui.auth.view.NXPLoginSelectView;
import kr.co.callalin.toy.android.ui.common.NXPAlertDialog;
import kr.co.callalin.toy.listener.NPListener;

/**
 * Receives login button clicks from NXPLoginSelectView through onClick.
 */
public class NXPLoginSelectDialog extends NPDialogBase implements NXPLoginSelectView.NXPLoginButtonClickListener {

    /**
     * The constant TAG
     */
    public static final String TAG = "NXPLoginSelectDialog";

    public static final String KEY_MEMBERSHIP_INFO = "useMembershipInfo";

    // Private Field
    private ArrayList<Integer> membershipList;
    private NXToyLocaleManager localeManager;
    private NPListener resultListener;
    private NXPLoginSelectView loginSelectView;

    /**
     * On success, replaces errorText and errorDetail with the localized login-success text,
     * reports the result and closes. On failure it only toasts, and the dialog stays open.
     */
    private NPListener recoverUserListener = new NPListener() {
        @Override
        public void onResult(final NXToyResult result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();

                    if (result.errorCode == 0) {
                        result.errorText = localeManager.getString(R.string.npres_loginsuccess);
                        result.errorDetail = localeManager.getString(R.string.npres_loginsuccess);

                        if (resultListener != null) {
                            resultListener.onResult(result);
                        }
                        dismiss();

                    } else {
                        String toastMessage;

                        toastMessage = result.errorText + "(" + result.errorCode + ")";
                        NXToastUtil.show(applicationContext, toastMessage, Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    };

    /**
     * The progress dialog is dismissed first, so that onBackPressed in the detached case below
     * passes its busy guard.
     */
    private NPListener loginListener = new NPListener() {
        @Override
        public void onResult(final NXToyResult result) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();

                    if (result.errorCode == 0) {
                        result.errorText = localeManager.getString(R.string.npres_loginsuccess);
                        result.errorDetail = localeManager.getString(R.string.npres_loginsuccess);
                        if (resultListener != null) {
                            resultListener.onResult(result);
                        }

                        dismiss();
                    } else {

                        Activity activity = getActivity();
                        // If the fragment has lost its activity or view, the dialog cannot
                        // continue, so it falls back to the cancel path, which reports
                        // LOGIN_USER_CANCELED.
                        if(activity == null || getView() == null){
                            onBackPressed();
                            return;
                        }
                        // Undoes the INVISIBLE set in onClick, so the picker is usable again for
                        // the follow-up step or another attempt.
                        getView().setVisibility(View.VISIBLE);
                        if (result.errorCode == NXToyErrorCode.WITHDRAWAL_PROCESSING_BY_THE_USER.getCode()) {
                            // 계정 복구 대상자일 때
                            recoverUser(activity);
                        } else if (result.errorCode == NXToyErrorCode.USING_NPSN_USER_NEED_RESOLVE.getCode() ) {
                            // 다른 NPSN계정이 이미 로그인 되어 있는 상황
                            resolveAlreadyLoginedUser(activity);
                        } else if (result.errorCode == NXToyErrorCode.NEED_CHANNELING_AGREE.getCode()) {
                            // 채널링에 대한 유저 동의가 필요한 경우
                            showChannelingGuideAlert(activity, result);
                        } else {

                            String toastMessage;

                            toastMessage = result.errorText + "(" + result.errorCode + ")";
                            NXToastUtil.show(applicationContext, toastMessage, Toast.LENGTH_SHORT);
                        }
                    }
                }
            });
        }
    };

    public NXPLoginSelectDialog() {

    }

    /**
     * New instance of Dialog.
     *
     * @param owner   the owner
     * @param useMembershipList the use membership info
     * @return the toy login dialog
     */
    public static NXPLoginSelectDialog newInstance(Activity owner, List<Integer> useMembershipList){
        // A Bundle stores only ArrayList, so other List types are copied. useMembershipList must
        // be non-null, because copying a null list throws.
        if(!(useMembershipList instanceof ArrayList)){
            ArrayList<Integer> converteList = new ArrayList<Integer>(useMembershipList);
            useMembershipList = converteList;
        }

        NXPLoginSelectDialog dialog = new NXPLoginSelectDialog();
        Bundle args = new Bundle();
        args.putInt("android:theme", getToyDefaultTheme(owner));
        args.putIntegerArrayList(KEY_MEMBERSHIP_INFO, (ArrayList<Integer>)useMembershipList);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public View createView() {
        Bundle args = getArguments();
        // membershipList has to be read before createDefaultView, which sorts and displays it.
        membershipList = args.getIntegerArrayList(KEY_MEMBERSHIP_INFO);
        localeManager = NXToyLocaleManager.getInstance(applicationContext);
        loginSelectView = createDefaultView();

        return loginSelectView;
    }

    /**
     * 기본 로그인 선택 화면 인터페이스입니다.
     *
     * <pre>
     *  1. title, description text의 경우 setTitleText, setDescriptionText 를 통해 변경이 가능합니다.
     *  2. 로그인 버튼의 경우 setMembershipList 를 통해 추가적인 분류 작업이 가능합니다.
     *  </pre>
     *
     * @return the nxp login select view
     */
    public NXPLoginSelectView createDefaultView() {
        NXPLoginSelectView v = (NXPLoginSelectView) View.inflate(applicationContext, R.layout.nxp_login_select_view, null);

        NXToyCommonPreferenceController commonPreferenceController =
                NXToyCommonPreferenceController.getInstance();

        boolean isTextOnlyCI = commonPreferenceController.getUseGbNpsn();
        boolean isWebNoticeMode = commonPreferenceController.useTPA();

        // 옵션에서 넥슨 CI 사용인지 확인
        boolean useNexonCI = NPOptionManager.getInstance().getOptions().useNexonCI();

        // If any of the three options is on, the title image replaces the title text. Otherwise
        // the localized login title is shown.
        if (isTextOnlyCI || isWebNoticeMode || useNexonCI) {
            v.setTitleTextVisibility(View.GONE);
            v.setTitleImageVisibility(View.VISIBLE);
        } else {
            v.setTitleText(localeManager.getString(R.string.nplogin_login));
        }

        v.setDescriptionText(localeManager.getString(R.string.np_login_guide_msg));

        // 멤버십 정렬
        NPLoginUIUtil.sortDisplayPriority(membershipList);
        v.setMembershipList(membershipList);
        v.setOnLoginButtonClickListener(this);

        v.setOnCloseButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        return v;
    }

    @Override
    public void onBackPressed() {
        // Ignored while a login is in progress. Otherwise the listener receives
        // LOGIN_USER_CANCELED tagged Login before the dialog closes.
        if(!isShowingProgressDialog()) {

            if (resultListener != null) {
                String cancelMessage = localeManager.getString(R.string.npres_logincancel);
                resultListener.onResult(new NXToyResult(NXToyErrorCode.LOGIN_USER_CANCELED
                        .getCode(), cancelMessage, cancelMessage, NXToyRequestTag.Login.getValue()));
            }

            super.onBackPressed();
        }
    }

    public void setResultListener(NPListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * The progress dialog stays up until recoverUserListener dismisses it.
     */
    private void recoverUser(Activity activity) {
        showProgressDialog();
        NPAccount.getInstance(activity).recoverUser(activity, recoverUserListener);
    }

    private void resolveAlreadyLoginedUser(Activity activity) {
        showProgressDialog();
        // The outcome returns to loginListener, so a later error from this call goes through the
        // same branches again.
        NPAccount.getInstance(activity).resolveAlreadyLoginedUser(activity, loginListener);
    }


    /**
     * The alert only informs the user. Its confirm button does nothing else, and the picker stays
     * visible for another choice.
     */
    private void showChannelingGuideAlert(Activity activity, NXToyResult result) {
        String msg = result.errorText + " (" + result.errorCode + ")";

        new NXPAlertDialog.Builder(activity).setMessage(msg)
                .setPositiveButton(localeManager.getString(R.string.confirm),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).create().show();
    }

    @Override
    public void onClick(String tag) {
        // A second tap during a running login is ignored, so two login requests never overlap.
        if (isShowingProgressDialog()) {
            ToyLog.d("Another Login operation is in progress..");
            return;
        }

        // If the tag is not a number, the parse fails and loginType keeps LoginTypeNotLogined.
        // isValidLoginType then decides whether to continue.
        int loginType = NXToyLoginType.LoginTypeNotLogined.getValue();
        try {
            loginType = Integer.parseInt(tag);
        } catch (Exception e) {
            ToyLog.d("tag is not number type. exception:" + e.toString());
        }

        if (!NXToyLoginType.isValidLoginType(loginType)) {
            ToyLog.d("login type is invalid!! loginType:" + loginType);
            return;
        }

        showProgressDialog();
        // INVISIBLE hides the picker but keeps its layout. loginListener makes it VISIBLE again on
        // failure.
        View content = getView();
        if(content != null)
            content.setVisibility(View.INVISIBLE);
        NPAccount.getInstance(getActivity()).login(getActivity(), loginType, loginListener);
    }
}
