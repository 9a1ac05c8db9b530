/*
 * Wraps android.util.Log so that SDK messages reach logcat only when the package named by
 * DEBUG_PACKAGE is installed on the device. initLogcatLevel must be called with a Context to turn
 * output on; until then, or with a null Context, every level method writes nothing. All output
 * uses one shared tag.
 */
package com.callalin.nexonanalyticssdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

class NxLogcat {
    static final String TAG = "[NXAnalytics]";
    static final private String DEBUG_PACKAGE = "com.callalin.nexonanalyticsconfigcontroll";

    static private boolean DEBUG_FLAG = false;

    static public void initLogcatLevel(Context context) {
        if (context == null) {
            DEBUG_FLAG = false;
            return;
        }
        // The flag is decided on each call from whether DEBUG_PACKAGE can be looked up; installing
        // or removing that package later has no effect until initLogcatLevel runs again.
        if (appInstalledOrNot(context, DEBUG_PACKAGE)) {
            DEBUG_FLAG = true;
        } else {
            DEBUG_FLAG = false;
        }
    }

    static public boolean appInstalledOrNot(Context context, String uri) {
        boolean app_installed;
        PackageManager pm = context.getPackageManager();

        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that is the only case mapped to false.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;

        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }

        return app_installed;
    }

    static public final void e(String s) {
        if(DEBUG_FLAG)
            Log.e(TAG, s);
    }

    static public final void w(String s) {
        if(DEBUG_FLAG)
            Log.w(TAG, s);
    }

    static public final void i(String s) {
        if(DEBUG_FLAG)
            Log.i(TAG, s);
    }

    static public final void d(String s) {
        if(DEBUG_FLAG)
            Log.d(TAG, s);
    }

    static public final void v(String s) {
        if(DEBUG_FLAG)
            Log.v(TAG, s);
    }

    static public String buildLogMsg(String message) {
        StackTraceElement ste = Thread.currentThread().getStackTrace()[4];

        StringBuilder sb = new StringBuilder();

        sb.append("[");
        sb.append("] ");
        sb.append(message);

        return sb.toString();
    }
}
