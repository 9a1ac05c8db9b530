/*
 * Wipes persisted data and tears down process-wide singletons so the application can be set up
 * again from scratch. resetApplication clears a fixed list of SharedPreferences files plus any
 * extra file names recorded in the default preferences. It then asks each listed class to drop its
 * instance through a static finalizer found by reflection. Only if every finalizer succeeds does
 * it re-run the application manager's onCreate.
 */
package kr.co.callalin.mdev.android.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.callalin.core.android.NXPApplicationManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.NXPFinalizer;
import com.callalin.platform.store.NexonStore;
import com.callalin.platform.store.billing.vendor.VendorHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import kr.co.callalin.mdev.android.activity.NPActivityResultManager;
import kr.co.callalin.mdev.android.permission.NXRuntimePermissionManager;
import kr.co.callalin.mdev.android.storage.NPAStorage;
import kr.co.callalin.mdev.work.NXPJobManager;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.NXPProviderManager;
import kr.co.callalin.npaccount.board.NXBoardManager;
import kr.co.callalin.npaccount.plate.NXToyPlateManager;
import kr.co.callalin.npaccount.promotion.NPPromotionPrefCtl;
import kr.co.callalin.npaccount.promotion.NXBannerManager;
import kr.co.callalin.npaccount.setting.NPOptionManager;

public class NXPDisposalUtil
{
    /**
     * Names of the SharedPreferences files that clearAllPreferences empties.
     */
    public static final String APP_PREF_NAME                    = "toy_pref";
    public static final String APPLE_SIGNIN_PREF_NAME           = "nxpAppleSignInOAuthPreference";
    public static final String PROMOTION_PREF_NAME              = "promotion_pref";
    public static final String NEXON_COM_PREF_NAME              = "nxinfo";
    public static final String AUTH_PLUGIN_PRE_NAME             = "NPSNSPref";
    public static final String PUSH_PREF_NAME                   = "NotificationData";
    public static final String PUSH_CLASS_PREF_NAME             = "RECV_CLASS_NAME";
    public static final String PUSH_GCM_PREF_NAME               = "NPAccountGCMPref";
    public static final String STORE_PREF_NAME                  = "com.callalin.platform.store.internal.preferences.APP_SETTINGS";

    public static void clearAllPreferences(Context context)
    {
        final String[] preferenceNames = {
                NXPDisposalUtil.APP_PREF_NAME,
                NXPDisposalUtil.NEXON_COM_PREF_NAME,
                NXPDisposalUtil.AUTH_PLUGIN_PRE_NAME,
                NXPDisposalUtil.PUSH_PREF_NAME,
                NXPDisposalUtil.PUSH_CLASS_PREF_NAME,
                NXPDisposalUtil.PUSH_GCM_PREF_NAME,
                NXPDisposalUtil.PROMOTION_PREF_NAME,
                NXPDisposalUtil.STORE_PREF_NAME,
                NXPDisposalUtil.APPLE_SIGNIN_PREF_NAME
        };

        // The array is copied into an ArrayList because Arrays.asList returns a fixed-size list
        // that addAll cannot grow.
        List<String> preferenceNameList = new ArrayList<>(Arrays.asList(preferenceNames));

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // This key in the default preferences holds further file names to clear; a null or empty
        // set adds nothing.
        Set<String> nxpPrefKeySetNames = preferences.getStringSet("NXPCommonPrefKeySetName", null);

        if (nxpPrefKeySetNames != null && !nxpPrefKeySetNames.isEmpty())
        {

            // The names are copied out rather than kept as the returned set, and the key is then
            // removed, so a later call clears these files again only if they are recorded anew.
            preferenceNameList.addAll(nxpPrefKeySetNames);
            preferences.edit().remove("NXPCommonPrefKeySetName").apply();
        }

        // Only the named files and the one key are cleared; other entries in the default
        // preferences stay.
        clearPreferences(context, preferenceNameList);
    }

    public static void clearPreferences(Context context, List<String> preferenceNameList)
    {
        for (String preferenceName : preferenceNameList)
        {
            SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
            // apply writes to disk asynchronously, so files may still hold data on disk when this
            // returns, though reads through these SharedPreferences objects already see them
            // empty.
            sharedPreferences.edit().clear().apply();
        }
    }


    /**
     * <p>
     * 데이터 정리 및 데이터 처리객체들을 재생성 한다.
     *
     * @return 데이터 정리와 객체 재생성에 성공 여부
     */
    public static boolean resetApplication()
    {
        boolean result = false;
        NXPApplicationManager applicationManager = NXPApplicationManager.getInstance();
        Context baseContext = applicationManager.getApplicationContext();

        // Falls back to the base context; if both are null, nothing is cleared or disposed and
        // false is returned.
        if (baseContext == null)
        {
            baseContext = applicationManager.getBaseContext();
        }

        if (baseContext != null)
        {
            NXPDisposalUtil.clearAllPreferences(baseContext);

            // Preferences are cleared before disposal, so a failed disposal leaves them empty
            // while onCreate is skipped and false is returned.
            if (NXPDisposalUtil.disposeToyInstance())
            {
                Application application = applicationManager.getApplication();

                if (application != null)
                {
                    applicationManager.onCreate(application);
                }
                // Returns true once disposal succeeds, even when no Application is available and
                // onCreate is not re-run.
                result = true;
            }
        }

        return result;

    }

    /**
     * <p>
     * 데이터 처리객체들의 finalizer를 호출해 메모리에서 제거한다.
     *
     * @return 데이터 처리객체들을 메모리에서 제거 성공 여부
     */
    public static boolean disposeToyInstance()
    {
        boolean result = true;
        Class<?>[] classes = {NPAccount.class,
                              NXToySessionManager.class,
                              NXToyCommonPreferenceController.class,
                              NexonStore.class,
                              NPAStorage.class,
                              NXToyLocaleManager.class,
                              NXBannerManager.class,
                              NXBoardManager.class,
                              NXToyPlateManager.class,
                              NPOptionManager.class,
                              NPPromotionPrefCtl.class,

                              VendorHolder.class,
                              NPActivityResultManager.class,
                              NXRuntimePermissionManager.class,
                              NXPJobManager.class,
                              NXPProviderManager.class
        };

        // Each class is tried in turn; a failure on one is logged and turns the result false, but
        // it does not stop the rest.
        for(Class clz : classes)
        {
            try
            {
                // 각 클래스의 private static "finalizer" 필드를 리플렉션으로 조회해 호출
                Field finalizerField = clz.getDeclaredField("finalizer");
                // Needed because the finalizer fields are private, as NPActivityResultManager's
                // is.
                finalizerField.setAccessible(true);
                // get(null) reads a static field. A missing field, a non-static field, a null
                // value or a field of another type all end in the catch below.
                NXPFinalizer finalizer = (NXPFinalizer)finalizerField.get(null);
                // For NPActivityResultManager this nulls its singleton, so the next getInstance
                // starts with no registered callbacks.
                finalizer.finalize();
            }
            catch (Exception e)
            {
                ToyLog.d("failed to finalize instance of " + clz.getName() + ". exception : " + e.toString());
                e.printStackTrace();
                result = false;
            }
        }

        return result;

    }

}
