package kr.co.callalin.mdev.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Activity 와 Intent 정보
 */
public class NXActivityUtil {

    /**
     * @return 앱의 launcher activity 클래스 이름. 없으면 null.
     */
    public static String getLuancherActivityName(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return (intent == null || intent.getComponent() == null) ? null : intent.getComponent().getClassName();
    }

    /**
     * @return intent 를 받을 activity 가 있으면 true
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
