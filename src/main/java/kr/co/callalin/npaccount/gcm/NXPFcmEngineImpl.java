/*
 * Engine-side FcmInterface. It sends a notification's meta string to both engine bridges and uses
 * the owning service's notifyNotification to post a system notification when needed.
 */
package kr.co.callalin.npaccount.gcm;

import android.content.Context;
import android.os.Bundle;

import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXApplicationUtil;

import kr.co.callalin.npaccount.jnisupport.NXPUnity;
import kr.co.callalin.npaccount.jnisupport.NXPUnreal;

public class NXPFcmEngineImpl implements NXPBaseFcmMessagingService.FcmInterface {
    NXPBaseFcmMessagingService fcmMessagingService;
    public NXPFcmEngineImpl(NXPBaseFcmMessagingService fcmMessagingService)
    {
        this.fcmMessagingService = fcmMessagingService;
    }

    /**
     * In the foreground, the meta string goes to the engines only. In the background, a system
     * notification is posted and marked as local.
     */
    @Override
    public void onLocalPush(Context context, Bundle messageData, NXPBaseFcmMessagingService.NXNotification notification) {
        ToyLog.d("Received local notification on Engine onLocalPush");
        if (NXApplicationUtil.isRunningForeground(context) == true )
        {
            ToyLog.d("Received local notification on foreground at Engine.");
            NXPUnity.unitySendMessage ("NPAccount", "OnReceiveNotification", notification.metaString);
            NXPUnreal.sendMessageToUnreal(notification.metaString);
        }
        else
        {
            fcmMessagingService.notifyNotification(context, notification, messageData, false);
        }
    }

    @Override
    public void notifyNotification(NXPBaseFcmMessagingService.NXNotification notification, Bundle messageData) {
        ToyLog.d("NXFcm Notification : Engine notifyNotification");

        Context context = fcmMessagingService.getApplicationContext();
        boolean isForce = notification.isForce;
        try
        {
            ToyLog.d("Notify Engine sendMessage");
            NXPUnity.unitySendMessage ("NPAccount", "OnReceiveNotification", notification.metaString);
            NXPUnreal.sendMessageToUnreal(notification.metaString);
        }
        catch ( UnsatisfiedLinkError error )
        {
            error.printStackTrace();
            if ( isForce == false )
                fcmMessagingService.notifyNotification(context, notification, messageData, true);
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            if ( isForce == false )
                fcmMessagingService.notifyNotification(context, notification, messageData, true);
        }

        if ( isForce == true )
            fcmMessagingService.notifyNotification(context, notification, messageData, true);
    }
}
