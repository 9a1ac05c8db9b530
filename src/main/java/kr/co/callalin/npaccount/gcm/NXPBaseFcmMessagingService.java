/*
 * Receives FCM data messages and token refreshes, copies each message into a Bundle and parses it
 * into an NXNotification, then decides whether to show a system notification, hand the message to
 * a game engine, or only report it to NXPPush. The isEngine flag is set in a constructor and fixes
 * which FcmInterface implementation serves notify and onLocalPush. notifyNotification builds the
 * Android notification, attaches a channel on Android O and later, and on N and later posts or
 * cancels a group summary. Messages without the sender key take a separate route through
 * notifyOtherNotification.
 */
package kr.co.callalin.npaccount.gcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.callalin.core.android.NXPActivityLifecycleCallbackManager;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.android.NXPApplicationManager;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXApplicationUtil;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kr.co.callalin.npaccount.jnisupport.NXPUnity;
import kr.co.callalin.npaccount.jnisupport.NXPUnreal;
import kr.co.callalin.npaccount.push.NXPPush;
import kr.co.callalin.npaccount.stats.NXLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NXPBaseFcmMessagingService extends FirebaseMessagingService
{
    /**
     * Keys read from the push data Bundle. A message that lacks KEY_SENDER is not handled by the
     * main path of onMessageReceived.
     */
    public static final String KEY_SENDER = "senderNPSN";
    public static final String KEY_TYPE = "msgType";
    public static final String KEY_META = "meta";
    public static final String KEY_SUBJECT = "title";
    public static final String KEY_MESSAGE = "body";
    public static final String KEY_FORCE = "force";
    public static final String KEY_OPEN_STORE = "openStore";

    /**
     * Manifest meta-data keys read through NXApplicationUtil. Each lookup has a fallback or a log
     * line for when the key is absent.
     */
    public static final String KEY_NOTI_ICON = "com.callalin.nxgcmnoti.icon";
    public static final String KEY_NOTI_COLOR = "com.callalin.nxgcmnoti.color";
    public static final String KEY_STORE_URL = "com.callalin.nxgcmnoti.store.url";
    public static final String KEY_NOTIFICATION_SUMMARY_CONTENT = "com.callalin.nxgcmnoti.summary";
    public static final String KEY_NOTI_GROUP = "com.callalin.nxgcmnoti.group";
    public static final String KEY_LOCAL_MESSAGE = "message";

    /**
     * Extra names on the click intent. The remote key or the local key tells the launched activity
     * which kind of push it came from.
     */
    public static final String TOY_PUSH_CLICK_EVENT_EXTRA = "toy_push_click_event_extra";
    public static final String TOY_LOCAL_PUSH_CLICK_EVENT_EXTRA = "toy_local_push_click_event_extra";

    /**
     * Appended to the service id to form the notification channel id.
     */
    public static final String NOTIFICATION_CHANNEL_ID_POSTFIX = "_general_default";
    /**
     * Mutable shared counter, incremented once per posted notification. It serves as both the
     * notification id and the PendingIntent request code. It starts at 2, so it does not reuse the
     * summary id 1 as it counts up.
     */
    public static int NOTIFICATION_ID = 2;
    public static final int NOTIFICATION_GROUP_SUMMARY_ID = 1;

    /**
     * Set once by createImplOfFcmInterface, based on isEngine.
     */
    FcmInterface fcmInterface;
    private boolean isEngine;

    /**
     * isEngine must be settled before createImplOfFcmInterface runs, because that method reads it
     * to choose the implementation.
     */
    public NXPBaseFcmMessagingService()
    {
        ToyLog.d("NXFcmNoti : NXPBaseFcmMessagingService");
        // Treated as an engine build when either engine bridge class resolves.
        if ( NXPUnity.getUnityPlayerClass() != null || NXPUnreal.getNPAForUnrealClass() != null )
            isEngine = true;
        createImplOfFcmInterface();
    }

    /**
     * Lets a subclass state its role directly instead of probing for the engine classes.
     */
    public NXPBaseFcmMessagingService(String classname, boolean isEngine)
    {
        ToyLog.d("Init FCM Notification : " + classname + " / isEngine : " + isEngine);
        this.isEngine = isEngine;
        createImplOfFcmInterface();
    }

    @Override
    public void onNewToken(String token)
    {
        super.onNewToken(token);
        ToyLog.d("Notification onNewToken", "token", token);
        // Persists the refreshed token through NPFcmUtil so later registration can use it.
        new NPFcmUtil().storeRegistrationToken(this, token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        // The service may run before the rest of the push stack is set up. Without a session, it
        // also wires the logger, application manager, lifecycle callbacks and stats logging before
        // any message handling.
        if ( NXPPush.isIsInitialized() == false )
        {
            NXPPush.initialize(this);
            if ( NXToySessionManager.getInstance().getSession() == null )
            {
                ToyLog.setupLogcatLogger(getPackageManager());

                NXPApplicationManager appManager = NXPApplicationManager.getInstance();
                appManager.onCreate(getApplication());
                NXPActivityLifecycleCallbackManager.getInstance().registerToApplication(getApplication());
                NXLog.getInstance().initialize(getApplication());
                ToyLog.e("In onMessageReceived, NXToySession is null.");
            }
        }

        // Flattens the data map into a Bundle, because NXNotification and NXPPush take Bundles. A
        // non-empty message id is added under the key "google.message_id".
        Bundle messageData = new Bundle();
        Map<String, String> data = remoteMessage.getData();
        for ( Map.Entry<String, String> entry : data.entrySet() )
        {
            messageData.putString(entry.getKey(), entry.getValue());
        }
        String messageId = remoteMessage.getMessageId();
        if ( NXStringUtil.isNotNull(messageId) )
            messageData.putString("google.message_id", messageId);

        // A message without a sender key is treated as another sender's push and goes to
        // notifyOtherNotification instead.
        if ( messageData == null || messageData.isEmpty() || !messageData.containsKey(KEY_SENDER))
        {
            ToyLog.d("Message bundle is empty");
            notifyOtherNotification(messageData, data);
            return;
        }

        final NXNotification notification = new NXNotification(this, messageData);
        // -1 means the manifest has no group value, so the default group 2 is used.
        int notificationGroup = NXApplicationUtil.getAppMetaDataTypeInteger(this, KEY_NOTI_GROUP);
        if ( notificationGroup == -1 )
        {
            notificationGroup = 2;
            ToyLog.d("Missing " + KEY_NOTI_GROUP + " value in AndroidManifest.xml");
        }

        // A msgType that is missing or not a number parses to 0, which any app accepts. A positive
        // type must match the group. For example, msgType "3" with group 2 returns here, with no
        // notification and no NXPPush callback.
        if( notification.type > 0 && notificationGroup != notification.type )
        {
            ToyLog.d("Check notification group. msgType > 0 && notificationGroup != msgType");
            return;
        }

        // In the foreground, an engine build passes the message through notify, while a native app
        // shows a system notification only when meta force is true. In the background, a
        // notification is always posted. NXPPush gets the foreground flag in every case.
        if ( NXApplicationUtil.isRunningForeground(this) == true )
        {
            ToyLog.d("Received message on foreground.");

            if ( isEngine == true )
            {
                ToyLog.d("Engine received notification. message is " + messageData);
                notify( notification, messageData );
                NXPPush.onPushReceive(this, messageData, true);
            }
            else
            {
                ToyLog.d("Native App received notification.");

                if ( notification.isForce == true )
                    notifyNotification(this, notification, messageData, true);
                NXPPush.onPushReceive(this, messageData, true);
            }
        }
        else
        {
            ToyLog.d("Received notification on Background. " + "messageData length : " + messageData.keySet().size() + ",  messageData : " + messageData);
            notifyNotification(this, notification, messageData, true);
            NXPPush.onPushReceive(this, messageData, false);
        }
    }

    /**
     * Builds the notification model here and leaves the foreground or background decision to the
     * chosen FcmInterface.
     */
    public void onLocalPush(Context context, Bundle messageData)
    {
        final NXNotification notification = new NXNotification(context, messageData);
        fcmInterface.onLocalPush(context, messageData, notification);
    }

    /**
     * Engine delivery hook that subclasses can override. The base version delegates to
     * fcmInterface.
     */
    protected void notify ( NXNotification notification, Bundle messageData )
    {
        ToyLog.d("Call Engine notifyNotification");
        fcmInterface.notifyNotification( notification, messageData );
    }


    /**
     * Builds and posts one system notification whose tap intent carries messageData. isRemotePush
     * selects the extra key that is used.
     */
    protected void notifyNotification(Context context, NXNotification notification, Bundle messageData, boolean isRemotePush)
    {
        ToyLog.d("Context :" + context + ", notifyNotification notification:" + notification + ",  bundle:" + messageData + ", isRemotePush:" + isRemotePush);

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Each notification gets a distinct PendingIntent request code. With flags 0, a repeated
        // code would return the existing PendingIntent with its old extras.
        int requestID = NOTIFICATION_ID++;
        Intent intent = null;

        // When meta openStore is true, the tap opens the store URL from the manifest. Without that
        // URL it falls back to the launcher activity below.
        if ( notification.doOpenStore )
        {
            String storeUrl = NXApplicationUtil.getAppMetaDataTypeString(context, KEY_STORE_URL);
            if ( storeUrl != null )
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl));
            else
                ToyLog.d("Missing " + KEY_STORE_URL + " value in AndroidManifest.xml");
        }

        // Resolves the launcher activity's class by name. If that class cannot be loaded, the
        // method returns without posting anything.
        if ( intent == null )
        {
            try
            {
                ToyLog.d("Intent is null.");
                PackageManager packageManager = context.getPackageManager();
                Intent packageIntent = packageManager.getLaunchIntentForPackage( context.getPackageName() );

                ComponentName componentName = null;
                if ( packageIntent != null )
                {
                    componentName = packageIntent.getComponent();
                }

                if ( componentName != null )
                    intent = new Intent(context, Class.forName(componentName.getClassName()));
            }
            catch (ClassNotFoundException e)
            {
                ToyLog.d("Intent is null. catch ClassNotFoundException");
                return;
            }
        }

        // The whole messageData Bundle rides on the tap intent under the remote or the local key.
        if ( isRemotePush == true )
            intent.putExtra(TOY_PUSH_CLICK_EVENT_EXTRA, messageData);
        else
            intent.putExtra(TOY_LOCAL_PUSH_CLICK_EVENT_EXTRA, messageData);

        // The empty channel id is replaced by setChannelIdIfNeed on Android O and later. The large
        // icon is drawn from the app icon.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder( context, "" )
                        .setSmallIcon( notification.iconResource )
                        .setLargeIcon( drawableToBitmap( ContextCompat.getDrawable(context, context.getApplicationInfo().icon) ) )
                        .setStyle( new NotificationCompat.BigTextStyle().bigText(notification.message) )
                        .setAutoCancel( true )
                        .setLights( notification.color, 1000, 1000)
                        .setContentIntent( PendingIntent.getActivity( context, requestID, intent, 0) )
                        .setSound( Settings.System.DEFAULT_NOTIFICATION_URI )
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setContentTitle( notification.subject )
                        .setContentText( notification.message );

        // Grouping by package name lets the summary posted below collect these notifications.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH )
            mBuilder.setGroup(context.getPackageName());

        // Older support libraries may lack setColor. The resulting NoSuchMethodError is caught,
        // and the notification is posted without color.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
        {
            try
            {
                mBuilder.setCategory( NotificationCompat.CATEGORY_RECOMMENDATION )
                        .setColor(notification.color);
            } catch ( NoSuchMethodError e )
            {
                ToyLog.d("Current android-support-v4.jar is not included setColor Methods. upgrade v4 jar file.");
            }
        }

        setChannelIdIfNeed(notificationManager, mBuilder, context);

        if ( notificationManager != null )
            notificationManager.notify(requestID, mBuilder.build());

        // Group summaries are handled only on N and later. Older versions stop after posting the
        // single notification.
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.N )
        {
            ToyLog.d("Build.VERSION.SDK_INT < Build.VERSION_CODES.N");
            return;
        }

        try
        {
            // A summary with id 1 is posted only when the count from NPFcmUtil exceeds one.
            // Otherwise any earlier summary is cancelled.
            int validCount = new NPFcmUtil().getValidNotificationCount(notificationManager, NOTIFICATION_GROUP_SUMMARY_ID);
            if ( validCount > 1 )
            {
                NotificationCompat.Builder summaryBuilder =
                        new NotificationCompat.Builder(context, "")
                                .setSmallIcon(notification.iconResource)
                                .setGroup(context.getPackageName())
                                .setGroupSummary(true);

                // The summary text is optional. Without the manifest value, the summary carries no
                // BigTextStyle.
                String summary = NXApplicationUtil.getAppMetaDataTypeString(context, KEY_NOTIFICATION_SUMMARY_CONTENT);
                if ( NXStringUtil.isNull(summary) )
                    ToyLog.d("Summary string is empty or null.");
                else
                    summaryBuilder.setStyle(new NotificationCompat.BigTextStyle().setSummaryText(summary));

                setChannelIdIfNeed(notificationManager, summaryBuilder, context);

                if ( notificationManager != null )
                    notificationManager.notify(NXPBaseFcmMessagingService.NOTIFICATION_GROUP_SUMMARY_ID, summaryBuilder.build());
            }
            else
            {
                if ( notificationManager != null )
                    notificationManager.cancel(NXPBaseFcmMessagingService.NOTIFICATION_GROUP_SUMMARY_ID);
            }
        }
        catch (Exception e)
        {
            ToyLog.d("Current android SDK version is not included setGroupSummary Methods.");
            return;
        }
    }

    /**
     * A BitmapDrawable returns its own bitmap. Any other drawable is rendered at its intrinsic
     * size onto a new ARGB_8888 bitmap.
     */
    private Bitmap drawableToBitmap(Drawable drawable)
    {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable)
        {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        }

        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Does nothing below Android O. Otherwise the channel id is the service id plus the postfix,
     * so service id "abc" gives "abc_general_default". The channel is created once with high
     * importance, lights and vibration, and reused on later calls.
     */
    private void setChannelIdIfNeed(NotificationManager notificationManager, NotificationCompat.Builder builder, Context context)
    {
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.O )
            return;

        NXPApplicationConfigManager applicationConfigManager = null;
        try
        {
            // getInstance(true) may throw when the config manager is not initialized. The fallback
            // initializes it with the application manager before its service id is read.
            applicationConfigManager = NXPApplicationConfigManager.getInstance(true);
        }
        catch (Exception e)
        {
            ToyLog.e("In setChannelIdIfNeed, NXPApplicationConfigManager is not initialized. " + e.toString());
            applicationConfigManager = NXPApplicationConfigManager.getInstance();
            applicationConfigManager.initialize(NXPApplicationManager.getInstance());
        }

        String channelId = applicationConfigManager.getServiceId() + NOTIFICATION_CHANNEL_ID_POSTFIX;
        List<NotificationChannel> notificationChannelList = notificationManager.getNotificationChannels();
        boolean isExistNotificationChannel = false;
        for ( NotificationChannel notificationChannel : notificationChannelList )
        {
            if ( notificationChannel.getId().equals(channelId) )
            {
                isExistNotificationChannel = true;
                break;
            }
        }

        if ( isExistNotificationChannel )
        {
            builder.setChannelId(channelId);
            return;
        }

        NotificationChannel generalChannel = new NotificationChannel(channelId,
                "General Notifications", NotificationManager.IMPORTANCE_HIGH);
        generalChannel.enableLights(true);
        generalChannel.enableVibration(true);
        notificationManager.createNotificationChannel(generalChannel);
        builder.setChannelId(channelId);
    }

    /**
     * Parsed view of one push Bundle. The meta JSON supplies the force and openStore flags, and
     * the manifest supplies color and icon.
     */
    protected class NXNotification
    {
        public Map<String, Object> metaMap = new HashMap<>();
        public String metaString;
        public int color;
        public int iconResource;
        public long sender;
        public int type;
        public Spanned message;
        public Spanned subject;
        public boolean isForce;
        public boolean doOpenStore;

        public NXNotification(Context context, Bundle bundle)
        {
            // Invalid meta JSON is logged and leaves metaMap empty. A key that fails to read is
            // skipped, and the remaining keys are kept.
            metaString = bundle.getString(KEY_META);

            if ( NXStringUtil.isNotNull(metaString) == true )
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(metaString);
                    Iterator<String> jsonKeys = jsonObject.keys();

                    while ( jsonKeys.hasNext() )
                    {
                        String key = jsonKeys.next();
                        try
                        {
                            Object value = jsonObject.get(key);
                            metaMap.put(key, value);
                        }
                        catch ( JSONException e )
                        {
                            e.printStackTrace();
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            this.color = getNotificationColor(context);
            this.iconResource = getNotificationIconResource(context);
            // 0 when msgType is absent or not numeric. See getIntFromString.
            this.type = getIntFromString( bundle.getString(KEY_TYPE) );

            // True only when the meta JSON holds a true boolean under the key. An absent key gives
            // false.
            Boolean isForce = (Boolean) metaMap.get(KEY_FORCE);
            this.isForce = isForce != null && isForce == true ? true : false;

            Boolean doOpenStore = (Boolean) metaMap.get(KEY_OPEN_STORE);
            this.doOpenStore = doOpenStore != null && doOpenStore == true ? true : false;

            // The string "true", in any letter case, marks a local push. A local push reads its
            // text from KEY_LOCAL_MESSAGE and never sets sender.
            boolean isLocalPush = Boolean.parseBoolean( bundle.getString("isLocalPush") );

            // subject stays null when the Bundle has no title.
            String title = bundle.getString(KEY_SUBJECT);
            if ( NXStringUtil.isNotNull(title) )
                this.subject = fromHtml(title);

            String msg;
            if( isLocalPush )
                msg = bundle.getString(KEY_LOCAL_MESSAGE, "");
            else
            {
                this.sender = getLongFromString( bundle.getString(KEY_SENDER) );
                msg = bundle.getString(KEY_MESSAGE, "");

            }
            // The message defaults to an empty string, so fromHtml always gets a non-null value.
            this.message = fromHtml(msg);
        }

        /**
         * Uses legacy mode on N and later, and the single-argument form on older versions.
         */
        private Spanned fromHtml(String html)
        {
            Spanned spanned = null;
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N )
                spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
            else
                spanned = Html.fromHtml(html);
            return spanned;
        }

        /**
         * Returns the manifest color, or the built-in default when the manifest lookup returns -1.
         */
        private int getNotificationColor( Context context )
        {
            int notiColor = NXApplicationUtil.getAppMetaDataTypeInteger(context, KEY_NOTI_COLOR);
            if ( notiColor == -1 )
            {
                notiColor = Color.parseColor("#ff0aa0d2");
                ToyLog.d("Missing " + KEY_NOTI_COLOR + " value in AndroidManifest.xml");
            }
            return notiColor;
        }

        @SuppressWarnings("deprecation")
        private int getNotificationIconResource( Context context )
        {
            Bundle meta = null;
            try
            {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo( context.getPackageName(), PackageManager.GET_META_DATA);
                meta = info.metaData;
            }
            catch (PackageManager.NameNotFoundException e1)
            {
                e1.printStackTrace();
            }
            if ( meta != null )
            {
                Object icon = meta.get(KEY_NOTI_ICON);
                if ( icon != null )
                    return (int) icon;
                else
                    ToyLog.d("Missing " + KEY_NOTI_ICON + " value in AndroidManifest.xml");
            }
            return context.getApplicationInfo().icon;
        }

        /**
         * Returns 0 for null or non-numeric text, because Integer.parseInt throws in both cases
         * and the exception is only logged.
         */
        private int getIntFromString(String string)
        {
            int result = 0;
            try
            {
                result = Integer.parseInt(string);
            }
            catch (Exception e)
            {
                ToyLog.d(e.getMessage());
            }
            return result;
        }

        /**
         * Returns 0L for null or non-numeric text, in the same way as getIntFromString.
         */
        private long getLongFromString(String string)
        {
            long result = 0L;
            try
            {
                result = Long.parseLong(string);
            }
            catch (Exception e)
            {
                ToyLog.d(e.getMessage());
            }
            return result;
        }
    }

    /**
     * Selects the engine implementation when isEngine is true, and the native one otherwise.
     */
    private void createImplOfFcmInterface()
    {
        if(isEngine == true)
            fcmInterface = new NXPFcmEngineImpl(this);
        else
            fcmInterface = new NXPFcmNativeImpl(this);
    }

    /**
     * Runs only when a manifest boolean flag is set. In the foreground, the raw data map goes to
     * the engine as JSON. In the background, a system notification is posted.
     */
    private void notifyOtherNotification(Bundle messageData, Map<String, String> data)
    {
        boolean bNotification = NXApplicationUtil.getAppMetaDataTypeBoolean(this, "useTapjoyNoti");
        if( false == bNotification )
            return;

        String msg = NXJsonUtil.toJsonString(data);

        if ( NXApplicationUtil.isRunningForeground(this) == true )
            NXPUnity.unitySendMessage("NPAccount", "OnMessageReceived", msg);
        else
        {
            // Copies KEY_LOCAL_MESSAGE into KEY_MESSAGE when the body is empty, because
            // NXNotification reads the body key for remote pushes.
            String body = messageData.getString(KEY_MESSAGE, "");
            if(NXStringUtil.isNull(body) == true)
                messageData.putString(KEY_MESSAGE, messageData.getString(KEY_LOCAL_MESSAGE, ""));

            notifyNotification(this, new NXNotification(this, messageData), messageData, true);
        }
    }

    /**
     * Strategy that the service delegates to for engine delivery and local pushes.
     */
    public interface FcmInterface
    {
        void notifyNotification( NXNotification notification, Bundle messageData );
        void onLocalPush(Context context, Bundle messageData, NXNotification notification);
    }
}
