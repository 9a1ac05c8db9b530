package kr.co.callalin.android.sns.naver;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.util.NXApplicationUtil;
import com.callalin.platform.auth.NXPProviderAuthenticationListener;
import com.callalin.platform.auth.NXPSignIn;
import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;

import org.json.JSONObject;

import kr.co.callalin.android.sns.NPAuthFriendsListener;
import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.NPAuthPlugin;

/**
 * 네이버 아이디로 로그인 (Naver login SDK). 앱의 client id/secret 은 manifest meta-data 에서 읽는다.
 */
public class NPNaverChannel extends NPAuthPlugin implements NXPSignIn {
    private static final String SERVICE_NAME = "naver";
    private static final String PROFILE_API = "https://openapi.naver.com/v1/nid/me";

    private final OAuthLogin oAuthLogin = OAuthLogin.getInstance();

    public NPNaverChannel(Context context) {
        super(context.getApplicationContext());
        oAuthLogin.init(applicationContext, NXApplicationUtil.getAppMetaDataTypeString(applicationContext, "com.callalin.naver.clientId"),
                NXApplicationUtil.getAppMetaDataTypeString(applicationContext, "com.callalin.naver.clientSecret"), applicationContext.getPackageName());
    }

    @Override
    public void login(Activity act, final NPAuthListener listener) {
        oAuthLogin.startOauthLoginActivity(act, new OAuthLoginHandler() {
            @Override
            public void run(boolean success) {
                if (success) {
                    getUserInfo(applicationContext, listener);
                } else {
                    listener.onResult(NXToyErrorCode.NAVERCHN_LOGIN_FAILED.getCode(), "naver login failed", null);
                }
            }
        });
    }

    @Override
    public void signIn(Activity activity, NXPProviderAuthenticationListener listener) {
        signIn(activity, NXToyLoginType.LoginTypeNaver.getValue(), listener);
    }

    @Override
    public void logout(Context context, NPAuthListener listener) {
        oAuthLogin.logout(applicationContext);
        if (listener != null) {
            listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", null);
        }
    }

    /** 프로필 API 는 네트워크 호출이므로 다른 스레드에서 부르고 결과는 메인 스레드로 돌려준다. */
    @Override
    public void getUserInfo(Context context, final NPAuthListener listener) {
        final String accessToken = oAuthLogin.getAccessToken(applicationContext);
        if (accessToken == null) {
            listener.onResult(NXToyErrorCode.NAVERCHN_NOT_CONNECTED.getCode(), "naver not connected", null);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = null;
                try {
                    answer = new JSONObject(oAuthLogin.requestApi(applicationContext, accessToken, PROFILE_API));
                } catch (Exception e) {
                    answer = new JSONObject();
                }
                final JSONObject profile = "00".equals(answer.optString("resultcode")) ? answer.optJSONObject("response") : null;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (profile == null) {
                            listener.onResult(NXToyErrorCode.NAVERCHN_GET_TOKEN_FAILED.getCode(), "naver profile failed", null);
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString(KEY_ID, profile.optString("id"));
                        bundle.putString(KEY_NAME, profile.optString("name"));
                        bundle.putString(KEY_EMAIL, profile.optString("email"));
                        bundle.putString(KEY_PICTURE_URL, profile.optString("profile_image"));
                        bundle.putString(KEY_ACCESSTOKEN, accessToken);
                        listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", bundle);
                    }
                });
            }
        }).start();
    }

    @Override
    public void getFriends(Context context, boolean next, NPAuthFriendsListener listener) {
        listener.onResult(CODE_NOT_SUPPORT, "not supported", false, null);
    }

    @Override
    public void getAccessToken(Context context, NPAuthListener listener) {
        String accessToken = oAuthLogin.getAccessToken(applicationContext);
        if (accessToken == null) {
            listener.onResult(NXToyErrorCode.NAVERCHN_GET_TOKEN_FAILED.getCode(), "naver not connected", null);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SNS_NAME, SERVICE_NAME);
        bundle.putString(KEY_ACCESSTOKEN, accessToken);
        listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", bundle);
    }

    @Override
    public void isConnect(Context context, NPAuthListener listener) {
        listener.onResult(isConnected() ? NXToyErrorCode.SUCCESS.getCode() : NXToyErrorCode.NAVERCHN_NOT_CONNECTED.getCode(), "", null);
    }

    @Override
    public boolean isConnected() {
        return oAuthLogin.getAccessToken(applicationContext) != null;
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }
}
