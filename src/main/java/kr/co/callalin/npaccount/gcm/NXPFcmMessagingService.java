/*
 * Engine-specific service that passes isEngine true to the base constructor. It overrides notify
 * and onLocalPush with the same logic as NXPFcmEngineImpl, but uses the service itself as the
 * context instead of the application context. As a result, these two paths never reach the base
 * fcmInterface. All routing of remote messages still happens in the base onMessageReceived.
 */
package kr.co.callalin.npaccount.gcm;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXApplicationUtil;

import kr.co.callalin.npaccount.jnisupport.NXPUnity;
import kr.co.callalin.npaccount.jnisupport.NXPUnreal;

public class NXPFcmMessagingService extends NXPBaseFcmMessagingService
{
    public NXPFcmMessagingService()
    {
        super("NXPFcmMessagingService", true );
        ToyLog.d("Init NXPFcmMessagingService");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        // The base method does all filtering and routing. This override only adds a log line
        // afterwards.
        super.onMessageReceived(remoteMessage);
        ToyLog.d("Engine onMessageReceived");
    }

    @Override
    protected void notify(NXNotification notification, Bundle messageData)
    {
        ToyLog.d("NXFcm Notification : Engine notifyNotification");
        Context context = this;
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
                notifyNotification(context, notification, messageData, true);
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            if ( isForce == false )
                notifyNotification(context, notification, messageData, true);
        }

        if ( isForce == true )
            notifyNotification(context, notification, messageData, true);
    }

    @Override
    public void onLocalPush(Context context, Bundle messageData) {
        ToyLog.d("Received local notification on Engine onLocalPush");
        final NXNotification notification = new NXNotification(context, messageData);
        if (NXApplicationUtil.isRunningForeground(context) == true)
        {
            ToyLog.d("Received local notification on foreground at Engine.");
            NXPUnity.unitySendMessage ("NPAccount", "OnReceiveNotification", notification.metaString);
            NXPUnreal.sendMessageToUnreal(notification.metaString);
        }
        else
        {
            notifyNotification(context, notification, messageData, false);
        }
    }
}
