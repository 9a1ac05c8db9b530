package kr.co.callalin.android.sns.nxnet;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;

import kr.co.callalin.android.sns.NPAuthFriendsListener;
import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.NPAuthPlugin;
import kr.co.callalin.android.sns.nxnet.api.request.NPNXNetGetTokenRequest;
import kr.co.callalin.android.sns.nxnet.api.request.NPNXNetGetUserIdRequest;
import kr.co.callalin.android.sns.nxnet.api.request.NPNXNetLogoutRequest;
import kr.co.callalin.android.sns.nxnet.api.request.NPNXNetRequest;
import kr.co.callalin.android.sns.nxnet.api.request.NPNXNetRequestListener;
import kr.co.callalin.android.sns.nxnet.api.result.NPNXNetGetTokenResult;
import kr.co.callalin.android.sns.nxnet.api.result.NPNXNetGetUserIdResult;
import kr.co.callalin.android.sns.nxnet.api.result.NPNXNetResult;
import kr.co.callalin.android.sns.nxnet.session.NPNXNetSession;
import kr.co.callalin.android.sns.nxnet.session.NPNXNetSessionManager;
import kr.co.callalin.android.sns.nxnet.ui.NPNXNetAuthDialog;

/**
 * NX Net 로그인: 로그인 페이지(NPNXNetAuthDialog)가 돌려준 ticket 으로 토큰을 받고, 사용자 번호를 KEY_ID 로 돌려준다.
 */
public class NPNexonNet extends NPAuthPlugin {
    private static final String SERVICE_NAME = "nxnet";

    public NPNexonNet(Context context) {
        super(context.getApplicationContext());
    }

    /** NX Net 서버 오류 코드(1~20, 추정)를 NXToyErrorCode.NXNET_* 로 바꾼다. 모르는 코드는 NXNET_UNKNOWN. */
    public static int getNXNetErrorCode(int serverErrorCode) {
        if (serverErrorCode >= 1 && serverErrorCode <= 20) {
            return NXToyErrorCode.NXNET_AUTH_FAIL.getCode() - 1 + serverErrorCode;
        }
        return NXToyErrorCode.NXNET_UNKNOWN.getCode();
    }

    private NPNXNetSessionManager sessionManager() {
        return NPNXNetSessionManager.getInstance(applicationContext);
    }

    @Override
    public void login(Activity act, final NPAuthListener listener) {
        final NPNXNetInfo info = new NPNXNetInfo(act);
        final NPNXNetAuthDialog dialog = new NPNXNetAuthDialog(act, info);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialog.errorCode != NXToyErrorCode.SUCCESS.getCode() || dialog.bundle == null) {
                    listener.onResult(dialog.errorCode, dialog.errorDetail, null);
                    return;
                }
                info.setTicket(dialog.bundle.getString(NPNXNetAuthDialog.CODE_TICKET));
                NPNXNetGetTokenRequest request = new NPNXNetGetTokenRequest(applicationContext, sessionManager().getSession());
                request.setNxNetInfo(info);
                exec(request, listener, new NPNXNetRequestListener() {
                    @Override
                    public void onComplete(NPNXNetResult result) {
                        NPNXNetGetTokenResult token = (NPNXNetGetTokenResult) result;
                        NPNXNetSession session = new NPNXNetSession();
                        session.setAccessToken(token.token);
                        session.setRefreshToken(token.refresh_token);
                        sessionManager().setSession(session);
                        getUserInfo(applicationContext, listener);
                    }
                });
            }
        });
        dialog.errorCode = NXToyErrorCode.NXNET_USER_CANCELED.getCode();
        dialog.show();
    }

    @Override
    public void logout(Context context, final NPAuthListener listener) {
        exec(new NPNXNetLogoutRequest(applicationContext, sessionManager().getSession()), null, null);
        sessionManager().remove();
        if (listener != null) {
            listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", null);
        }
    }

    @Override
    public void getUserInfo(Context context, final NPAuthListener listener) {
        if (!isConnected()) {
            listener.onResult(NXToyErrorCode.NXNET_NOT_CONNECT.getCode(), "nxnet not connected", null);
            return;
        }
        exec(new NPNXNetGetUserIdRequest(applicationContext, sessionManager().getSession()), listener, new NPNXNetRequestListener() {
            @Override
            public void onComplete(NPNXNetResult result) {
                NPNXNetGetUserIdResult user = (NPNXNetGetUserIdResult) result;
                Bundle bundle = new Bundle();
                bundle.putString(KEY_ID, user.user_no);
                bundle.putString(KEY_ACCOUNTNAME, user.user_id);
                bundle.putString(KEY_ACCESSTOKEN, sessionManager().getSession().getAccessToken());
                listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", bundle);
            }
        });
    }

    @Override
    public void getFriends(Context context, boolean next, NPAuthFriendsListener listener) {
        listener.onResult(CODE_NOT_SUPPORT, "not supported", false, null);
    }

    @Override
    public void getAccessToken(Context context, NPAuthListener listener) {
        if (!isConnected()) {
            listener.onResult(NXToyErrorCode.NXNET_NOT_CONNECT.getCode(), "nxnet not connected", null);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SNS_NAME, SERVICE_NAME);
        bundle.putString(KEY_ACCESSTOKEN, sessionManager().getSession().getAccessToken());
        listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", bundle);
    }

    @Override
    public void isConnect(Context context, NPAuthListener listener) {
        listener.onResult(isConnected() ? NXToyErrorCode.SUCCESS.getCode() : NXToyErrorCode.NXNET_NOT_CONNECT.getCode(), "", null);
    }

    @Override
    public boolean isConnected() {
        return sessionManager().getSession().getAccessToken() != null;
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    /** 요청을 보내고, 성공이면 onSuccess 에, 실패면 listener 에 메인 스레드에서 알린다. */
    private void exec(NPNXNetRequest request, final NPAuthListener listener, final NPNXNetRequestListener onSuccess) {
        request.setListener(new NPNXNetRequestListener() {
            @Override
            public void onComplete(final NPNXNetResult result) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (result.error_code != NXToyErrorCode.SUCCESS.getCode()) {
                            if (listener != null) {
                                listener.onResult(result.error_code, result.error_message, null);
                            }
                        } else if (onSuccess != null) {
                            onSuccess.onComplete(result);
                        }
                    }
                });
            }
        });
        request.execAsync();
    }
}
