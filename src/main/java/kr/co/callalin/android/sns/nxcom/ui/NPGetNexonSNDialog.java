/*
 * Shows a login-type selection dialog and turns the chosen account into an SN result for an
 * NXPGetNexonSNListener. A button tag from NXPLoginSelectView reaches onClick, which picks native
 * sign-in through an NXPSignIn provider, or a web TPA dialog when native use is off and the type
 * is not LoginTypeNXCom. Native sign-in yields NXPProviderAuthenticationInfo, sent to the server
 * either as id and password or as membership data; the web path yields a state and token sent as a
 * TPA request. Success notifies the listener and dismisses; failures show a toast or alert and
 * leave the dialog open for another try. Options live in the arguments Bundle built by
 * newInstance, and setResultListener must be called before the user acts or results are dropped.
 */
package kr.co.callalin.android.sns.nxcom.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.toylog.constant.NXToyIntegrationTestCode;
import com.callalin.core.util.NXCharUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core.util.NXToastUtil;
import com.callalin.npaccount.R;
import com.callalin.platform.auth.NXPProviderAuthenticationListener;
import com.callalin.platform.auth.NXPSignIn;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;

import java.util.Arrays;
import java.util.List;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.NPAuthPlugin;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.NXPProviderManager;
import kr.co.callalin.npaccount.auth.request.NXToyGetNexonSNByMembershipIdRequest;
import kr.co.callalin.npaccount.auth.request.NXToyGetNexonSNByNXKLoginRequest;
import kr.co.callalin.npaccount.auth.request.NXToyGetNexonSNByTPARequest;
import kr.co.callalin.npaccount.auth.result.NXToyGetNexonSNByMembershipIdResult;
import kr.co.callalin.npaccount.auth.result.NXToyNexonSNResult;
import kr.co.callalin.toy.android.ui.NPDialogBase;
import kr.co.callalin.toy.android.ui.auth.util.NPLoginUIUtil;
import kr.co.callalin.toy.android.ui.auth.view.NXPLoginSelectView;
import kr.co.callalin.toy.android.ui.common.NXPAlertDialog;

/**
 *늘핑콤 Gauth 정보로부터 사용자 넥슨SN정보를 획득하는 로그인 사용자 선택 화면
 */
public class NPGetNexonSNDialog extends NPDialogBase implements NXPLoginSelectView.NXPLoginButtonClickListener {
    public static final String TAG = "NPGetNexonSNDialog";

    /**
     * Argument key read by useNative; when the key is absent, native sign-in is assumed.
     */
    public static final String KEY_USE_NATIVE_TPA = "use_native_tpa";
    /**
     * Argument key for the login type already active, compared in getNexonSNFromNative to decide
     * whether the provider must log out first.
     */
    public static final String KEY_CURRENT_LOGIN_TYPE = "current_login_type";

    public static final String KEY_TPASTATE = "state";
    public static final String KEY_TPATOKEN = "token";
    public static final String KEY_SESSION = "session";
    public static final String KEY_TOY_RESULT = "toyresult";

    /**
     * A null or empty title or description falls back to a localized default in createView.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_DESCRIPTION = "description";

    /**
     * Null until setResultListener is called; every notification checks for null, so without a
     * listener results are silently dropped.
     */
    private NXPGetNexonSNListener resultListener;

    /**
     * All options go into the arguments Bundle instead of fields, and are read back through
     * getArguments in createView, useNative and getCurrentLoginType.
     */
    public static NPGetNexonSNDialog newInstance(Activity activity, String title, String desc, boolean useNativeTPA, int currentLoginType) {
        NPGetNexonSNDialog proDialog = new NPGetNexonSNDialog();

        Bundle args = new Bundle();
        args.putInt("android:theme", getToyDefaultTheme(activity));
        args.putBoolean(KEY_USE_NATIVE_TPA, useNativeTPA);
        args.putInt(KEY_CURRENT_LOGIN_TYPE, currentLoginType);
        args.putString(KEY_TITLE, title);
        args.putString(KEY_DESCRIPTION, desc);

        proDialog.setArguments(args);

        return proDialog;
    }

