package kr.co.callalin.android.sns.nxarena;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;

import kr.co.callalin.android.sns.NPAuthFriendsListener;
import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.NPAuthPlugin;
import kr.co.callalin.android.sns.nxarena.ui.NXPArenaLoginDialog;

/**
 *
 * 넥슨 아레나 인증 클래스
 *
 */
public class NXPArena extends NPAuthPlugin {

    /**
     * 넥슨 아레나 SERVICE_NAME
     */
    private static final String SERVICE_NAME = "Arena";

    /**
     * 닫기 버튼 클릭 시 발생하는 에러 코드가 정의된 변수입니다.
     */
    public static final int CODE_CLOSE_CLICK = 90203;

    /**
     * 뒤로가기 버튼 클릭 시 발생하는 에러 코드가 정의된 변수입니다.
     */
    public static final int CODE_BACK_CLICK = 90204;

    /**
     * 넥슨 아레나 유저 아이디가 정의된 변수입니다.
     */
    public static final String KEY_EMAIL_ID_TO_PASS_BUNDLE = "KEY_EMAIL_ID";

    /**
     * 넥슨 아레나 유저 패스워드가 정의된 변수입니다.
     */
    public static final String KEY_PASSWORD_TO_PASS_BUNDLE = "KEY_PASSWORD";

    /**
     * 넥슨 아레나 인증 결과에 대한 Bundle Key
     */
    public static final String KEY_TOY_SESSION = "toysession";

    /**
     * 넥슨 아레나 인증 결과에 대한 Bundle Key
     */
    public static final String KEY_TOY_RESULT = "toyresult";

    /**
     * <b>NXPArena</b> 생성자
     *
     * @param context         함수를 실행하는 Context
     */
    public NXPArena(Context context) {
        super(context);
    }

    /**
     * 넥슨 아레나 로그인<br><br>
     *
     * @param activity 넥슨아레나 로그인을 수행하는 앱의 Activity
     * @param listener 넥슨아레나 로그인 결과 콜백 리스너
     * @see NXToyErrorCode
     */
    @Override
    public void login(final Activity activity, final NPAuthListener listener) {
        // extraData is inherited from NPAuthPlugin and handed to the dialog as it stands. A new
        // dialog is created on every login call.
        NXPArenaLoginDialog loginDialog = NXPArenaLoginDialog.newInstance(activity, extraData);
        // The dialog's code, message and bundle are forwarded unchanged. With a null listener the
        // result is dropped.
        loginDialog.setResultListener(new NPAuthListener() {

            /**
             * 로그인 결과에 대한 콜백 함수
             *
             * @param nResultCode 로그인 결과에 대한 코드. 성공 시 0 실패 시 0이 아닌 값
             * @param errorMsg 로그인 오류 메시지
             * @param bundle 로그인 성공 시 Bundle. 추가로 제공해야할 데이터를 넣음
             * @see NXToyErrorCode
             */
            @Override
            public void onResult(int nResultCode, String errorMsg, Bundle bundle) {
                if (listener != null) {
                    listener.onResult(nResultCode, errorMsg, bundle);
                }
            }
        });

        // The dialog is shown under the fixed tag "NXPArenaLoginDialog".
        loginDialog.showDialog(activity, "NXPArenaLoginDialog");

    }

    /**
     * 넥슨 아레나 로그아웃 <br><br>
     *
     * @param context Context
     * @param listener - 넥슨아레나 로그아웃 결과 콜백 리스너
     * @see NXToyErrorCode
     */
    @Override
    public void logout(Context context, NPAuthListener listener) {

        // Logout makes no request. It always reports SUCCESS with a null message and a null
        // bundle.
        if (listener != null) {
            listener.onResult(NXToyErrorCode.SUCCESS.getCode(), null, null);
        }
    }

    /**
     * 넥슨 아레나 로그인 체크
     *
     * @param context - Context
     * @param listener - 넥슨아레나 로그인체크 결과 콜백 리스너
     * @see NXToyErrorCode
     */
    @Override
    public void getUserInfo(final Context context, final NPAuthListener listener) {

        // User info is whatever isConnect reports, so this always succeeds with an empty bundle.
        isConnect(context, new NPAuthListener() {

            /**
             * 유저 정보 가져오기 결과에 대한 콜백 함수
             *
             * @param nResultCode 유저 정보 가져 오기의 결과 코드. 성공 시 0 실패 시 0이 아닌 값
             * @param errorMsg 유저 정보 가져오기 오류 메시지
             * @param bundle 유저 정보
             * @see NXToyErrorCode
             */
            @Override
            public void onResult(int nResultCode, String errorMsg, Bundle bundle) {
                if (listener != null) {
                    listener.onResult(nResultCode, errorMsg, bundle);
                }
            }
        });
    }

    /**
     * 넥슨 아레나 친구 목록 리턴
     *
     * @param context Context
     * @param checkMourningFriends a Hide Mourning friend
     * @param listener 넥슨 아레나 친구목록 리턴
     * @see NXToyErrorCode
     */
    @Override
    public void getFriends(Context context, boolean checkMourningFriends, NPAuthFriendsListener listener) {

        // Friends are never fetched. The listener always gets code 90200, a null message, false
        // and null.
        if (listener != null)
            listener.onResult(90200, null, false, null);
    }

    @Override
    public void getAccessToken(Context context, NPAuthListener listener) {
        // Both token keys are always put, so readers of the bundle find them. The code is always
        // SUCCESS.
        Bundle data = new Bundle();
        data.putString("KEY_ACCESSTOKEN", "");
        data.putString("KEY_SECRETTOKEN", "");

        if (listener != null) {
            listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", data);
        }
    }

    @Override
    public void isConnect(Context context, NPAuthListener listener) {
        // Always reports SUCCESS with a new, non-null, empty bundle, so callers can read it
        // without a null check.
        if (listener != null) {
            listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", new Bundle());
        }
    }

    /**
     * 넥슨아레나의 로그인 상태를 체크한다.
     */
    @Override
    public boolean isConnected() {
        // Always false. This does not consult isConnect, even though isConnect always reports
        // success.
        return false;
    }

    /**
     * service name
     */
    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }
}
