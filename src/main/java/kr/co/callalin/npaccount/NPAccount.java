package kr.co.callalin.npaccount;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.android.NXPApplicationManager;
import com.callalin.core.locale.NXLocale;
import com.callalin.core.preference.NXPToyApplicationPreferences;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.request.NXToyRequest;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.session.model.NXToySession;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.NXPFinalizer;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;
import com.callalin.platform.store.NexonStore;
import com.callalin.platform.store.billing.Billing;
import com.callalin.platform.store.billing.Constants;
import com.callalin.platform.store.billing.Error;
import com.callalin.platform.store.billing.Product;
import com.callalin.platform.store.billing.Transaction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.NPAuthPlugin;
import kr.co.callalin.android.sns.google.NPGoogleGame;
import kr.co.callalin.android.sns.nxcom.NPNexonCom;
import kr.co.callalin.android.sns.nxcom.ui.NPGetNexonSNDialog;
import kr.co.callalin.mdev.android.activity.NPActivityResultManager;
import kr.co.callalin.mdev.android.util.NXAdsUtil;
import kr.co.callalin.mdev.android.permission.NXPRequestPermissionInfo;
import kr.co.callalin.mdev.android.permission.NXRuntimePermissionListener;
import kr.co.callalin.mdev.android.permission.NXRuntimePermissionManager;
import kr.co.callalin.mdev.android.push.local.NPNotification;
import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.npaccount.auth.NXPProviderManager;
import kr.co.callalin.npaccount.auth.request.NXPGetEncryptTokenByNexonSNRequest;
import kr.co.callalin.npaccount.auth.request.NXPRegisterFbBizTokenRequest;
import kr.co.callalin.npaccount.auth.request.NXToyCreateMGTokenRequest;
import kr.co.callalin.npaccount.auth.request.NXToyEnterToyRequest;
import kr.co.callalin.npaccount.auth.request.NXToyGetCountryRequest;
import kr.co.callalin.npaccount.auth.request.NXToyGetNPSNRequest;
import kr.co.callalin.npaccount.auth.request.NXToyGetNexonSNByNaverChannelRequest;
import kr.co.callalin.npaccount.auth.request.NXToyGetPublicIPRequest;
import kr.co.callalin.npaccount.auth.request.NXToyGetSvcInfoRequest;
import kr.co.callalin.npaccount.auth.request.NXToyGetUserInfoRequest;
import kr.co.callalin.npaccount.auth.request.NXToyIsNewGCIDRequest;
import kr.co.callalin.npaccount.auth.request.NXToyLinkGCIDToNPSNRequest;
import kr.co.callalin.npaccount.auth.request.NXToyLogoutSVCRequest;
import kr.co.callalin.npaccount.auth.request.NXToyRecoverUserRequest;
import kr.co.callalin.npaccount.auth.request.NXToyRecoverUserWithGcidRequest;
import kr.co.callalin.npaccount.auth.request.NXToySignInRequest;
import kr.co.callalin.npaccount.auth.request.NXToySignInWithGCIDRequest;
import kr.co.callalin.npaccount.auth.request.NXToyUnregisterSVCRequest;
import kr.co.callalin.npaccount.auth.request.model.NXToySignInRequestOptionalBody;
import kr.co.callalin.npaccount.auth.result.NXPGetEncryptTokenByNexonSNResult;
import kr.co.callalin.npaccount.auth.result.NXToyBillingResult;
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.auth.result.NXToyCountryResult;
import kr.co.callalin.npaccount.auth.result.NXToyCreateMGTokenResult;
import kr.co.callalin.npaccount.auth.result.NXToyEnterResult;
import kr.co.callalin.npaccount.auth.result.NXToyGetNexonSNByNaverChannelResult;
import kr.co.callalin.npaccount.auth.result.NXToyIsNewGCIDResult;
import kr.co.callalin.npaccount.auth.result.NXToyLinkGCIDToNPSNResult;
import kr.co.callalin.npaccount.auth.result.NXToyLoginResult;
import kr.co.callalin.npaccount.auth.result.NXToyNexonSNResult;
import kr.co.callalin.npaccount.auth.result.NXToyNpsnResult;
import kr.co.callalin.npaccount.auth.result.NXToyPromotionShowContentClickResult;
import kr.co.callalin.npaccount.auth.result.NXToyRequestProductsResult;
import kr.co.callalin.npaccount.auth.result.model.NXPToyOfferwall;
import kr.co.callalin.npaccount.auth.result.model.NXToyBannerPromotion;
import kr.co.callalin.npaccount.auth.result.model.NXToyBillingProduct;
import kr.co.callalin.npaccount.billing.NXPPaymentInfo;
import kr.co.callalin.npaccount.billing.NXPRestoreInfo;
import kr.co.callalin.npaccount.board.NXBoardManager;
import kr.co.callalin.npaccount.gcm.NPFcmUtil;
import kr.co.callalin.npaccount.listener.NPBannerListener;
import kr.co.callalin.npaccount.listener.NPCloseListener;
import kr.co.callalin.npaccount.listener.NPEndingBannerListener;
import kr.co.callalin.npaccount.listener.NPGCMListener;
import kr.co.callalin.npaccount.listener.NPPlateListener;
import kr.co.callalin.npaccount.listener.NPRuntimePermissionListener;
import kr.co.callalin.npaccount.plate.NXToyPlateManager;
import kr.co.callalin.npaccount.plate.request.NXToyGetGameInfoRequest;
import kr.co.callalin.npaccount.plate.result.NXToyGameInfoResult;
import kr.co.callalin.npaccount.policy.NXPPolicyManager;
import kr.co.callalin.npaccount.promotion.NPPromotionPrefCtl;
import kr.co.callalin.npaccount.promotion.NXBannerManager;
import kr.co.callalin.npaccount.promotion.request.NXToyGetPromotionRequest;
import kr.co.callalin.npaccount.promotion.result.NXToyPromotionResult;
import kr.co.callalin.npaccount.push.NXPPush;
import kr.co.callalin.npaccount.push.NXPPushPolicies;
import kr.co.callalin.npaccount.push.service.ToyLocalPushService;
import kr.co.callalin.npaccount.secondpassword.NXPSecondPasswordManager;
import kr.co.callalin.npaccount.setting.NPOptionManager;
import kr.co.callalin.npaccount.setting.NPOptions;
import kr.co.callalin.npaccount.sns.NXPGameCenterManager;
import kr.co.callalin.npaccount.sns.NXPSNSManager;
import kr.co.callalin.npaccount.stats.NXLog;
import kr.co.callalin.npaccount.terms.NXPTermsManager;
import kr.co.callalin.toy.android.ui.auth.NXPLoginSelectDialog;
import kr.co.callalin.toy.android.ui.auth.accountmenu.NXPAccountMenuDialog;
import kr.co.callalin.toy.android.ui.backup.NPDataBackupDialog;
import kr.co.callalin.toy.android.ui.backup.NPDataRestoreDialog;
import kr.co.callalin.toy.android.ui.banner.NPPromotionDialog;
import kr.co.callalin.toy.android.ui.baseplate.NPGameInfoDialog;
import kr.co.callalin.toy.android.ui.baseplate.NPTermsListDialog;
import kr.co.callalin.toy.android.ui.baseplate.NPUserInfoDialog;
import kr.co.callalin.toy.android.ui.etc.NPShareDialog;
import kr.co.callalin.toy.listener.NPListener;
import kr.co.callalin.toy.store.TempPromoTest;

/**
 * 게임이 호출하는 SDK 의 진입점.
 * 서비스 진입, 로그인과 세션, 사용자/서비스 정보, 국가와 언어, 옵션, 분석 로그를 제공한다.
 */
public class NPAccount {

    public static final int LoginTypeDefault = NXToyLoginType.LoginTypeDefault.getValue();
    public static final int LoginTypeGuest = NXToyLoginType.LoginTypeGuest.getValue();
    public static final int LoginTypeGameCenter = NXToyLoginType.LoginTypeGameCenter.getValue();