    @Override
    public View createView() {
        // Inflated without a parent so the root is the view itself; the cast holds only while the
        // layout root is an NXPLoginSelectView.
        NXPLoginSelectView loginView = (NXPLoginSelectView) View.inflate(applicationContext, R.layout.nxp_login_select_view, null);

        ToyLog.it(NXToyIntegrationTestCode.UseTPA, "CreateView with TPA.");

        NXToyLocaleManager localeManager = getLocaleManager();
        Bundle args = getArguments();
        String title = args.getString(KEY_TITLE, null);
        loginView.setTitleText(NXStringUtil.isNullOrEmpty(title) ? localeManager.getString(R.string.nplogin_login) : title);
        String desc = args.getString(KEY_DESCRIPTION, null);
        loginView.setDescriptionText(NXStringUtil.isNullOrEmpty(desc) ? localeManager.getString(R.string.np_login_guide_msg) : desc);

        // Arrays.asList gives a fixed-size list, so in-place reordering by sortDisplayPriority
        // works but adding or removing types would throw.
        List<Integer> membershipList = getMembershipList();
        // show sort by priority.
        NPLoginUIUtil.sortDisplayPriority(membershipList);
        loginView.setMembershipList(membershipList);

        // The pressed button's tag arrives as the String argument of onClick below.
        loginView.setOnLoginButtonClickListener(this);
        loginView.setOnCloseButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing close through onBackPressed makes the close button report a user cancel
                // to the listener, exactly as the back key does.
                onBackPressed();
            }
        });

        return loginView;
    }

    private boolean useNative() {
        return getArguments().getBoolean(KEY_USE_NATIVE_TPA, true);
    }

    private int getCurrentLoginType() {
        // Defaults to LoginTypeNotLogined, so with no argument any chosen type differs and
        // getNexonSNFromNative logs out before signing in.
        return getArguments().getInt(KEY_CURRENT_LOGIN_TYPE, NXToyLoginType.LoginTypeNotLogined.getValue());
    }

    private List<Integer> getMembershipList() {
        return Arrays.asList(
                NXToyLoginType.LoginTypeNXCom.getValue(),
                NXToyLoginType.LoginTypeFaceBook.getValue(),
                NXToyLoginType.LoginTypeGoogle.getValue(),
                NXToyLoginType.LoginTypeNaver.getValue(),
                NXToyLoginType.LoginTypeApple.getValue());
    }

    // =================================================================================
    // Override Methods
    // =================================================================================

    @Override
    public void onBackPressed() {
        // check progressdialog dismiss
        if (isShowingProgressDialog()) {
            // Back is ignored while a progress dialog shows, so an in-flight sign-in or request is
            // not abandoned and no cancel is reported.
            return;
        }

        if (resultListener != null) {
            // The listener hears LOGIN_USER_CANCELED before the dialog closes.
            resultListener.onFailure(NXToyErrorCode.LOGIN_USER_CANCELED.getCode(), "user canceled");
        }

        super.onBackPressed();
    }

    // =================================================================================
    // Public Methods
    // =================================================================================

    public void setResultListener(NXPGetNexonSNListener listener) {
        this.resultListener = listener;
    }

    // =================================================================================
    // Private Methods
    // =================================================================================

    /**
     * Web TPA를 사용하는 경우
     *
     * @param loginType loginType
     */
    private void getNexonSNFromWeb(final int loginType) {
        // The provider is needed here only for its service name, which selects the web login page
        // in NXPNXComLoginByTPADialog.
        NPAuthPlugin authPlugin = NXPProviderManager.getInstance().getProvider(loginType);

        if (authPlugin == null) {
            ToyLog.e("authPlugin is null. loginType:" + loginType);
            // A missing provider is only logged; the user gets no feedback and the selection
            // dialog stays open.
            return;
        }

        String serviceName = authPlugin.getServiceName();

        ToyLog.d("Login TPA : " + serviceName);
        NXPNXComLoginByTPADialog dialog = NXPNXComLoginByTPADialog.newInstance(getActivity(), serviceName);
        dialog.setResultListener(new NXPNXComLoginByTPADialog.WebTPACallback() {
            @Override
            public void onSuccess(String tpaState, String tpaToken) {
                // The dialog stays open until the server request for this state and token
                // succeeds.
                requestNexonSNWithToken(tpaState, tpaToken);
            }

            @Override
            public void onFailure(String message) {
                // Web failure only shows a toast; the listener is not notified, so the user can
                // pick again.
                NXToastUtil.show(applicationContext, message, Toast.LENGTH_SHORT);
            }
        });

        dialog.setCloseListener(new NXPNXComLoginByTPADialog.WebTPACloseCallback() {
            @Override
            public void onClose() {
                // Closing the web dialog shows the localized cancel text with the code, as "text
                // (code)", but unlike onBackPressed it does not notify the listener.
                int errorCode = NXToyErrorCode.LOGIN_USER_CANCELED.getCode();
                String errorString = getLocaleManager().getString(R.string.npres_logincancel);
                NXToastUtil.show(applicationContext, errorString + " (" + errorCode + ")", Toast.LENGTH_SHORT);
            }
        });

        dialog.showDialog(getActivity(), "NPDialogBase");
    }

    /**
     * Native TPA를 사용하는 경우
     *
     * @param loginType loginType
     */
    private void getNexonSNFromNative(final int loginType) {
        final NPAuthPlugin authPlugin = NXPProviderManager.getInstance().getProvider(loginType);

        if (authPlugin == null) {
            ToyLog.d("authPlugin is null!! loginType:" + loginType);
            return;
        }

        // When types differ, sign-in runs from the logout callback whatever status logout reports,
        // so a failed logout still proceeds to sign-in.
        if (getCurrentLoginType() != loginType) {
            // 현재 로그인 타입과 다르면 먼저 로그아웃 후 로그인함.
            authPlugin.logout(getActivity(), new NPAuthListener() {
                @Override
                public void onResult(int status, String message, Bundle bundle) {
                    getNexonSNWithProvider(authPlugin);
                }
            });
        } else {
            // 로그아웃을 할 필요가 없는경우 바로 로그인을 함.
            getNexonSNWithProvider(authPlugin);
        }
    }

    private void getNexonSNWithProvider(NPAuthPlugin authPlugin) {
        // Only providers implementing NXPSignIn can sign in here; others are logged and the click
        // is dropped without user feedback.
        if (!(authPlugin instanceof NXPSignIn)) {
            ToyLog.e("Can not support type. serviceName:" + authPlugin.getServiceName());
            return;
        }

        // Showing progress first also blocks onBackPressed until a sign-in callback dismisses it.
        showProgressDialog();
        ((NXPSignIn) authPlugin).signIn(getActivity(), new NXPProviderAuthenticationListener() {
            @Override
            public void onSuccess(NXPProviderAuthenticationInfo authInfo) {
                dismissProgressDialog();

                requestNexonSNWithAuthInfo(authInfo);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                dismissProgressDialog();

                showSignInErrorMessageUsingToast(errorCode, message);
            }
        });
    }

    private NXToyLocaleManager getLocaleManager() {
        return NXToyLocaleManager.getInstance(applicationContext);
    }

    /**
     * Four provider-specific cancel codes are mapped to LOGIN_USER_CANCELED with localized text,
     * so every cancel looks the same; other errors show as "message(code)", without the space used
     * in the web close toast.
     */
    private void showSignInErrorMessageUsingToast(int errorCode, String message) {
        ToyLog.d("original errorCode:" + errorCode + " , message:" + message);

        // 사용자가 직접 로그인창을 닫았을 경우 유저 취소1107로 메세지를 출력해야하기 때문에 에러코드를 변경해줌
        if (errorCode == NXToyErrorCode.GOOGLE_LOGIN_USER_CANCEL.getCode() ||
                errorCode == NXToyErrorCode.FACEBOOK_USER_CANCEL.getCode() ||
                errorCode == NXToyErrorCode.NAVERCHN_LOGIN_USER_CANCELED.getCode() ||
                errorCode == NXToyErrorCode.APPLE_AUTH_USER_CANCELED.getCode()) {
            errorCode = NXToyErrorCode.LOGIN_USER_CANCELED.getCode();
            message = getLocaleManager().getString(R.string.npres_logincancel);
        }

        String errorString = message + "(" + errorCode + ")";
        NXToastUtil.show(applicationContext, errorString, Toast.LENGTH_SHORT);
    }

    private void requestNexonSNWithToken(String tpaState, String tpaToken) {
        // Progress is dismissed first in onComplete whatever the result, before deciding between
        // alert and success.
        showProgressDialog();

        NXToyGetNexonSNByTPARequest request = new NXToyGetNexonSNByTPARequest(tpaState, tpaToken);
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(final NXToyResult nxToyRequestResult) {
                ToyLog.d("nxtoyNexonsnResult:" + nxToyRequestResult);
                dismissProgressDialog();

                int resultCode = nxToyRequestResult.errorCode;
                if (resultCode != NXToyErrorCode.SUCCESS.getCode()) {
                    String errText = nxToyRequestResult.errorText;
                    // The server's error text is shown in an alert and the dialog stays open for
                    // retry.
                    showAlertMessage(errText);
                } else {
                    // 넥슨  SN  요청을 성공한 경우.

                    if (resultListener != null) {
                        NXToyNexonSNResult nxToyNexonSNResult = (NXToyNexonSNResult) nxToyRequestResult;
                        // Fills the string form from the numeric SN, e.g. 12345 becomes "12345",
                        // so the listener can read either form.
                        nxToyNexonSNResult.result.nexonSNString = Long.toString(nxToyNexonSNResult.result.nexonSN);
                        // Auth info is null on the web path because only a state and token exist.
                        resultListener.onSuccess(nxToyNexonSNResult, null);
                    }

                    // Dismissal happens on success even when no listener is set.
                    dismiss();
                }
            }
        });
    }

    /**
     * One callback serves both request kinds, so progress handling, listener notification and
     * error alerts match for id/password and membership lookups.
     */
    private void requestNexonSNWithAuthInfo(final NXPProviderAuthenticationInfo authInfo) {
        showProgressDialog();

        GetNexonSNCallback callback = new GetNexonSNCallback() {
            @Override
            public void onSuccess(NXToyNexonSNResult result) {
                dismissProgressDialog();

                if (resultListener != null) {
                    // Auth info reaches the listener only when useNative is true; LoginTypeNXCom
                    // is forced native even when useNative is false, and then the listener gets
                    // null.
                    NXPProviderAuthenticationInfo innerAuthInfo = (useNative()) ? authInfo : null;
                    resultListener.onSuccess(result, innerAuthInfo);
                }

                dismiss();
            }

            @Override
            public void onFailure(String errorString) {
                dismissProgressDialog();
                // Password characters are cleared on failure before the alert; on success they are
                // kept, since authInfo may be passed to the listener.
                authInfo.clearPasswordChars();

                showAlertMessage(errorString);
            }
        };
        // LoginTypeNXCom is looked up by id and password; every other type goes through the
        // membership request.
        if (authInfo.getLoginType() == NXToyLoginType.LoginTypeNXCom.getValue()) {
            getNexonSNByNexonAuthInfo(authInfo, callback);
        } else {
            getNexonSNByMembershipInfo(authInfo, callback);
        }
    }

    private void getNexonSNByNexonAuthInfo(NXPProviderAuthenticationInfo authInfo, GetNexonSNCallback callback) {
        char[] passwordChars = authInfo.getPasswordChars();

        // A null or empty password fails before any network call; the shared callback then
        // dismisses progress and alerts "password is empty".
        if (NXCharUtil.isNullOrEmpty(passwordChars)) {
            callback.onFailure("password is empty");
            return;
        }

        NXToyGetNexonSNByNXKLoginRequest request = new NXToyGetNexonSNByNXKLoginRequest(authInfo.getId(), passwordChars);
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult nxToyRequestResult) {
                if (nxToyRequestResult.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                    NXToyNexonSNResult nexonSNResult = (NXToyNexonSNResult) nxToyRequestResult;
                    // Same string filling as the TPA path, so both success routes give the
                    // listener nexonSN and nexonSNString.
                    nexonSNResult.result.nexonSNString = String.valueOf(nexonSNResult.result.nexonSN);
                    callback.onSuccess(nexonSNResult);
                } else {
                    callback.onFailure(nxToyRequestResult.errorText);
                }
            }
        });
    }

    private void getNexonSNByMembershipInfo(NXPProviderAuthenticationInfo authInfo, final GetNexonSNCallback callback) {
        String password = null;
        // Only LoginTypeNaver sends its password; other types pass null, while getFbBizToken is
        // passed for every type.
        if (authInfo.getLoginType() == NXToyLoginType.LoginTypeNaver.getValue()) {
            char[] pwChars = authInfo.getPasswordChars();
            if (pwChars != null) {
                password = new String(pwChars);
            }
        }

        NXToyGetNexonSNByMembershipIdRequest request =
                new NXToyGetNexonSNByMembershipIdRequest(authInfo.getLoginType(), authInfo.getId(), authInfo.getFbBizToken(), password);

        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                ToyLog.d("getNexonSNResult:" + result);

                if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    callback.onFailure(result.errorText);
                } else {
                    NXToyGetNexonSNByMembershipIdResult snByMembershipResult = (NXToyGetNexonSNByMembershipIdResult) result;

                    // NXToyGetNexonSNByMembershipIdResult 응답을 콜백 실행시에는 NXToyNexonSNResult 에 맞게 구성해줌.
                    NXToyNexonSNResult nexonSNResult = convertToNexonSNResult(snByMembershipResult);
                    callback.onSuccess(nexonSNResult);
                }
            }
        });
    }

    /**
     * The membership response carries the SN as a string; it becomes the string field directly and
     * is parsed for the numeric field, e.g. "12345" gives 12345L.
     */
    private NXToyNexonSNResult convertToNexonSNResult(NXToyGetNexonSNByMembershipIdResult snByMembershipResult) {
        NXToyNexonSNResult nexonSNResult = new NXToyNexonSNResult();
        nexonSNResult.result.memSNUuid = snByMembershipResult.result.memSNUuid;
        nexonSNResult.result.nexonSNString = snByMembershipResult.result.nexonSN;

        try {
            // Long.valueOf throws NumberFormatException for null or text such as "abc"; then only
            // the string field is set and nexonSN keeps whatever value the new result object
            // started with.
            nexonSNResult.result.nexonSN = Long.valueOf(nexonSNResult.result.nexonSNString);
        } catch (NumberFormatException e) {
            ToyLog.d("numberFormatException e:" + e);
        }
        return nexonSNResult;
    }

    private void showAlertMessage(String message) {

        Activity activity = getActivity();
        // With no attached activity the alert is skipped silently, so an error from a late
        // callback after the dialog is gone shows nothing.
        if (activity == null) {
            return;
        }

        String confirmText = getLocaleManager().getString(R.string.confirm);

        // A null click listener on the confirm button just closes the alert; the selection dialog
        // underneath stays open.
        new NXPAlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(confirmText, null)
                .show();

    }

    // =================================================================================
    // Implements interface
    // =================================================================================

    /**
     * loginTpye (NXToyLoginType) 클릭 처리
     *
     * @param id membership tag.
     */
    @Override
    public void onClick(String id) {
        int loginMembership;

        try {
            // The view tag must be the integer value of a login type; a non-numeric tag is logged
            // and the click ignored.
            loginMembership = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            ToyLog.e("parse failed. tag:" + id + ", exception:" + e);
            return;
        }


        // LoginTypeNXCom always takes the native path even when useNative is false; every other
        // type goes to the web only when native use is off.
        if (useNative() || loginMembership == NXToyLoginType.LoginTypeNXCom.getValue()) {
            // 늘핑콤 경우 native로 처리
            getNexonSNFromNative(loginMembership);
        } else {
            getNexonSNFromWeb(loginMembership);
        }
    }

    /**
     * Shared internal result channel that lets both server lookups end in the same success and
     * failure handling.
     */
    private interface GetNexonSNCallback {
        void onSuccess(NXToyNexonSNResult request);

        void onFailure(String message);
    }

    /**
     * 넥슨SN 정보 획득이 완료되었을때 호출됨.
     * Gauth 정보가 필요할 경우 NXPProviderAuthenticationInfo 에 값이 설정되어 있음.
     */
    public interface NXPGetNexonSNListener {
        /**
         * authInfo is null on the web TPA path and whenever useNative is false.
         */
        void onSuccess(NXToyNexonSNResult nexonSNResult, NXPProviderAuthenticationInfo authInfo);

        void onFailure(int errorCode, String message);
    }
}
