package com.callalin.nexonanalyticssdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 로그 생성 클래스
 * Header / Log 생성
 */

class NxLogCreator {
    private NxLogInfo logInfo;
    private Map<String, Object> log;

    public NxLogCreator(NxLogInfo logInfo) {
        this.logInfo = logInfo;
    }

    /**
     * Log를 쌓을 header를 생성한다.
     * @return 로그의 헤더 정보
     */
    public Map<String, Object> createHeaderLog() {
        // Each call starts a new map; addBodyLog and getLog work on the map from the last call and
        // fail if this was never called.
        this.log = new HashMap<String, Object>();

        log.put("sequenceno", this.logInfo.getSequenceNo());
        log.put("sessionid", String
                .format("N%d",(this.logInfo.getCurrentLogKey() + 10000))); // current key index get
        // Both placeholders are replaced by fillInLogContents on the serialized text and must
        // match the strings searched there.
        log.put("createdate", "YYYY-MM-DDTHH:MM:SS.SSSZ");
        log.put("timesync", "XXXXX");
        log.put("ipaddress", this.logInfo.getClientIPAddress());
        log.put("currentstep", 4);
        log.put("uuid2", this.logInfo.getUuid2());
        log.put("adid", this.logInfo.getAdid());
        log.put("version", "1.0.0");
        log.put("appversion", this.logInfo.getAppVersion());
        log.put("appversioncode", this.logInfo.getAppVersionCode());
        log.put("osname", this.logInfo.getOsName());
        log.put("osplatform", this.logInfo.getOsPlatform());
        log.put("devicename", this.logInfo.getDeviceName());
        log.put("countryname", NxSystemInfo.getInstance().getCountryName());
        log.put("applocale", NxSystemInfo.getInstance().getAppLocale());        // SystemInfo에 있는 locale
        log.put("appid", this.logInfo.getAppId());

        if (this.logInfo.getResourceUserIdentifier() != null) {
            log.put("uuid", this.logInfo.getResourceUserIdentifier());
        }

        // Set serviceId, sessionid, mid, accountno, accounttype, version, applocale, countryname
        log.putAll(this.logInfo.getGameClientInfo());

        if (this.logInfo.getUserInfo() != null) {
            log.putAll(this.logInfo.getUserInfo());
        }

        return this.log;
    }

    /**
     * 로그 분류(로그의 type)와 바디 정보를 추가한다.
     * @param type
     * @param body
     * @return 바디가 추가된 경우 true를, 잘못된 정보여서 추가되지 않는 경우 false를 리턴한다.
     */
    public boolean addBodyLog(String type, Object body) {
        boolean success = false;

        if (type != null && !type.isEmpty() && null != body) {
            // The body is stored under a key equal to its type; a second call changes "type" but
            // leaves the earlier body key in the map.
            this.log.put("type", type); // Body type
            log.put(type, body); // Body data
            success = true;
        }

        return success;
    }

    /**
     * 로그 생성 시 createDate, timeSync 부분을 입력한다.
     * @param startIndex
     * @param insertLog
     * @param time
     * @param sync
     */
    public static void fillInLogContents(int startIndex, StringBuilder insertLog, long time, boolean sync) {
        // fill in timeformat.
        int createTimeIndex = insertLog.indexOf("YYYY-MM-DDTHH:MM:SS.SSSZ", startIndex);
        insertLog.replace(createTimeIndex, createTimeIndex+"YYYY-MM-DDTHH:MM:SS.SSSZ".length(), NxUtils.convertToTimeString(time, sync));

        // fill in timeSync status.
        createTimeIndex = insertLog.indexOf("XXXXX", startIndex);
        // sync is written as the text true or false.
        insertLog.replace(createTimeIndex, createTimeIndex+"XXXXX".length(), String.valueOf(sync));
    }

    public Map<String, Object> getLog() {
        return this.log;
    }

    @Override
    public String toString() {
        return NxUtils.convertMapToString(this.log);
    }
}