    private static volatile NPAccount instance = null;

    private static NXPFinalizer finalizer = new NXPFinalizer() {
        @Override
        public void finalize() {
            instance = null;
        }
    };

    private final Context applicationContext;
    private final NXToyLocaleManager localeManager;

    private NPAccount(Activity activity) {
        applicationContext = activity.getApplicationContext();
        localeManager = NXToyLocaleManager.getInstance(activity);
        NXPProviderManager.getInstance().initialize(activity);
    }

    public static NPAccount getInstance(Activity activity) {
        if (instance == null) {
            synchronized (NPAccount.class) {
                if (instance == null) {
                    instance = new NPAccount(activity);
                }
            }
        }
        return instance;
    }

    /**
     * @param serviceID 이 서비스 ID 로 요청한다.
     */
    public static NPAccount getInstance(Activity activity, String serviceID) {
        NXToySessionManager sessionManager = NXToySessionManager.getInstance();
        sessionManager.getSession().setServiceId(serviceID);
        sessionManager.saveSession();
        return getInstance(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, NPListener listener) {
        NPActivityResultManager.getInstance().onActivityResult(requestCode, resultCode, data);
        NexonStore.handleActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        NXRuntimePermissionManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * 권한이 왜 필요한지 설명하는 화면을 띄우고, 확인하면 시스템에 권한을 요청한다.
     * 결과는 게임이 onRequestPermissionsResult 로 넘겨주면 listener 로 전달된다.
     */
    public void requestPermissions(Activity activity, NXPRequestPermissionInfo permissionInfo, int requestCode, final NPRuntimePermissionListener listener) {
        NXRuntimePermissionManager.getInstance().requestPermissions(activity, permissionInfo, requestCode, new NXRuntimePermissionListener() {
            @Override
            public void onResult(int requestCode, String[] permissions, int[] grantResults) {
                listener.onResult(requestCode, permissions, grantResults);
            }
        });
    }

    /**
     * 푸시 알림을 눌러 게임이 다시 열리면 그 알림을 처리한다.
     */
    public void onNewIntent(Intent intent) {
        NXPPush.onNewIntent(intent);
    }

    public String getServiceKey() {
        return NXPApplicationConfigManager.getInstance().getServiceKey();
    }

    /**
     * 서비스 키(serviceId:clientId:gameId)를 바꾼다. 게임이 지정한 설정이 있으면 그 설정의 서비스 키만 바꾼다.
     *
     * @return 잘못된 서비스 키면 false
     */
    public boolean setServiceKey(String serviceKey) {
        NXPApplicationConfigInterface savedConfig = NXPToyApplicationPreferences.getInstance().getApplicationConfig();
        NXPToyApplicationConfig config = savedConfig instanceof NXPToyApplicationConfig
                ? (NXPToyApplicationConfig) savedConfig : new NXPToyApplicationConfig(NXPApplicationManager.getInstance());
        if (!config.setServiceKey(serviceKey)) {
            return false;
        }
        NXPApplicationConfigManager.getInstance().setApplicationConfig(config);
        NXToySessionManager.getInstance().initialize(applicationContext);
        return true;
    }

    public NPOptions getOptions() {
        return NPOptionManager.getInstance().getOptions();
    }

    public void setOptions(NPOptions options) {
        NPOptionManager.getInstance().setOptions(options);
    }

    /**
     * 토큰/인증 오류이면 세션을 지운다.
     *
     * @return 토큰/인증 오류 코드이면 true
     */
    public boolean isAuthCrashError(int errorCode) {
        boolean isAuthCrash = errorCode == NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode()
                || errorCode == NXToyErrorCode.TOYSERVER_TOKEN_EXPIRED.getCode()
                || errorCode == NXToyErrorCode.TOYSERVER_EXTERNAL_TOKEN_EXPIRED.getCode();
        if (isAuthCrash) {
            ToyLog.d("Auth crash error. Remove session.", "errorCode", errorCode);
            NXToySessionManager.getInstance().removeSession();
        }
        return isAuthCrash;
    }

    /**
     * 서비스에 진입한다. 서비스 정보와 접속 국가를 저장하고, 동의하지 않은 약관이 있으면 약관 동의를 받은 뒤 EnterToy 결과를 전달한다.
     */
    public void enterToy(final Activity activity, final NPListener listener) {
        final NXToyCommonPreferenceController pref = NXToyCommonPreferenceController.getInstance();
        NXToyEnterToyRequest request = new NXToyEnterToyRequest(toInt(pref.getMNC()), toInt(pref.getMCC()));
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(final NXToyResult result) {
                if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                    NXToyEnterResult.ResultSet enterResult = ((NXToyEnterResult) result).result;
                    pref.setServiceInfo(enterResult.service);
                    pref.setEndingBanner(enterResult.endBanner);
                    pref.setOfferwall(enterResult.offerwall);
                    if (NXStringUtil.isNotNull(enterResult.country)) {
                        pref.setCountry(enterResult.country);
                    }
                    NXPTermsManager.getInstance().checkAdditionalTermsFromEnterToy(activity, enterResult.termsAgree, enterResult.validateToken.code, new NPListener() {
                        @Override
                        public void onResult(NXToyResult termsResult) {
                            if (termsResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                                termsResult.requestTag = NXToyRequestTag.EnterToy.getValue();
                                listener.onResult(termsResult);
                            } else {
                                listener.onResult(result);
                            }
                        }
                    });
                    return;
                }
                listener.onResult(result);
            }
        });
    }

    /**
     * @param loginType LoginTypeDefault 면 로그인 선택 화면을 띄운다.
     */
    public void login(Activity activity, int loginType, final NPListener listener) {
        if (loginType == LoginTypeDefault) {
            List<Integer> membershipList = getMembershipList();
            if (membershipList == null) {
                listener.onResult(new NXToyLoginResult(NXToyErrorCode.MEMBERSHIP_INFO_NOT_FOUND.getCode(), "Membership info not found. Call enterToy first."));
                return;
            }
            NXPLoginSelectDialog dialog = NXPLoginSelectDialog.newInstance(activity, membershipList);
            dialog.setResultListener(listener);
            dialog.showDialog(activity, NXPLoginSelectDialog.TAG);
        } else if (loginType == LoginTypeGuest) {
            loginGuest(activity, listener);
        } else if (loginType == LoginTypeGameCenter) {
            loginGameCenter(activity, listener);
        } else {
            // 그 밖의 로그인 타입은 각 로그인 수단(provider)이 처리한다.
            loginWithProvider(activity, loginType, listener);
        }
    }

    private void loginGuest(final Activity activity, final NPListener listener) {
        final String uuid = NXToyCommonPreferenceController.getInstance().getUUID();
        NXToyGetNPSNRequest request = new NXToyGetNPSNRequest(uuid, "", LoginTypeGuest);
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    result.requestTag = NXToyRequestTag.Login.getValue();
                    listener.onResult(result);
                    return;
                }
                long npsn = ((NXToyNpsnResult) result).result.npsn;
                signIn(activity, npsn, new NXPProviderAuthenticationInfo(LoginTypeGuest, uuid, ""), listener);
            }
        });
    }

    /**
     * Google Play Games 계정(GCID)으로 로그인한다. 게스트로 로그인 중이면 GCID 를 게스트 NPSN 에 연결하고,
     * 아니면 GCID 의 NPSN(새 GCID 면 새 NPSN)으로 로그인한다.
     */
    private void loginGameCenter(final Activity activity, final NPListener listener) {
        final NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
        if (googleGame == null) {
            listener.onResult(new NXToyLoginResult(NPAuthPlugin.CODE_NOT_SUPPORT, NPGoogleGame.STR_GOOGLEGAME_NOT_SUPPORTED));
            return;
        }
        googleGame.login(activity, new NPAuthListener() {
            @Override
            public void onResult(int errorCode, String errorText, Bundle extraData) {
                if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    listener.onResult(new NXToyLoginResult(errorCode, errorText));
                    return;
                }
                signInWithGcid(activity, googleGame.getGcId(), getLoginType() == LoginTypeGuest, listener);
            }
        });
    }

    /** GCID 를 로그인 중인 NPSN 에 연결하거나(link) GCID 의 NPSN(새 GCID 면 새 NPSN)으로 로그인한다. */
    private void signInWithGcid(final Activity activity, final String gcid, boolean link, final NPListener listener) {
        final NXToyRequestListener onSignIn = new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                NXToyLoginResult loginResult = NXJsonUtil.fromObject(NXJsonUtil.toJsonString(result), NXToyLoginResult.class);
                loginResult.requestTag = NXToyRequestTag.Login.getValue();
                if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                    if (result instanceof NXToyLinkGCIDToNPSNResult) {
                        loginResult.result.loginResultType = NXToyLoginResult.LOGIN_RESULT_TYPE_LINK;
                    }
                    NXToySessionManager.getInstance().getSession().setGcId(gcid);
                }
                onLoginResult(loginResult, new NXPProviderAuthenticationInfo(LoginTypeGameCenter, gcid, ""), listener);
            }
        };
        if (link) {
            NXToyRequestPostman.getInstance().postRequest(new NXToyLinkGCIDToNPSNRequest(gcid), onSignIn);
            return;
        }
        NXToyRequestPostman.getInstance().postRequest(new NXToyIsNewGCIDRequest(gcid), new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    onSignIn.onComplete(result);
                    return;
                }
                NXToyCommonPreferenceController pref = NXToyCommonPreferenceController.getInstance();
                NXToyRequestPostman.getInstance().postRequest(new NXToySignInWithGCIDRequest(String.valueOf(((NXToyIsNewGCIDResult) result).result.npSN),
                        gcid, pref.getUUID(), pref.getUUID2(), LoginTypeGameCenter, new NXToySignInRequestOptionalBody(activity, "", "")), onSignIn);
            }
        });
    }

    private void signIn(Activity activity, long npsn, final NXPProviderAuthenticationInfo authInfo, final NPListener listener) {
        NXToyCommonPreferenceController pref = NXToyCommonPreferenceController.getInstance();
        NXToySignInRequest request = new NXToySignInRequest(String.valueOf(npsn), authInfo.getId(), authInfo.getPasswordChars(),
                pref.getUUID(), pref.getUUID2(), authInfo.getLoginType(),
                new NXToySignInRequestOptionalBody(activity, authInfo.getEmail(), authInfo.getFbBizToken()));
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                onLoginResult(result, authInfo, listener);
            }
        });
    }

    /**
     * 로그인 결과로 세션을 저장한다(성공하면 기본 푸시 정책을 준 뒤 답한다). 탈퇴 대기(1301)나 다른 계정 사용(1202)이면 recoverUser/resolveAlreadyLoginedUser 를
     * 위해 인증 정보를 보관한다.
     */
    private void onLoginResult(final NXToyResult result, NXPProviderAuthenticationInfo authInfo, final NPListener listener) {
        NXToySessionManager sessionManager = NXToySessionManager.getInstance();
        NXToySession session = sessionManager.getSession();
        if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
            NXToyLoginResult.ResultSet loginResult = ((NXToyLoginResult) result).result;
            session.setNpsn(loginResult.npSN);
            session.setNPToken(loginResult.npToken);
            session.setUMKey(loginResult.umKey);
            session.setNpaCode(loginResult.npaCode);
            session.setType(authInfo.getLoginType());
            session.setAccountId(NXStringUtil.isNotNull(authInfo.getEmail()) ? authInfo.getEmail() : authInfo.getId());
            session.setLoginTermsList(loginResult.termsAgree);
            session.setPendingAuthInfo(null);
            sessionManager.saveSession();
            NXLog.getInstance().setUserInfo();
            NXPPolicyManager.getInstance().setDefaultPushPolicyIfNotRegistered(applicationContext, new NPListener() {
                @Override
                public void onResult(NXToyResult pushResult) {
                    listener.onResult(result);
                }
            });
            return;
        } else if (result.errorCode == NXToyErrorCode.WITHDRAWAL_PROCESSING_BY_THE_USER.getCode()
                || result.errorCode == NXToyErrorCode.USING_NPSN_USER_NEED_RESOLVE.getCode()) {
            authInfo.setWithdrawExpiresIn(((NXToyLoginResult) result).result.withdrawExpiresIn);
            session.setPendingAuthInfo(authInfo);
            sessionManager.saveSession();
        }
        listener.onResult(result);
    }

    /**
     * 탈퇴 대기 중인 계정(로그인 결과 1301)을 복구하고 로그인한다.
     */
    public void recoverUser(Activity activity, final NPListener listener) {
        final NXPProviderAuthenticationInfo authInfo = NXToySessionManager.getInstance().getSession().getPendingAuthInfo();
        if (authInfo == null) {
            listener.onResult(new NXToyLoginResult(NXToyErrorCode.PENDING_AUTH_NOT_FOUND.getCode(), "Pending auth info not found."));
            return;
        }
        NXToySignInRequestOptionalBody body = new NXToySignInRequestOptionalBody(activity, authInfo.getEmail(), authInfo.getFbBizToken());
        NXToyRequest request = authInfo.getLoginType() == LoginTypeGameCenter
                ? new NXToyRecoverUserWithGcidRequest(authInfo.getId(), LoginTypeGameCenter, body)
                : new NXToyRecoverUserRequest(authInfo.getId(), authInfo.getPasswordChars(), authInfo.getLoginType(), body);
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                onLoginResult(result, authInfo, listener);
            }
        });
    }

    /**
     * 다른 NPSN 에 이미 연결된 계정(로그인 결과 1202)으로 그 NPSN 에 로그인한다.
     */
    public void resolveAlreadyLoginedUser(Activity activity, NPListener listener) {
        NXPProviderAuthenticationInfo authInfo = NXToySessionManager.getInstance().getSession().getPendingAuthInfo();
        if (authInfo == null) {
            listener.onResult(new NXToyLoginResult(NXToyErrorCode.PENDING_AUTH_NOT_FOUND.getCode(), "Pending auth info not found."));
            return;
        }
        if (authInfo.getLoginType() == LoginTypeGameCenter) {
            signInWithGcid(activity, authInfo.getId(), false, listener);
        } else {
            signIn(activity, 0, authInfo, listener);
        }
    }

    /**
     * 로그인 수단(provider)의 로그인 뒤 그 회원 타입으로 Bolt 에 로그인한다. 게스트로 로그인 중이면 게스트 NPSN 으로 로그인한다.
     * 자기 화면에서 Bolt 로그인까지 하는 수단(email, Nexon.com, Arena)은 그 결과와 세션을 받는다.
     */
    private void loginWithProvider(final Activity activity, final int loginType, final NPListener listener) {
        NPAuthPlugin provider = NXPProviderManager.getInstance().getProvider(loginType);
        if (provider == null) {
            listener.onResult(new NXToyLoginResult(NXToyErrorCode.INVALID_ARGS.getCode(), "Unsupported login type: " + loginType));
            return;
        }
        final NXToySession session = NXToySessionManager.getInstance().getSession();
        provider.setExtraData(NXJsonUtil.toJsonString(session));
        provider.login(activity, new NPAuthListener() {
            @Override
            public void onResult(int errorCode, String errorText, Bundle bundle) {
                if (bundle != null && bundle.containsKey(NPAuthPlugin.KEY_TOY_RESULT)) {
                    onProviderSession(bundle, listener);
                } else if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    listener.onResult(new NXToyLoginResult(errorCode, errorText));
                } else {
                    long npsn = session.getType() == LoginTypeGuest ? session.getNpsn() : 0;
                    NXPProviderAuthenticationInfo authInfo = new NXPProviderAuthenticationInfo(loginType, bundle.getString(NPAuthPlugin.KEY_ID),
                            bundle.getString(NPAuthPlugin.KEY_ACCESSTOKEN, ""), bundle.getString(NPAuthPlugin.KEY_EMAIL), bundle.getString(NPAuthPlugin.KEY_FB_BIZ_TOKEN));
                    signIn(activity, npsn, authInfo, loginType == NXToyLoginType.LoginTypeFaceBook.getValue() ? registerFbBizToken(authInfo, listener) : listener);
                }
            }
        });
    }

    /** 자기 화면에서 로그인한 수단의 결과: 성공이거나 1202/1301 이면 그 화면의 세션을 저장한다. */
    private void onProviderSession(Bundle bundle, NPListener listener) {
        NXToyLoginResult result = NXJsonUtil.fromObject(bundle.getString(NPAuthPlugin.KEY_TOY_RESULT), NXToyLoginResult.class);
        result.requestTag = NXToyRequestTag.Login.getValue();
        String session = bundle.getString(NPAuthPlugin.KEY_TOY_SESSION);
        if (session != null && (result.errorCode == NXToyErrorCode.SUCCESS.getCode()
                || result.errorCode == NXToyErrorCode.USING_NPSN_USER_NEED_RESOLVE.getCode()
                || result.errorCode == NXToyErrorCode.WITHDRAWAL_PROCESSING_BY_THE_USER.getCode())) {
            NXToySessionManager.getInstance().setSession(NXJsonUtil.fromObject(session, NXToySession.class));
            NXToySessionManager.getInstance().saveSession();
            if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                NXLog.getInstance().setUserInfo();
            }
        }
        listener.onResult(result);
    }

    /** Facebook 로그인에 성공하면 Facebook 비즈니스 토큰을 등록한 뒤 로그인 결과를 전달한다. */
    private NPListener registerFbBizToken(final NXPProviderAuthenticationInfo authInfo, final NPListener listener) {
        return new NPListener() {
            @Override
            public void onResult(final NXToyResult loginResult) {
                if (loginResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    listener.onResult(loginResult);
                    return;
                }
                NXPRegisterFbBizTokenRequest request = new NXPRegisterFbBizTokenRequest(authInfo.getId(), authInfo.getFbBizToken());
                NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
                    @Override
                    public void onComplete(NXToyResult result) {
                        listener.onResult(loginResult);
                    }
                });
            }
        };
    }

    public void snsConnect(Activity activity, int snsType, NPListener listener) {
        NXPSNSManager.getInstance().connectToNpsn(activity, snsType, listener);
    }

    public void snsDisconnect(Activity activity, int snsType, NPListener listener) {
        NXPSNSManager.getInstance().disconnectFromNpsn(activity, snsType, listener);
    }

    public void getSnsUserInfo(int snsType, Activity activity, NPListener listener) {
        NXPSNSManager.getInstance().getUserInfo(snsType, activity, listener);
    }

    public void getSnsTokenList(Activity activity, NPListener listener) {
        NXPSNSManager.getInstance().getTokenList(activity, listener);
    }

    public void getSnsConnectionStatus(Activity activity, NPListener listener) {
        NXPSNSManager.getInstance().queryAllConnectionStatus(activity, listener);
    }

    /**
     * @param filterType "friends": 게임을 하는 친구, "invites": 초대할 친구
     */
    public void getFriends(int snsType, int nextPage, String filterType, NPListener listener) {
        NXPSNSManager.getInstance().getFriends(applicationContext, snsType, nextPage, filterType, listener);
    }

    public void fbActivateApp(Application application) {
        NXPSNSManager.getInstance().fbActivateApp(application);
    }

    public void fbLogPurchase(double purchaseAmount, String currency, String parameters) {
        NXPSNSManager.getInstance().fbLogPurchase(purchaseAmount, currency, parameters);
    }

    public void fbLogEvent(String eventName) {
        NXPSNSManager.getInstance().fbLogEvent(eventName);
    }

    public void fbLogEvent(String eventName, double valueToSum) {
        NXPSNSManager.getInstance().fbLogEvent(eventName, valueToSum);
    }

    public void fbLogEvent(String eventName, String parameters) {
        NXPSNSManager.getInstance().fbLogEvent(eventName, parameters);
    }

    public void fbLogEvent(String eventName, double valueToSum, String parameters) {
        NXPSNSManager.getInstance().fbLogEvent(eventName, valueToSum, parameters);
    }

    public void fbFetchDeferredAppLink(Activity activity, NPListener listener) {
        NXPSNSManager.getInstance().fbFetchDeferredAppLink(activity, listener);
    }

    public void fbShare(Activity activity, String link, String title, String desc, String imageURL, NPListener listener) {
        NXPSNSManager.getInstance().fbShare(activity, link, imageURL, link, desc, listener);
    }

    /**
     * 공유 화면을 띄운다. 설치된 앱 중 고른 앱에 제목, 내용, URL 을 넘긴다.
     */
    public void commonShare(Activity activity, String title, String content, String url) {
        NPShareDialog.newInstance(activity, title, content, url).showDialog(activity, NPShareDialog.TAG);
    }

    public int getLoginType() {
        return NXToySessionManager.getInstance().getSession().getType();
    }

    /**
     * 계정 메뉴를 띄운다. 로그인한 계정과, 연결하거나 바꿀 로그인 수단, 코드로 옮기기를 보여준다.
     */
    public void showAccountMenu(Activity activity, NPListener listener) {
        List<Integer> membershipList = getMembershipList();
        if (membershipList == null) {
            listener.onResult(new NXToyResult(NXToyErrorCode.MEMBERSHIP_INFO_NOT_FOUND.getCode(), "Membership info not found. Call enterToy first.",
                    "", NXToyRequestTag.ShowAccountMenu.getValue()));
            return;
        }
        NXPAccountMenuDialog.newInstance(activity, new ArrayList<>(membershipList), listener).showDialog(activity, NXPAccountMenuDialog.TAG);
    }

    /** 게임이 옵션으로 정한 로그인 수단, 없으면 서비스의 로그인 수단. enterToy 전이면 null. */
    private List<Integer> getMembershipList() {
        List<Integer> membershipList = getOptions().getLoginTypeList();
        if (membershipList == null || membershipList.isEmpty()) {
            membershipList = NXToyCommonPreferenceController.getInstance().getUseMemberships();
        }
        return membershipList;
    }

    /**
     * 로그인한 계정을 그 로그인 수단의 계정으로 바꾼다. 게스트면 그 계정을 게스트에 연결한다.
     */
    public void changeAccount(Activity activity, int loginType, NPListener listener) {
        login(activity, loginType, listener);
    }

    /**
     * @param isChangeAccount true 면 로그인한 계정을 바꾼 것이므로 결과의 loginResultType 을 2(변경)로 전달한다.
     */
    public void resolveAlreadyLoginedUser(Activity activity, final boolean isChangeAccount, final NPListener listener) {
        resolveAlreadyLoginedUser(activity, new NPListener() {
            @Override
            public void onResult(NXToyResult result) {
                if (isChangeAccount && result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                    ((NXToyLoginResult) result).result.loginResultType = 2;
                }
                listener.onResult(result);
            }
        });
    }

    /**
     * 고른 로그인 수단의 넥슨 회원 정보로 넥슨SN 을 받는다.
     */
    public void getNexonSN(Activity activity, NPListener listener) {
        getNexonSN(activity, null, null, true, listener);
    }

    public void getNexonSN(Activity activity, boolean useToyBridge, NPListener listener) {
        getNexonSN(activity, null, null, useToyBridge, listener);
    }

    /**
     * @param useToyBridge true 면 SDK 의 로그인 수단(native)으로, false 면 넥슨 웹 로그인으로 회원 정보를 받는다.
     */
    public void getNexonSN(Activity activity, String title, String desc, boolean useToyBridge, final NPListener listener) {
        NPGetNexonSNDialog dialog = NPGetNexonSNDialog.newInstance(activity, title, desc, useToyBridge, getLoginType());
        dialog.setResultListener(new NPGetNexonSNDialog.NXPGetNexonSNListener() {
            @Override
            public void onSuccess(NXToyNexonSNResult nexonSNResult, NXPProviderAuthenticationInfo authInfo) {
                listener.onResult(nexonSNResult);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                listener.onResult(new NXToyNexonSNResult(errorCode, message));
            }
        });
        dialog.showDialog(activity, NPGetNexonSNDialog.TAG);
    }

    /**
     * 네이버 채널 로그인의 토큰으로 넥슨SN 을 받는다. 네이버에 로그인하지 않았으면 먼저 로그인한다.
     */
    public void getNexonSNByNaverChannel(Activity activity, final NPListener listener) {
        NPAuthPlugin naver = NXPProviderManager.getInstance().getProvider(NXToyLoginType.LoginTypeNaverChannel.getValue());
        if (naver == null) {
            listener.onResult(new NXToyGetNexonSNByNaverChannelResult(NXToyErrorCode.INVALID_ARGS.getCode(), "Naver channel login not found."));
            return;
        }
        NPAuthListener requestNexonSN = new NPAuthListener() {
            @Override
            public void onResult(int errorCode, String errorText, Bundle bundle) {
                if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    listener.onResult(new NXToyGetNexonSNByNaverChannelResult(errorCode, errorText));
                    return;
                }
                postRequest(new NXToyGetNexonSNByNaverChannelRequest(bundle.getString(NPAuthPlugin.KEY_ACCESSTOKEN)), listener);
            }
        };
        if (naver.isConnected()) {
            naver.getAccessToken(activity, requestNexonSN);
        } else {
            naver.login(activity, requestNexonSN);
        }
    }

    /**
     * 이 계정의 데이터를 다른 기기로 옮길 백업 코드를 받아 보여준다. 화면을 닫으면 CreateMGToken 결과를 전달한다.
     */
    public void showDataBackup(Activity activity, NPListener listener) {
        showDataBackup(activity, null, listener);
    }

    public void showDataBackup(final Activity activity, final String title, final NPListener listener) {
        NXToyRequestPostman.getInstance().postRequest(new NXToyCreateMGTokenRequest(), new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                NPDataBackupDialog dialog = result.errorCode == NXToyErrorCode.SUCCESS.getCode()
                        ? NPDataBackupDialog.newInstance(activity, title, ((NXToyCreateMGTokenResult) result).result.mgToken)
                        : NPDataBackupDialog.newInstanceForDescription(activity, title, result.errorText);
                dialog.setResultInfo(listener, result);
                dialog.showDialog(activity, NPDataBackupDialog.TAG);
            }
        });
    }

    /**
     * 다른 기기에서 받은 백업 코드로 그 계정을 이 기기에 복원한다. DataRestore 결과를 전달한다.
     */
    public void showDataRestore(Activity activity, NPListener listener) {
        showDataRestore(activity, null, listener);
    }

    public void showDataRestore(Activity activity, String title, NPListener listener) {
        NPDataRestoreDialog dialog = NPDataRestoreDialog.newInstance(activity, title);
        dialog.setResultListener(listener);
        dialog.showDialog(activity, NPDataRestoreDialog.TAG);
    }

    /**
     * 로그인한 계정의 넥슨 회원 탈퇴 페이지를 서버가 암호화한 넥슨SN 으로 띄운다. 페이지를 닫으면 결과를 전달한다.
     */
    public void unregisterNexonMembership(final Activity activity, final NPListener listener) {
        NXToyRequestPostman.getInstance().postRequest(new NXPGetEncryptTokenByNexonSNRequest(), new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    result.requestTag = NXToyRequestTag.UnregisterNexonMembership.getValue();
                    listener.onResult(result);
                    return;
                }
                String secureCode = ((NXPGetEncryptTokenByNexonSNResult) result).result.encrypt;
                NPNexonCom nexonCom = (NPNexonCom) NXPProviderManager.getInstance().getProvider(NXToyLoginType.LoginTypeNXCom.getValue());
                nexonCom.unregisterNexonMembership(activity, secureCode, new NPListener() {
                    @Override
                    public void onResult(NXToyResult closeResult) {
                        closeResult.requestTag = NXToyRequestTag.UnregisterNexonMembership.getValue();
                        listener.onResult(closeResult);
                    }
                });
            }
        });
    }

    /**
     * 서버의 세션을 끝내고 SDK 의 세션을 지운다.
     */
    public void logout(final NPListener listener) {
        NXToyRequestPostman.getInstance().postRequest(new NXToyLogoutSVCRequest(), new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                NXPSNSManager.getInstance().disconnectAll(applicationContext);
                NXToySessionManager.getInstance().removeSession();
                NXLog.getInstance().clearUserInfo();
                listener.onResult(result);
            }
        });
    }

    /**
     * 서비스를 탈퇴한다. 성공하면 세션을 지운다.
     */
    public void unregisterService(final NPListener listener) {
        NXToyRequestPostman.getInstance().postRequest(new NXToyUnregisterSVCRequest(), new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                    NXToySessionManager.getInstance().removeSession();
                    NXLog.getInstance().clearUserInfo();
                }
                listener.onResult(result);
            }
        });
    }

    public void getUserInfo(NPListener listener) {
        postRequest(new NXToyGetUserInfoRequest(null), listener);
    }

    public void getServiceInfo(NPListener listener) {
        postRequest(new NXToyGetSvcInfoRequest(), listener);
    }

    public void getPublicIP(NPListener listener) {
        postRequest(new NXToyGetPublicIPRequest(), listener);
    }

    /**
     * @param policyType 정책 종류 (NXPPolicyManager.TYPE_POLICY_TERMS 등)
     */
    public void getPolicy(String policyType, NPListener listener) {
        NXPPolicyManager.getInstance().getPolicyListV1(applicationContext, policyType, listener);
    }

    public void validatePolicy(int policyCode, Map<String, Object> data, NPListener listener) {
        NXPPolicyManager.getInstance().validatePolicy(policyCode, data, listener);
    }

    public void showTermsOfAgree(Activity activity, NPListener listener) {
        NXPTermsManager.getInstance().showTermsOfAgree(activity, listener);
    }

    /**
     * 로그인한 사용자의 약관 목록을 보여준다. 약관을 누르면 Page 서버의 약관 화면이 열린다.
     */
    public void showTermsList(Activity activity, String title) {
        NPTermsListDialog dialog = NPTermsListDialog.newInstance(activity, title);
        dialog.setTermsList(NXPTermsManager.getInstance().getLoginTermsList());
        dialog.showDialog(activity, NPTermsListDialog.TAG);
    }

    public void getSmsEnabled(Activity activity, NPListener listener) {
        NXPPolicyManager.getInstance().getSmsEnabled(activity, listener);
    }

    public void showSettlementFund(Activity activity, String itemName, String itemPrice, NPListener listener) {
        showSettlementFund(activity, itemName, itemPrice, null, listener);
    }

    public void showSettlementFund(Activity activity, String itemName, String itemPrice, String inappProductID, NPListener listener) {
        NXPPolicyManager.getInstance().showFundsSettlement(activity, itemName, itemPrice, inappProductID, listener);
    }

    public void setupSecondPassword(Activity activity, NPListener listener) {
        NXPSecondPasswordManager.getInstance().setupSecondPassword(activity, listener);
    }

    public void verifySecondPassword(Activity activity, NPListener listener) {
        NXPSecondPasswordManager.getInstance().verifySecondPassword(activity, listener);
    }

    public void getPushPolicy(NPListener listener) {
        NXPPolicyManager.getInstance().getPushPolicy(applicationContext, listener);
    }

    /**
     * FCM 등록 토큰을 받아 설정의 푸시 버전에 따라 Bolt(V1) 또는 PUSH 서버(V2)에 등록한다.
     */
    public void gcmInit(Activity activity, String senderID) {
        final Context context = activity.getApplicationContext();
        final NPFcmUtil fcmUtil = new NPFcmUtil();
        fcmUtil.initializeFCM(activity, new NPGCMListener() {
            @Override
            public void onResult(int errorCode) {
                String token = fcmUtil.getRegistrationToken(context);
                if (errorCode == NXToyErrorCode.SUCCESS.getCode() && NXStringUtil.isNotNull(token)) {
                    NXPPush.registerPush(context, token);
                }
            }
        }, true, senderID);
    }

    public void setPushPolicy(NXPPushPolicies pushPolicies, NPListener listener) {
        NXPPolicyManager.getInstance().setPushPolicy(applicationContext, pushPolicies, listener);
    }

    /**
     * @param onOff 1 이면 푸시 수신, 그 외는 거부 (V1)
     */
    public void setPushAgreement(int onOff, NPListener listener) {
        NXPPolicyManager.getInstance().setPushPolicy(applicationContext, onOff, listener);
    }

    public void showPushMenu(Activity activity, NPListener listener) {
        NXPPolicyManager.getInstance().showPolicySettings(activity, listener);
    }

    public void showPushNSmsSetting(Activity activity, NPListener listener) {
        NXPPolicyManager.getInstance().showPushNSmsSetting(activity, listener);
    }

    public void cancelLocalPush(Activity activity, int notificationID) {
        activity.startService(NPNotification.makeCommand(activity, ToyLocalPushService.CANCEL_COMMAND)
                .putExtra(ToyLocalPushService.KEY_NOTIFICATION_ID, notificationID));
    }

    public void cancelAllLocalPush(Activity activity) {
        activity.startService(NPNotification.makeCommand(activity, ToyLocalPushService.CANCEL_ALL_COMMAND));
    }

    public NXLocale.LOCALE getLocale() {
        return localeManager.getLocale();
    }

    public void setLocale(NXLocale.LOCALE locale) {
        localeManager.setLocale(locale);
    }

    public String getLocaleLetterCode() {
        return getLocale().getLocaleCode();
    }

    public NXLocale.COUNTRY getCountry() {
        return localeManager.getCountry();
    }

    public void setCountry(NXLocale.COUNTRY country) {
        localeManager.setCountry(country);
    }

    public String getCountryLetterCode() {
        return getCountry().getCountryCode();
    }

    /**
     * 통신사(mcc, mnc)와 접속 정보로 서버가 판단한 국가를 전달한다.
     */
    public void getCountryFromServer(NPListener listener) {
        NXToyCommonPreferenceController pref = NXToyCommonPreferenceController.getInstance();
        postRequest(new NXToyGetCountryRequest(toInt(pref.getMCC()), toInt(pref.getMNC())), listener);
    }

    /**
     * 서버가 판단한 국가를 SDK 의 국가로 설정하고 전달한다.
     */
    public void loadLocatedCountry(final NPListener listener) {
        getCountryFromServer(new NPListener() {
            @Override
            public void onResult(NXToyResult result) {
                if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                    setCountry(NXLocale.getCountryCode(((NXToyCountryResult) result).result.country));
                }
                listener.onResult(result);
            }
        });
    }

    public void showNotice(Activity activity) {
        showNotice(activity, null);
    }

    /**
     * Page 서버의 공지를 띄운다.
     *
     * @param closeListener 공지가 닫히면 불린다.
     */
    public void showNotice(Activity activity, NPCloseListener closeListener) {
        NXBoardManager.getInstance(activity).showBoard(activity, "/notice", closeListener);
    }

    public void showFAQ(Activity activity) {
        NXBoardManager.getInstance(activity).showBoard(activity, "/faq", null);
    }

    public void showForum(Activity activity, int forumId) {
        NXBoardManager.getInstance(activity).showBoard(activity, "/forum/" + forumId, null);
    }

    public void showItemProbability(Activity activity) {
        NXBoardManager.getInstance(activity).showBoard(activity, "/probability", null);
    }

    /**
     * @param params 문의에 붙일 정보. "questionInfos" 의 목록이 P3 부터 차례로 붙는다.
     */
    public void showHelpCenter(Activity activity, Map params) {
        NXBoardManager.getInstance(activity).showHelpCenter(activity, params);
    }

    public void showEventWeb(Activity activity, String url) {
        NXBoardManager.getInstance(activity).showEventWeb(activity, url);
    }

    /**
     * @param postData 비어 있지 않으면 url 에 post 로 보낸다.
     */
    public void showWeb(Activity activity, String title, String url, String postData) {
        NXPWebInfo webInfo = new NXPWebInfo(url);
        webInfo.setTitle(title);
        webInfo.setPostData(postData);
        showWeb(activity, webInfo, null);
    }

    public void showWeb(Activity activity, NXPWebInfo webInfo, NPCloseListener closeListener) {
        NXBoardManager.getInstance(activity).showWeb(activity, webInfo, closeListener);
    }

    public void closeWeb() {
        NXBoardManager.getInstance(applicationContext).closeWeb();
    }

    public void showToday(Activity activity, int groupCode) {
        showToday(activity, groupCode, true, null);
    }

    /**
     * 그룹의 투데이 팝업을 띄운다. 오늘 보지 않기로 한 그룹이면 띄우지 않는다.
     */
    public void showToday(Activity activity, int groupCode, boolean useDontShowToday, NPListener listener) {
        NXBoardManager.getInstance(activity).showToday(activity, groupCode, useDontShowToday, listener);
    }

    public void webShop(Activity activity, int advanceParam, NPListener listener) {
        NXBoardManager.getInstance(activity).webShop(activity, advanceParam, listener);
    }

    /**
     * @return enterToy 가 서비스의 오퍼월을 알려 주었으면 true
     */
    public boolean isAvailableOfferwall() {
        NXPToyOfferwall offerwall = NXToyCommonPreferenceController.getInstance().getOfferwall();
        return offerwall != null && offerwall.id > 0;
    }

    /**
     * 오퍼월을 띄운다. 서비스에 오퍼월이 없으면 OFFERWALL_INCORRECT_CALL 로 닫힘을 알린다.
     */
    public void showOfferwall(Activity activity, NPCloseListener closeListener) {
        if (!isAvailableOfferwall()) {
            if (closeListener != null) {
                closeListener.onClose(new NXToyCloseResult(NXToyErrorCode.OFFERWALL_INCORRECT_CALL.getCode(), "offerwall is not available", "", NXToyRequestTag.ShowOfferwall.getValue()));
            }
            return;
        }
        NXBoardManager.getInstance(activity).showOfferwall(activity, NXToyCommonPreferenceController.getInstance().getOfferwall(), closeListener);
    }

    /**
     * 게임 정보(등급 분류)를 받아 보여 준다.
     */
    public void showGameInfo(final Activity activity) {
        postRequest(new NXToyGetGameInfoRequest(), new NPListener() {
            @Override
            public void onResult(NXToyResult result) {
                if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    ToyLog.d("showGameInfo() failed. " + result.errorCode + " " + result.errorText);
                    return;
                }
                NPGameInfoDialog.newInstance(activity, NXJsonUtil.toJsonString(((NXToyGameInfoResult) result).result)).showDialog(activity, NPGameInfoDialog.TAG);
            }
        });
    }

    /**
     * 스토어에 등록된 상품 정보(가격)를 전달한다. 스토어에 없는 상품은 valid 0 으로 전달한다.
     */
    public void billingRequestProducts(final List<String> productIds, final NPListener listener) {
        final NXToyRequestProductsResult result = new NXToyRequestProductsResult();
        result.requestTag = NXToyRequestTag.BillingRequestProducts.getValue();
        initializeNexonStore(NXPApplicationManager.getInstance().getApplication(), result, listener, new Runnable() {
            @Override
            public void run() {
                Billing.requestProducts(productIds, new Billing.RequestProductsCallback() {
                    @Override
                    public void onRequestProductsCompleted(List<Product> products, Error error) {
                        if (error != null) {
                            setError(result, error);
                        }
                        result.result.products = new ArrayList<>();
                        for (Product product : products) {
                            result.result.products.add(toBillingProduct(product));
                        }
                        listener.onResult(result);
                    }
                });
            }
        });
    }

    /**
     * 상품을 결제한다. 결제가 끝나면(PaymentCompleted) 게임 서버가 stamp token 으로 지급한 뒤 billingFinish 를 호출한다.
     */
    public void billingPayment(final NXPPaymentInfo paymentInfo, final Activity activity, final NPListener listener) {
        if (paymentInfo == null) {
            listener.onResult(new NXToyBillingResult(NXToyErrorCode.BILLING_PARAMETER_INVALID_ERR.getCode(), Constants.ErrorCode.BillingParameterInvalidError.getMessage(), "", NXToyRequestTag.BillingPayment.getValue()));
            return;
        }
        initializeNexonStore(activity, new NXToyBillingResult(), listener, new Runnable() {
            @Override
            public void run() {
                Billing.requestPayment(paymentInfo.createPaymentInfo(getUserId()), activity, new Billing.RequestPaymentCallback() {
                    @Override
                    public void onRequestPaymentCompleted(Transaction transaction) {
                        listener.onResult(makeBillingResult(transaction, NXToyRequestTag.BillingPayment));
                    }
                });
            }
        });
    }

    /**
     * 지급이 끝난 결제를 stamp token 으로 완료한다.
     */
    public void billingFinish(final String stampToken, final NPListener listener) {
        initializeNexonStore(NXPApplicationManager.getInstance().getApplication(), new NXToyBillingResult(), listener, new Runnable() {
            @Override
            public void run() {
                Billing.finish(stampToken, new Billing.FinishCallback() {
                    @Override
                    public void onFinished(Transaction transaction) {
                        listener.onResult(makeBillingResult(transaction, NXToyRequestTag.BillingFinish));
                    }
                });
            }
        });
    }

    /**
     * 진행하지 못한 결제를 마저 진행하고, 결제되었지만 완료되지 않은 거래를 다시 지급하도록 전달한다.
     */
    public void billingRestore(final NXPRestoreInfo restoreInfo, final boolean showProgress, final Activity activity, final NPListener listener) {
        if (restoreInfo == null) {
            listener.onResult(new NXToyBillingResult(NXToyErrorCode.BILLING_PARAMETER_INVALID_ERR.getCode(), Constants.ErrorCode.BillingParameterInvalidError.getMessage(), "", NXToyRequestTag.BillingRestore.getValue()));
            return;
        }
        initializeNexonStore(activity, new NXToyBillingResult(), listener, new Runnable() {
            @Override
            public void run() {
                Billing.restore(activity, restoreInfo.createRestoreInfo(getUserId()), showProgress, new Billing.RestoreCallback() {
                    @Override
                    public void onRestored(List<Transaction> transactions) {
                        NXToyResult result = TempPromoTest.makeBillingResult(transactions);
                        result.requestTag = NXToyRequestTag.BillingRestore.getValue();
                        listener.onResult(result);
                    }
                });
            }
        });
    }

    /**
     * 스토어가 초기화되지 않았으면 게임의 client id 로 초기화한 뒤 billing 을 진행한다. 실패하면 그 오류를 failResult 로 전달한다.
     */
    private static void initializeNexonStore(Context context, final NXToyResult failResult, final NPListener listener, final Runnable billing) {
        NexonStore.initialize(NXPApplicationConfigManager.getInstance().getClientId(), context, new NexonStore.InitializeCallback() {
            @Override
            public void onInitialized(NexonStore.Error error) {
                if (error == null) {
                    billing.run();
                } else {
                    failResult.errorCode = error.code;
                    failResult.errorText = error.message;
                    failResult.errorDetail = error.description;
                    listener.onResult(failResult);
                }
            }
        });
    }

    private static String getUserId() {
        return String.valueOf(NXToySessionManager.getInstance().getSession().getNpsn());
    }

    private static NXToyResult makeBillingResult(Transaction transaction, NXToyRequestTag requestTag) {
        NXToyResult result = TempPromoTest.makeBillingResult(Arrays.asList(transaction));
        result.requestTag = requestTag.getValue();
        if (transaction.getError() != null) {
            setError(result, transaction.getError());
        }
        return result;
    }

    private static void setError(NXToyResult result, Error error) {
        result.errorCode = error.getCode();
        result.errorText = error.getMessage();
        result.errorDetail = error.getDescription();
    }

    private static NXToyBillingProduct toBillingProduct(Product product) {
        NXToyBillingProduct billingProduct = new NXToyBillingProduct();
        billingProduct.productId = product.getProductId();
        if (product.isValid()) {
            billingProduct.valid = 1;
            billingProduct.type = product.getType();
            billingProduct.localizedTitle = product.getLocalizedTitle();
            billingProduct.localizedDescription = product.getLocalizedDescription();
            billingProduct.localizedPrice = product.getLocalizedPrice();
            billingProduct.priceCurrencyCode = product.getPriceCurrencyCode();
            billingProduct.priceAmountMicros = product.getPriceAmountMicros();
            billingProduct.skuDetailJsonStr = product.getOriginalProductDetailJson().toString();
        }
        return billingProduct;
    }

    /**
     * funnel 로그를 보낸다. value 는 JSON 문자열이며 비어 있으면 funnel 이름만 보낸다.
     */
    public boolean sendFunnel(String type, String value) {
        return NXLog.getInstance().sendFunnel(type, value);
    }

    public boolean sendFunnel(String type) {
        return NXLog.getInstance().sendFunnel(type, null);
    }

    public boolean sendNXLog(String type, String jsonLog) {
        return NXLog.getInstance().sendNXLog(type, jsonLog);
    }

    public boolean sendStageLog(int stageCode, String stageDesc) {
        return NXLog.getInstance().enqueueStageLog(stageCode, stageDesc);
    }

    public boolean sendErrorLog(int errorCode, String errorDesc) {
        return NXLog.getInstance().enqueueErrorLog(errorCode, errorDesc);
    }

    public boolean sendLog(String type, String jsonLog) {
        return NXLog.getInstance().enqueueLog(type, jsonLog);
    }

    public boolean sendOnlyOnceLog(String type, String jsonLog) {
        return NXLog.getInstance().enqueueLogOnlyOnce(type, jsonLog);
    }

    /**
     * 분석 로그에 들어갈 게임의 accountNo 와 sessionId 를 설정한다.
     */
    public void setNexonAnalyticsUserInfo(String accountNo, String sessionId) {
        NXLog.getInstance().setUserInfo(accountNo, sessionId);
    }

    public boolean setNexonAnalyticsUserExtraInfo(String key, String value) {
        return NXLog.getInstance().setUserExtraInfo(key, value);
    }

    public boolean setNexonAnalyticsDevLogLevel(int logLevel) {
        return NXLog.getInstance().setNexonAnalyticsDevLogLevel(logLevel);
    }

    public boolean sendDevLog(int logLevel, String message) {
        return NXLog.getInstance().sendDevLog(logLevel, message);
    }

    public boolean sendSystemInfoLog(String message) {
        return NXLog.getInstance().enqueueSystemInfoLog(message);
    }

    public void connectGamePlatform(Activity activity, NPListener listener) {
        NXPGameCenterManager.getInstance().connect(activity, listener);
    }

    public void disconnectGamePlatform(Activity activity, NPListener listener) {
        NXPGameCenterManager.getInstance().disconnect(listener);
    }

    /**
     * Google Play Games 에서 로그아웃한다. NPGoogleGame 의 로그아웃은 activity 를 쓰지 않는다.
     */
    public void logoutGamePlatform(NPListener listener) {
        NXPGameCenterManager.getInstance().logout(null, listener);
    }

    public boolean isEnableGamePlatform() {
        return NXPGameCenterManager.getInstance().isConnected();
    }

    public void showAchievement(Activity activity, NPListener listener) {
        NXPGameCenterManager.getInstance().showAchievement(activity, listener);
    }

    public void unlockAchievement(Activity activity, String achievementID) {
        NXPGameCenterManager.getInstance().unlockAchievement(activity, achievementID);
    }

    public void unlockAchievementImmediate(Activity activity, String achievementID, NPListener listener) {
        NXPGameCenterManager.getInstance().unlockAchievementImmediate(activity, achievementID, listener);
    }

    public void incrementAchievement(Activity activity, String achievementID, int numSteps) {
        NXPGameCenterManager.getInstance().incrementAchievement(activity, achievementID, numSteps);
    }

    public void incrementAchievementImmediate(Activity activity, String achievementID, int numSteps, NPListener listener) {
        NXPGameCenterManager.getInstance().incrementAchievementImmediate(activity, achievementID, numSteps, listener);
    }

    public void setStepsAchievement(Activity activity, String achievementID, int steps) {
        NXPGameCenterManager.getInstance().setStepsAchievement(activity, achievementID, steps);
    }

    public void setStepsAchievementImmediate(Activity activity, String achievementID, int steps, NPListener listener) {
        NXPGameCenterManager.getInstance().setStepsAchievementImmediate(activity, achievementID, steps, listener);
    }

    public void loadAchievementData(Activity activity, boolean forceReload, NPListener listener) {
        NXPGameCenterManager.getInstance().loadAchievementData(activity, forceReload, listener);
    }

    public void showAllLeaderBoard(Activity activity, NPListener listener) {
        NXPGameCenterManager.getInstance().showAllLeaderBoard(activity, listener);
    }

    public void showLeaderBoard(Activity activity, String leaderBoardID, NPListener listener) {
        NXPGameCenterManager.getInstance().showLeaderBoard(activity, leaderBoardID, listener);
    }

    public void submitScore(Activity activity, String leaderBoardID, long score) {
        NXPGameCenterManager.getInstance().submitScore(activity, leaderBoardID, score);
    }

    public void submitScoreImmediate(Activity activity, String leaderBoardID, long score, NPListener listener) {
        NXPGameCenterManager.getInstance().submitScoreImmediate(activity, leaderBoardID, score, listener);
    }

    public void loadCurrentPlayerLeaderboardScore(Activity activity, String leaderBoardID, int timeSpan, int leaderboardCollection, NPListener listener) {
        NXPGameCenterManager.getInstance().loadCurrentPlayerLeaderboardScore(activity, leaderBoardID, timeSpan, leaderboardCollection, listener);
    }

    public void getPlayerStats(boolean forceReload, NPListener listener) {
        NXPGameCenterManager.getInstance().getPlayerStats(forceReload, listener);
    }

    public void screenCapture(Activity activity, NPListener listener) {
        NXPGameCenterManager.getInstance().screenCapture(activity, listener);
    }

    /**
     * 광고 아이디를 NXToyAdIdResult 로 전달한다.
     */
    public void getAdvertisingId(NPListener listener) {
        NXAdsUtil.getAdvertisingId(NXPApplicationManager.getInstance().getApplicationContext(), listener);
    }

    private void postRequest(NXToyRequest request, final NPListener listener) {
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                listener.onResult(result);
            }
        });
    }

    private static int toInt(String code) {
        return NXStringUtil.isNull(code) ? 0 : Integer.parseInt(code);
    }

    /**
     * 시작 배너: groupCode 의 배너를 보여 준다. 클릭, 닫힘, 실패는 listener 로 전달한다.
     */
    public void showBanner(Activity activity, int groupCode, NPBannerListener listener) {
        NXBannerManager.getInstance(applicationContext).showBanner(activity, groupCode, listener);
    }

    /**
     * groupCode 의 배너 목록(NXToyBannerListResult)을 전달한다. 노출 여부와 상관없이 모든 배너를 전달한다.
     */
    public void getBanners(int groupCode, NPListener listener) {
        NXBannerManager.getInstance(applicationContext).getBanners(groupCode, listener);
    }

    /**
     * 종료 배너: enterToy 에서 받은 종료 배너를 보여 준다.
     */
    public void showEndingBanner(Activity activity, NPEndingBannerListener listener) {
        NXBannerManager.getInstance(applicationContext).showEndingBanner(activity, listener);
    }

    public void getPromotion(Activity activity, String placementId, NPListener listener) {
        getPromotion(activity, placementId, false, listener);
    }

    /**
     * placementId 의 프로모션(NXToyPromotionResult)을 전달한다.
     *
     * @param useCache true 면 받아 둔 프로모션이 있을 때 서버에 묻지 않고 그것을 전달한다.
     */
    public void getPromotion(Activity activity, final String placementId, boolean useCache, final NPListener listener) {
        final NPPromotionPrefCtl promotionPref = NPPromotionPrefCtl.getInstance(applicationContext);
        NXToyPromotionResult cached = useCache ? promotionPref.getPromotion(placementId) : null;
        if (cached != null) {
            listener.onResult(cached);
            return;
        }
        NXToyRequestPostman.getInstance().postRequest(new NXToyGetPromotionRequest(placementId), new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                    promotionPref.setPromotion(placementId, (NXToyPromotionResult) result);
                }
                listener.onResult(result);
            }
        });
    }

    /**
     * placementId 의 프로모션 배너 중 노출할 수 있는 것을 보여 준다. 클릭하면 NXToyPromotionShowContentClickResult 로
     * 그 pid 와 meta 를 전달한다.
     */
    public void showPromotion(final Activity activity, final String placementId, final boolean useFullscreen, final NPListener listener) {
        getPromotion(activity, placementId, true, new NPListener() {
            @Override
            public void onResult(NXToyResult result) {
                if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    result.requestTag = NXToyRequestTag.PromotionPid.getValue();
                    listener.onResult(result);
                    return;
                }
                NXToyBannerPromotion promotion = NPPromotionPrefCtl.getInstance(applicationContext)
                        .takeBannerToShow(placementId, ((NXToyPromotionResult) result).result.bannerList);
                if (promotion == null) {
                    listener.onResult(new NXToyPromotionShowContentClickResult(NXToyErrorCode.PROMOTION_DATA_EMPTY.getCode(), "No promotion to show."));
                    return;
                }
                NPPromotionDialog dialog = NPPromotionDialog.newInstance(activity, promotion, useFullscreen);
                dialog.setResultListener(listener);
                dialog.showDialog(activity, NPPromotionDialog.TAG);
            }
        });
    }

    /**
     * 게임 메뉴(plate): group 의 메뉴 버튼을 보여 준다. 버튼은 그 화면을 열고, 게임이 정한 동작(meta) 버튼과 닫힘은
     * listener 로 전달한다. params 는 고객센터(cc) 화면에 넘긴다.
     */
    public void showPlate(Activity activity, int group, Map params, NPPlateListener listener) {
        NXToyPlateManager.getInstance().showPlate(activity, group, params, listener);
    }

    /**
     * 로그인한 계정의 로그인 수단과 아이디를 보여 준다.
     */
    public void showMyAccount(Activity activity, String title) {
        NXToySession session = NXToySessionManager.getInstance().getSession();
        String id = NXStringUtil.isNotNull(session.getEmailId()) ? session.getEmailId() : session.getAccountId();
        NPUserInfoDialog.newInstance(activity, title, session.getType(), id == null ? "" : id).showDialog(activity, NPUserInfoDialog.TAG);
    }
}
