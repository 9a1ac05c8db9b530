package kr.co.callalin.npaccount.push;

import android.content.Context;
import android.os.Bundle;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.request.NXToyRequest;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;

import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.push.interfaces.NXPPushService;
import kr.co.callalin.npaccount.push.request.v2.NXToyAckRequest;
import kr.co.callalin.npaccount.push.request.v2.NXToyClickRequest;
import kr.co.callalin.npaccount.push.request.v2.NXToyTokenRequest;

/**
 * V2 PUSH 서버(/sdk/push/*)에 토큰을 등록하고, 푸시 수신(ack)과 클릭을 알린다.
 */
public class NXPPushServiceImplV2 implements NXPPushService {

    private static final String KEY_PUSH_ID = "pushId";
    private static final String KEY_MESSAGE_ID = "google.message_id";

    @Override
    public void registerPush(Context context, String token) {
        ToyLog.d("RegisterPush with token:" + token);
        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(context);
        postRequest(new NXToyTokenRequest(token, localeManager.getCountry().getCountryCode(), localeManager.getLocale().getLocaleCode()));
    }

    @Override
    public void handlePushClickEvent(Context context, Bundle bundle) {
        ToyLog.d("v2 PushServiceImplV2 pushClickEvent  bundle: " + bundle);
        postRequest(new NXToyClickRequest(bundle.getString(KEY_PUSH_ID), bundle.getString(KEY_MESSAGE_ID)));
    }

    @Override
    public void handlePushReceiveEvent(Context context, Bundle bundle, boolean isForeground) {
        ToyLog.d("v2 PushServiceImplV2 pushReceiveEvent, " + isForeground + " , bundle:" + bundle);
        postRequest(new NXToyAckRequest(bundle.getString(KEY_PUSH_ID), bundle.getString(KEY_MESSAGE_ID)));
    }

    private void postRequest(NXToyRequest request) {
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                ToyLog.d(result.toString());
            }
        });
    }
}
