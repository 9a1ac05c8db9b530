package com.callalin.nexonanalyticssdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;

import java.util.Locale;
import java.util.Map;

/**
 * 기기/앱 정보와 스냅샷(저장공간, 메모리, 네트워크) 정보.
 */
class NxSystemInfo {
    public static final String META_KEY_SYSTEM_SNAPSHOT_ON = "com.callalin.platform.AnalyticsSystemSnapshotOn";

    private Context context;
    private boolean systemsnapshotOn;
    private String versionName;
    private long versionCode;
    private long totalStorage;
    private long freeStorage;
    private long totalMem;
    private long freeMem;
    private String networkType;

    private NxSystemInfo() {
    }

    private static class Singleton {
        private static final NxSystemInfo INSTANCE = new NxSystemInfo();
    }

    public static NxSystemInfo getInstance() {
        return Singleton.INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.getLongVersionCode();
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            systemsnapshotOn = metaData != null && metaData.getBoolean(META_KEY_SYSTEM_SNAPSHOT_ON, false);
        } catch (PackageManager.NameNotFoundException e) {
            NxLogcat.e("NxSystemInfo.initialize : " + e.getMessage());
        }
    }

    public static String getApplicationName(Context context) {
        return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            NxLogcat.e("getAppVersionName : " + e.getMessage());
            return null;
        }
    }

    public boolean isSystemsnapshotOn() {
        return systemsnapshotOn;
    }

    public String getDeviceName() {
        return Build.MODEL;
    }

    public String getOsName() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public String getOsPlatform() {
        return "Mobile";
    }

    public String getVersionName() {
        return versionName;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getCountryName() {
        return Locale.getDefault().getCountry();
    }

    public String getAppLocale() {
        return Locale.getDefault().toString();
    }

    public Map<String, Object> fillAppInfo(Map<String, Object> body) {
        body.put("app_version", getVersionName());
        body.put("app_version_code", getVersionCode());
        body.put("app_locale", getAppLocale());
        body.put("country_name", getCountryName());
        return body;
    }

    public Map<String, Object> fillDeviceInfo(Map<String, Object> body) {
        body.put("os_name", getOsName());
        body.put("os_platform", getOsPlatform());
        body.put("device_name", getDeviceName());
        return body;
    }

    public void loadConnectState() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        networkType = networkInfo != null && networkInfo.isConnected() ? networkInfo.getTypeName() : "NONE";
    }

    public void loadMemoryInfo() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        totalMem = memoryInfo.totalMem;
        freeMem = memoryInfo.availMem;
    }

    public void loadStorageInfo() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        totalStorage = statFs.getTotalBytes();
        freeStorage = statFs.getAvailableBytes();
    }

    public long getTotalStorage() {
        return totalStorage;
    }

    public long getFreeStorage() {
        return freeStorage;
    }

    public long getUsageStorage() {
        return totalStorage - freeStorage;
    }

    public long getTotalMem() {
        return totalMem;
    }

    public long getFreeMem() {
        return freeMem;
    }

    public long getUsageMem() {
        return totalMem - freeMem;
    }

    public String getNetworkType() {
        return networkType;
    }
}
