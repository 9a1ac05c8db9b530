/*
 * Gets and caches a Firebase Cloud Messaging registration token, and counts active notifications.
 * initializeFCM checks Google Play services and returns at once if getRegistrationToken finds a
 * token saved for the current app version. Otherwise it fetches a token on a new thread, saves it
 * through storeRegistrationToken and reports the outcome to the listener. The token and its app
 * version code share one preferences file, so after a version change the cached token counts as
 * missing until a new one is stored.
 */
package kr.co.callalin.npaccount.gcm;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import com.google.android.gms.common.ConnectionResult;
import com.google.firebase.iid.FirebaseInstanceId;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXPackageUtil;
import com.callalin.core.util.NXStringUtil;

import java.io.IOException;

import kr.co.callalin.android.sns.google.NPGoogleSignIn;
import kr.co.callalin.npaccount.listener.NPGCMListener;

/**
 * fcm 관련한 유틸리티
 */
public class NPFcmUtil{

    private final String PROPERTY_REG_TOKEN = "registration_id";
    private final String PROPERTY_APP_VERSION = "appVersion";

    /**
     * FCM을 초기화한다.
     * @param activity : 현재 엑티비티
     * @param listener : 결과에 처리할 리스너
     * @param silentAuth : 사일런트 인증을 진행할 것인지 지정하는 값
     * @param senderID : 프로젝트 ID 서버 사용을 위해서
     */
    public boolean initializeFCM(final Activity activity, final NPGCMListener listener, boolean silentAuth, final String senderID){
        // The boolean is false here and !silentAuth in the second call below, so only that later
        // call depends on silentAuth.
        int errorCode = NPGoogleSignIn.isAvailable(activity, false);
        // When services are missing, checks whether the Play Store package is installed. If it is,
        // control falls through to the failure branch below with the original error code.
        if (errorCode == ConnectionResult.SERVICE_MISSING) {
            try{
                PackageManager pm = activity.getPackageManager();
                pm.getApplicationInfo("com.android.vending", 0);
            }
            catch (PackageManager.NameNotFoundException e){
                ToyLog.d("Google init fail, Android market is not installed.");
                if(listener != null){
                    listener.onResult(1);
                }
                return false;
            }
        }

        // Any other status, including SERVICE_MISSING with the store installed, reports errorCode
        // to the listener and returns false.
        if(errorCode != ConnectionResult.SUCCESS){
            ToyLog.d("Google sign-in not available.");
            NPGoogleSignIn.isAvailable(activity, !silentAuth);
            if(listener != null){
                listener.onResult(errorCode);
            }
            return false;
        }
        else {
            final Context context = activity.getApplicationContext();
            String registrationToken = getRegistrationToken(context);

            // A cached token for this app version ends the call synchronously with result 0 and no
            // network work.
            if(NXStringUtil.isNotNull(registrationToken)){
                if(listener != null){
                    listener.onResult(0);
                }
                return true;
            }

            // The token fetch blocks, so it runs on a new thread, and the listener is then called
            // on that thread, not the caller's.
            new Thread(new Runnable() {
                @Override
                public void run() {
                int resultCode = NXToyErrorCode.SUCCESS.getCode();
                try {
                    ToyLog.d("Try to make registration Token");

                    // A token is stored only when this call returns. On either caught exception
                    // nothing is saved, so the next initializeFCM tries again.
                    String token = FirebaseInstanceId.getInstance().getToken(senderID, "FCM");
                    storeRegistrationToken(context, token);
                    ToyLog.d("Success to make registration token", "RegistrationToken", token);
                }
                catch (IOException e){
                    ToyLog.d("Fail to make registration Token, Error :" + e.getMessage());
                    resultCode = ConnectionResult.NETWORK_ERROR;
                }
                catch (IllegalStateException e){
                    ToyLog.e(e.toString());
                    resultCode = ConnectionResult.INTERNAL_ERROR;
                }


                    if(listener != null){
                        listener.onResult(resultCode);
                    }
                }
            }).start();
        }
        // Returns true while the background fetch may still be running; the listener, not this
        // value, carries the fetch result.
        return true;
    }

    /**
     * 저장된 Registration Token을 가져온다. app version이 바뀌었으면 빈 값을 반환한다.
     */
    public String getRegistrationToken(Context context) {
        final SharedPreferences prefs = getFcmPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_TOKEN, "");

        if (NXStringUtil.isNull(registrationId)){
            ToyLog.d("Registration Token is empty.");
            return "";
        }
        // The MIN_VALUE default makes a token with no saved version count as outdated. For
        // example, a token saved at version 5 with the app now at 6 returns "", so initializeFCM
        // fetches a new one.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = NXPackageUtil.getAppVersionCode(context);
        if (registeredVersion != currentVersion) {
            ToyLog.d("App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * 토큰을 저장한다.
     * @param context
     * @param token - fcm에서 발급 받은 토큰
     */
    public void storeRegistrationToken(Context context, String token){
        final SharedPreferences prefs = getFcmPreferences(context);
        int appVersion = NXPackageUtil.getAppVersionCode(context);
        ToyLog.d("Store registrationToken, app version " + appVersion);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_TOKEN, token);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // commit writes synchronously. When called from initializeFCM this runs on its background
        // thread, so the wait stays off the caller's thread.
        editor.commit();
    }

    /**
     * fcm 토큰을 저장하는 preference를 가져온다.
     * @param context
     */
    private SharedPreferences getFcmPreferences(Context context) {
        return context.getSharedPreferences("NPAccountGCMPref", Context.MODE_PRIVATE);
    }


    /**
     * 주어진 id의 알림을 제외한 활성 알림 수를 반환한다. 알 수 없으면 -1.
     */
    public int getValidNotificationCount(NotificationManager manager, int id){
        // getActiveNotifications is used only above API 23. On older versions, or when it returns
        // null, the count is unknown and -1 is returned.
        if(Build.VERSION.SDK_INT > 23){
            StatusBarNotification[] notifications = manager.getActiveNotifications();
            if( notifications != null){
                int notificationCount = notifications.length;
                for(StatusBarNotification n : notifications){
                    // Stops at the first match, so id is subtracted only once. For example, three
                    // active notifications with one using this id give 2, and none using it give
                    // 3.
                    if(n.getId() == id){
                        return notificationCount - 1;
                    }
                }

                return notificationCount;
            }
        }
        return -1;
    }


}
