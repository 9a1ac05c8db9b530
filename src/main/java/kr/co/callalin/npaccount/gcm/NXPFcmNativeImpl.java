/*
 * Native-app FcmInterface. Every local push becomes a system notification marked as local, and the
 * engine hook does nothing.
 */
package kr.co.callalin.npaccount.gcm;

import android.content.Context;
import android.os.Bundle;

public class NXPFcmNativeImpl implements NXPBaseFcmMessagingService.FcmInterface {
    NXPBaseFcmMessagingService fcmMessagingService;
    public NXPFcmNativeImpl(NXPBaseFcmMessagingService fcmMessagingService)
    {
        this.fcmMessagingService = fcmMessagingService;
    }

    @Override
    public void onLocalPush(Context context, Bundle messageData, NXPBaseFcmMessagingService.NXNotification notification) {
        fcmMessagingService.notifyNotification(context, notification, messageData, false);
    }

    @Override
    public void notifyNotification(NXPBaseFcmMessagingService.NXNotification notification, Bundle messageData) {

    }
}
