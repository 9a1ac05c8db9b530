/*
 * Version 1 push service. registerPush posts an NXToyRegisterPushRequest carrying the push key
 * through the shared request postman, and only logs the result when it completes, so callers get
 * no success or failure signal. The click and receive handlers only log the bundle and, for
 * receive, the foreground flag.
 */
package kr.co.callalin.npaccount.push.v1;

import android.content.Context;
import android.os.Bundle;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;

import kr.co.callalin.npaccount.push.interfaces.NXPPushService;
import kr.co.callalin.npaccount.push.request.v1.NXToyRegisterPushRequest;

public class NXPPushServiceImplV1 implements NXPPushService {

    @Override
    public void registerPush(Context context, String pushKey) {
        ToyLog.d("RegisterPush with pushKey:" + pushKey);
        NXToyRegisterPushRequest registerPushRequest = new NXToyRegisterPushRequest(pushKey);
        NXToyRequestPostman.getInstance().postRequest(registerPushRequest,
                new NXToyRequestListener() {
                    @Override
                    public void onComplete(NXToyResult result) {
                        ToyLog.d(result.toString());
                    }
                }
        );
    }

    @Override
    public void handlePushClickEvent(Context context, Bundle bundle) {
        ToyLog.d("v1 PushServiceImplV1 pushClickEvent  bundle: " + bundle);
    }

    @Override
    public void handlePushReceiveEvent(Context context, Bundle bundle, boolean isForeground) {
        ToyLog.d("v1 PushServiceImplV1 pushReceiveEvent, " + isForeground + " , bundle:" + bundle);
    }
}
