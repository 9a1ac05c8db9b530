/*
 * Static entry point for push handling. initialize stores the application context and registers,
 * once, a lifecycle callback that passes the launcher activity's intent to onNewIntent. Every
 * other public call except onNewIntent initializes itself if needed, builds a new factory chosen
 * by the configured push version, and hands the work to the service, setting or menu object that
 * factory creates. The token saved by registerPush is shared state: setPolicy reads it later, so
 * it sends null until registerPush has run.
 */
package kr.co.callalin.npaccount.push;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.callalin.core.android.NXPActivityLifecycleCallbackAdapter;
import com.callalin.core.android.NXPActivityLifecycleCallbackManager;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.toylog.ToyLog;

import kr.co.callalin.mdev.android.util.NXActivityUtil;
import kr.co.callalin.npaccount.gcm.NPFcmUtil;
import kr.co.callalin.npaccount.push.interfaces.NXPPushFactory;
import kr.co.callalin.npaccount.push.interfaces.NXPPushMenu;
import kr.co.callalin.npaccount.push.interfaces.NXPPushService;
import kr.co.callalin.npaccount.push.interfaces.NXPPushSetting;
import kr.co.callalin.npaccount.push.v1.NXPPushFactoryV1;
import kr.co.callalin.toy.listener.NPListener;

/**
 * 통합 PUSH 모듈 사용을 위한 API 제공 클래스
 *
 */
public class NXPPush {

    /**
     * Push Service Version 1
     */
    public static final int VERSION1 = 1;

    /**
     * Push Service Version 2
     */
    public static final int VERSION2 = 2;

    /**
     * 초기화 여부 확인용 변수
     */
    private static boolean isInitialized = false;
    /**
     * Holds the application context rather than an Activity, so onNewIntent can look up system
     * services without keeping an activity alive.
     */
    private static Context context = null;

    /**
     * The null check in initialize means this callback is registered at most once, so repeated
     * initialize calls add no duplicate callbacks.
     */
    private static Application.ActivityLifecycleCallbacks lifecycleCallback = null;
    /**
     * Holds the token last passed to registerPush; it stays null until that call and is read by
     * setPolicy.
     */
    private static String pushKey = null;

    private NXPPush() {

    }

    public static void initialize(Context appCtxt) {

        // appCtxt must not be null. Calling initialize again replaces the stored context, but the
        // existing callback is kept.
        context = appCtxt.getApplicationContext();

        if(lifecycleCallback == null) {
            lifecycleCallback = new NXPActivityLifecycleCallbackAdapter() {

                @Override
                public void onActivityStarted(Activity activity) {

                    ToyLog.d("onActivityStarted activity:" + activity);

                    // Only the start of the launcher activity is treated as a possible push click;
                    // any other activity returns here.
                    String launcherActivityName = NXActivityUtil.getLuancherActivityName(activity);
                    String actName = activity.getClass().getName();
                    if(!actName.equals(launcherActivityName)) {

                        ToyLog.d("activity Name:" + actName + "  launcherActivityName:" + launcherActivityName);
                        return;
                    }

                    NXPPush.onNewIntent(activity.getIntent());
                }
            };

            NXPActivityLifecycleCallbackManager.getInstance().addActivityLifecycleCallbacks(lifecycleCallback);
        }
        isInitialized = true;
    }


    /**
     * Reports whether initialize has run at least once in this process.
     */
    public static boolean isIsInitialized() {
        return isInitialized;
    }

    public static void onNewIntent(Intent intent) {

        if(intent == null) {
            ToyLog.d("intent extra is null");
            return;
        }

        // The extra is read first and then replaced with an empty Bundle, so a later pass over the
        // same intent, such as another start of the launcher activity, finds it empty and skips
        // handling instead of repeating it.
        Bundle extra = intent.getBundleExtra("toy_push_click_event_extra");
        intent.putExtra("toy_push_click_event_extra", new Bundle());

        ToyLog.d("intent extra :" + extra + " , Context:" + context);

        if(extra==null || extra.isEmpty())
        {
            ToyLog.d("skipped the onActivityStarted event.");
            return;
        }

        // initialize must have run before this point, because this method never calls it and
        // context starts out null.
        Context appContext = context;
        NotificationManager manager = (NotificationManager)appContext.getSystemService(Context.NOTIFICATION_SERVICE);;
        NPFcmUtil fcmUtil = new NPFcmUtil();

        // Notification id 1 is cancelled only when getValidNotificationCount returns 0 for it.
        if(fcmUtil.getValidNotificationCount(manager, 1) == 0)
            manager.cancel(1);

        // A new factory is built on every call, so a change to the configured push version takes
        // effect on the next call.
        NXPPushFactory factory = createPushFactory();
        NXPPushService service = factory.createService();

        ToyLog.d("push click event handled");
        service.handlePushClickEvent(appContext, extra);
    }

    public static void registerPush(Context appCtxt, String token){

        if(!isInitialized)
            initialize(appCtxt);

        // The token is stored before the call is handed on, so a later setPolicy sends this token.
        pushKey = token;

        NXPPushFactory factory = createPushFactory();
        NXPPushService service = factory.createService();

        service.registerPush(appCtxt, token);
    }

    public static void getPolicy(Context appCtxt, NPListener listener) {

        if(!isInitialized)
            initialize(appCtxt);

        NXPPushFactory factory = createPushFactory();
        NXPPushSetting setting = factory.createSetting();

        setting.getPolicy(appCtxt, listener);
    }

    public static void setPolicy(Context appCtxt, final NXPPushPolicies policies, NPListener listener) {

        if(!isInitialized)
            initialize(appCtxt);

        NXPPushFactory factory = createPushFactory();
        NXPPushSetting setting = factory.createSetting();

        // pushKey is still null here if registerPush has not run in this process.
        setting.setPolicy(appCtxt, policies, pushKey, listener);
    }

    public static void showPushSettingDialog(Activity act, NXPPushMenuOption option, final NPListener listener) {
        if(!isInitialized)
            initialize(act);

        NXPPushFactory factory = createPushFactory();
        NXPPushSetting setting = factory.createSetting();
        NXPPushMenu menu = factory.createMenu();

        // The menu receives a new setting object built by the same factory.
        menu.showMenu(act, setting, option, listener);

    }

    private static NXPPushFactory createPushFactory() {

        NXPPushFactory factory = null;

        // Example: a configured version of 2 gives NXPPushFactoryV2, while 1 or any other value,
        // such as 0, gives NXPPushFactoryV1.
        switch(getPushServiceVersion()) {
            case NXPPush.VERSION1: {
                factory = new NXPPushFactoryV1();
                break;
            }
            case NXPPush.VERSION2: {
                factory = new NXPPushFactoryV2();
                break;
            }
            default: {
                factory = new NXPPushFactoryV1();
            }
        }

        return factory;
    }

    /**
     * Reads the push version from the application config manager on every call and does not cache
     * it.
     */
    public static int getPushServiceVersion() {

        NXPApplicationConfigManager configManager = NXPApplicationConfigManager.getInstance();
        int version = configManager.getPushVersion();

        return version;
    }

    /**
     * Handles a received push; isBackground is passed to the service unchanged.
     */
    public static void onPushReceive(Context appContext, Bundle extra, boolean isBackground) {

        if(!isInitialized)
            initialize(appContext);

        NXPPushFactory factory = createPushFactory();
        NXPPushService service = factory.createService();

        service.handlePushReceiveEvent(appContext, extra, isBackground);
    }

}
