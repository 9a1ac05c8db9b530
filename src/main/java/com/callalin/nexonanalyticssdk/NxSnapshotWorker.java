package com.callalin.nexonanalyticssdk;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * NxSnapshotWorker class
 * <p>
 * 기기 스냅샷 정보를 수집하고 수집한 로그를 NxLogManager에 넣음 (from NxSystemInfo -> NxLogManager(SystemSnapShotLog))
 * <p>
 * 별도로 호출할 경우 스레드 생성으로 리소스 사용이 비효율적이므로 스케쥴 시 NxScheduler에서 호출함
 * <p>
 * 실행주기는 ConfigInfo에서 받아와 세팅되며 별도로 변경하지 않음 (Default value : 10min)
 */
class NxSnapshotWorker implements Runnable {

    /**
     * Loads connection, memory and storage state again before reading, so each snapshot reports
     * current values. A null map returns false without loading anything.
     */
    public static boolean fillSystemLogBody(Map<String, Object> bodyMap) {
        boolean result = false;
        if (bodyMap == null) return result;

        NxSystemInfo mSystemInfo = NxSystemInfo.getInstance();
        mSystemInfo.loadConnectState();
        mSystemInfo.loadMemoryInfo();
        mSystemInfo.loadStorageInfo();

        // The keys are the field names of the snapshot log body. Renaming one changes what is
        // sent.
        bodyMap.put("os_name", mSystemInfo.getOsName());
        bodyMap.put("os_platform", mSystemInfo.getOsPlatform());
        bodyMap.put("device_name", mSystemInfo.getDeviceName());

        bodyMap.put("app_version", mSystemInfo.getVersionName());
        bodyMap.put("app_version_code", mSystemInfo.getVersionCode());
        bodyMap.put("app_locale", mSystemInfo.getAppLocale());
        bodyMap.put("country_name", mSystemInfo.getCountryName());

        bodyMap.put("total_storage", mSystemInfo.getTotalStorage());
        bodyMap.put("free_storage", mSystemInfo.getFreeStorage());
        bodyMap.put("usage_storage", mSystemInfo.getUsageStorage());
        bodyMap.put("total_memory", mSystemInfo.getTotalMem());
        bodyMap.put("free_memory", mSystemInfo.getFreeMem());
        bodyMap.put("usage_memory", mSystemInfo.getUsageMem());
        bodyMap.put("network_type", mSystemInfo.getNetworkType());

        result = true;
        return result;
    }


    @Override
    public void run() {
        NxLogManager logMngr = NxLogManager.getInstance();
        Map<String, Object> map = new HashMap<>();
        // The result is ignored because the map is never null here.
        fillSystemLogBody(map);
        // uptimeMillis counts from boot and stops during deep sleep. It is not a wall-clock time.
        logMngr.enqueueCoreLog(SystemClock.uptimeMillis(), "NXLog_SystemSnapshotM", map, false);
    }

}
