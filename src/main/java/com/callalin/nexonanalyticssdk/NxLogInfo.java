/*
 * Holds the process-wide identity and timing state that outgoing analytics logs are stamped with:
 * device and user identifiers, app and OS details, the stage chain and a per-session sequence
 * counter. NxLogManager calls loadADID and loadSystemInfo, and initialize resolves the persisted
 * mid, resets the counter and reads the resource identifier from external storage. Log creation
 * then reads these values through the getters. getCurrentTime adds a base time to the uptime
 * elapsed since initUpTime, and loads that base time from the database by currentLogKey the first
 * time it is needed. Static sets deduplicate funnel names and once-only log types for the whole
 * process.
 */
package com.callalin.nexonanalyticssdk;

import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.callalin.nexonanalyticssdk.exception.NxDatabaseException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A single-constant enum gives one JVM-wide instance, and getInstance returns it, so all the state
 * below is shared by every caller.
 */
enum NxLogInfo {
    INSTANCE;

    private String appId;
    private String mid;
    /**
     * Stays NotLoaded until loadADID succeeds; a failed lookup leaves whatever value was already
     * here.
     */
    private String adid = "NotLoaded";
    private String uuid2;
    private String appVersion;
    private long appVersionCode;
    private String clientIPAddress;
    private String osName;
    private String deviceName;
    private String osPlatform; //default : Mobile
    /**
     * Starting stage before any stage log; enqueueStageLog reports it as prevStage for the first
     * stage and then overwrites it.
     */
    private int prevStage = -3;
    private NxSharedPreference sharedPreference;
    /**
     * Created lazily by initialize and reset to zero there; getSequenceNo dereferences it, so
     * initialize or setSequenceNo must run first.
     */
    private AtomicLong sequenceNo = null;
    private Map<String, Object> gameClientInfo;
    private Map<String, Object> userInfo;
    /**
     * Uptime in ms at SDK start; it is subtracted from SystemClock uptimes here and when logs are
     * stored, so stored times are relative to it.
     */
    private long initUpTime;
    private long currentLogKey;
    /**
     * Wall-clock anchor in ms; zero means not yet known, and getCurrentTime treats that as the cue
     * to read it from the database.
     */
    private long baseTime;
    private boolean timeSync;
    private int devLogLevel = 99999;
    private String resourceUserIdentifier;

    public static final String KEY_UMK = "umk";
    public static final String KEY_ADID = "adid";
    public static final String KEY_UUID = "uuid";
    public static final String KEY_UUID2 = "uuid2";
    public static final String KEY_MID = "mid";
    public static final String KEY_NEXONSN = "nexonsn";
    public static final String KEY_NPSN = "npsn";
    public static final String KEY_ACCOUNTNO = "accountno";
    public static final String KEY_ACCOUNTTYPE = "accounttype";
    public static final String KEY_CLIENT_IP_ADDRESS = "ipaddress";
    public static final String KEY_CREATE_UP_TIME = "createUpTime";
    public static final String KEY_CREATE_DATE = "createdate";
    public static final String KEY_TIME_SYNC = "timesync";
    public static final String KEY_SERVICE_ID = "serviceid";
    public static final String KEY_APPID = "appid";
    public static final String KEY_OSNAME = "osname";
    public static final String KEY_DEVICENAME = "devicename";
    public static final String KEY_OSPLATFORM = "osplatform";
    public static final String KEY_APPVERSIONCODE = "appversioncode";
    public static final String KEY_APPVERSION = "appversion";
    public static final String KEY_SEQUENCE_NO = "sequenceno";
    public static final String KEY_SESSION_ID = "sessionid";
    public static final String KEY_COUNTRYNAME = "countryname";
    public static final String KEY_APPLOCALE = "applocale";
    public static final String KEY_GAMECLIENT_INFO = "gameclientInfo";
    public static final String KEY_REGION_DOMAIN = "region_domain";

    public static final String KEY_LOG_TYPE = "type";
    public static final String KEY_STAGE_CODE = "stage";
    public static final String KEY_PREV_STAGE_CODE = "prevStage";
    public static final String KEY_ERROR_CODE = "errorCode";
    public static final String KEY_COMMENT = "comment";
    public static final String KEY_CURRENT_STEP = "currentstep";
    public static final String KEY_FUNNEL_STAGE_NAME = "funnelstagename";
    public static final String KEY_FUNNEL_INFO = "funnelinfo";
    public static final String KEY_TPATYPE = "tpatype";
    public static final String KEY_DEV_MESSAGE = "message";
    public static final String KEY_DEV_LEVEL = "level";
    public static final String KEY_VERSION = "version";

    public static final String KEY_NULL_TYPE = "null_type";
    public static final String KEY_STABILITY_TYPE = "stability";
    public static final String KEY_MOBILE_FUNNEL_TYPE = "Mobile_Funnel";
    /**
     * Process-wide sets: add returns true only for a value not seen before, so the check-and-set
     * methods report whether a name or type is new since the class was loaded.
     */
    private static Set<String> onceTypeContainer = new HashSet<>();
    private static Set<String> funnelNameContainer = new HashSet<>();
    public static final String ONLYONCE_PRE_TAG = "OncePerKeyLog_";

    public static final String KEY_INITIALIZE_TYPE = "initialize";
    public static final String KEY_EXTERNAL_PERIOD = "external_period";
    public static final String KEY_EXTERNAL_TIMEUNIT = "external_timeunit";

    public static final String KEY_DEV_LOG_TYPE = "NXLog_DevLog";

    public static final int VALUE_EXECUTION_STAGE = 4;
    public static final String VALUE_NEXON_ANALYTICS_SDK_VERSION = "2.2.1.0";
    public static final String VALUE_NXLOG_VERSION = "1.0.0";
    public static final String VALUE_DEFAULT_CREATE_DATE = "YYYY-MM-DDTHH:MM:SS.SSSZ";
    public static final String VALUE_DEFAULT_TIME_SYNC = "XXXXX";

    public static final int VALUE_STAGE_INVALID_CODE = -9999;

    public static final String VALUE_DEFAULT_TYPE = "log";

    private NxLogInfo() {
    }

    public static NxLogInfo getInstance() {
        return INSTANCE;
    }

    /**
     * Resolves the mid through midForDevice and writes the result back into the caller's map. That
     * same map object is then kept as gameClientInfo, so later changes to it show up here.
     * userInfo is cleared until setUserInfo supplies a map. The counter is reset rather than
     * replaced, so the next getSequenceNo returns 1.
     */
    public void initialize(final Context context, Map<String, Object> newGameClientInfo) {
        String newMid = (String) newGameClientInfo.get(KEY_MID);
        newMid = midForDevice(context, newMid);
        newGameClientInfo.put(KEY_MID, newMid);
        this.mid = newMid;
        this.gameClientInfo = newGameClientInfo;

        this.uuid2 = NxUtils.loadMachineId(context);
        this.clientIPAddress = NxUtils.getLocalIpV4Address();
        this.userInfo = null;
        this.appId = context.getApplicationContext().getPackageName();

        if (this.sequenceNo == null) {
            this.sequenceNo = new AtomicLong();
        }
        this.sequenceNo.set(0);

        loadResourceUserIdentifier();
    }

    /**
     * Queries the Play services advertising ID. Any exception is logged and the last known adid is
     * returned unchanged; that value is NotLoaded if no lookup has ever succeeded.
     */
    public String loadADID(final Context context) {
        try {
            AdvertisingIdClient.Info idInfo;
            idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            this.adid = idInfo.getId();
        } catch (Exception e) {
            NxLogcat.e("loadADID Exception : " + e.getMessage());
        }
        return this.adid;
    }

    /**
     * A value already stored in preferences wins over clientMid. Only when the preference reports
     * isNotExist is a value chosen: clientMid if it is non-null, otherwise a generated UUID. That
     * value is then saved under the mid key. Example: with nothing stored, a call with clientMid
     * abc returns and saves abc.
     */
    public String midForDevice(Context context, String clientMid) {
        this.sharedPreference = new NxSharedPreference();
        String mid = sharedPreference.getUuidInNxPreference(context);

        if (mid.equals("isNotExist")) {
            if (clientMid != null) {
                mid = clientMid;
                NxLogcat.d("UUID is not exist In preference!");
            } else {
                mid = NxUtils.generateUUID();
            }
            sharedPreference.setDataInNxPreference(context, "mid", mid);
        }

        return mid;
    }

    /**
     * Copies device, OS and app version values from NxSystemInfo, which must already be
     * initialized with a context; osPlatform is fixed to Mobile here whatever was set before.
     */
    public void loadSystemInfo() {
        NxSystemInfo systemInfo = NxSystemInfo.getInstance();
        this.deviceName = systemInfo.getDeviceName();
        this.osName = systemInfo.getOsName();
        this.osPlatform = "Mobile";
        this.appVersionCode = systemInfo.getVersionCode();
        this.appVersion = systemInfo.getVersionName();
    }

    /**
     * Returns false and stores nothing when NxUtils.isNullOrEmpty rejects userInfo. Otherwise the
     * pair goes into the map held by reference, so the caller that supplied it sees the change.
     */
    public boolean setExtraUserInfo(String key, String value) {
        if (NxUtils.isNullOrEmpty(userInfo)) {
            return false;
        }
        userInfo.put(key, value);
        return true;
    }

    /**
     * A null or empty list returns false. Otherwise each name is added to the process-wide set,
     * and true is returned even if every name was already present.
     */
    public static boolean setFunnelNames(List<String> newFunnelNames) {
        if(newFunnelNames == null || newFunnelNames.isEmpty()) return false;
        for(String newFunnelName : newFunnelNames ) {
           checkAndSetFunnelName(newFunnelName);
        }

        return true;
    }

    public static boolean checkAndSetFunnelName(String newFunnelName) {
        return funnelNameContainer.add(newFunnelName);
    }
    public static boolean checkAndSetOnlyOnceType(String newType) {
        return onceTypeContainer.add(newType);
    }

    public void setPrevStage(int prevStage) {
        this.prevStage = prevStage;
    }

    public int getPrevStage() {
        return this.prevStage;
    }
    /**
     * Increments before returning, so after initialize's reset the values run 1, 2, 3 and so on;
     * every call uses up a number.
     */
    public long getSequenceNo() {
        return sequenceNo.incrementAndGet();
    }
    public String getAdid() {
        return adid;
    }

    public String getMid() {
        return mid;
    }

    public String getUuid2() {
        return uuid2;
    }

    public String getClientIPAddress() {
        return clientIPAddress;
    }

    public Map<String, Object> getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(Map<String, Object> userInfo) {
        this.userInfo = userInfo;
    }

    public long getCurrentLogKey() {
        return currentLogKey;
    }

    public void setCurrentLogKey(long currentLogKey) {
        this.currentLogKey = currentLogKey;
    }

    public Map<String, Object> getGameClientInfo() {
        return gameClientInfo;
    }

    public void setInitUpTime(long initTime) {
        this.initUpTime = initTime;
    }

    public long getInitUpTime() {
        return this.initUpTime;
    }

    public void setIpAdress(String clientIPAddress) {
        this.clientIPAddress = clientIPAddress;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public long getAppVersionCode() {
        return appVersionCode;
    }

    public String getOsName() {
        return osName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getOsPlatform() {
        return osPlatform;
    }

    public void setUuid2(String uuid2) {
        this.uuid2 = uuid2;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setClientIPAddress(String clientIPAddress) {
        this.clientIPAddress = clientIPAddress;
    }

    public void setSequenceNo(AtomicLong sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppVersionCode(long appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setOsPlatform(String osPlatform) {
        this.osPlatform = osPlatform;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setGameClientInfo(Map<String, Object> gameClientInfo) {
        this.gameClientInfo = gameClientInfo;
    }

    public int getDevLogLevel() {
        return devLogLevel;
    }

    public void setDevLogLevel(int devLogLevel) {
        this.devLogLevel = devLogLevel;
    }

    //baseTime == 0 -> baseTime loading in DB.
    public long getCurrentTime() {
        // If the database also has no base time for currentLogKey, 0 is returned and nothing is
        // cached, so the next call queries again. A database failure stops the log manager,
        // records the exception and also yields 0.
        if (getBaseTime() == 0) {
            try {
                NxDatabase nxDatabase = NxDatabase.getInstance(NxContextManager.getInstance().getContext());
                long baseTimeFromDB = nxDatabase.getBaseTime(this.currentLogKey);
                if(baseTimeFromDB == 0) {
                    return 0;
                }
                setBaseTime(baseTimeFromDB);
            }catch (NxDatabaseException e) {
                NxLogManager.getInstance().stop();
                new NxExceptionManager().writeException(e);
                return 0;
            }
        }
       // Example: baseTime 1,000,000, initUpTime 5,000 and current uptime 65,000 give 1,060,000,
       // the anchor plus 60 s since SDK start.
       return getBaseTime() + getSdkPlayTime();
    }

    public long getSdkPlayTime(){
        return getTargetUpTimeInSdk(SystemClock.uptimeMillis());
    }
    /**
     * Example: initUpTime 5,000 and currentUpTime 8,000 give 3,000.
     */
    public long getTargetUpTimeInSdk(long currentUpTime) {
        return currentUpTime - getInitUpTime(); // 기기재부팅이후 고유사간 값으로 나옴 - > initUpTime 이후 경과시간 필요.
    }
    public long getBaseTime() {
        return baseTime;
    }
    public void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
    }
    public boolean isTimeSync() {
        return timeSync;
    }
    public void setTimeSync(boolean timeSync) {
        this.timeSync = timeSync;
    }

    /**
     * Follows two steps of indirection. The file resources under the app's external files
     * directory holds, on its first line, the path of a second file, and that file's first line
     * becomes resourceUserIdentifier. Returns true when the first file exists and has a line, even
     * if the second file is absent and the identifier is left unchanged. Returns false when the
     * first file is missing or empty, or on an I/O failure.
     */
    public boolean loadResourceUserIdentifier() {
        Context context = NxContextManager.getInstance().getContext();

        File resourceFilePath;
        FileReader fileReader;

        String path = null;
        BufferedReader bufferedReader = null;
        /*logical flow...
        1. get handler of resource path string file.
        2. read resource user identifier(identity) path from it.
        3. get handler of resource user identifier.
         */
        try {
            path = context.getExternalFilesDir(null).getCanonicalPath() + "/resources";
            resourceFilePath = new File(path);
        } catch (NullPointerException e) {
            NxLogcat.e("NxLogInfo.loadResourceUserIdentifier(), path : " + path + ", error : " + e.toString());
            return false;
        } catch (IOException e) {
            NxLogcat.e("NxLogInfo.loadResourceUserIdentifier(), " + e.toString());
            return false;
        }

        /* 1. */
        if (resourceFilePath.exists()) {
            try {
                /* 2. */
                fileReader = new FileReader(resourceFilePath);
                bufferedReader = new BufferedReader(fileReader);
                path = bufferedReader.readLine();
                if (path == null) {
                    NxLogcat.i("Resource path file is empty!");
                    return false;
                }

                resourceFilePath = new File(path);

                /* 3. */
                if (resourceFilePath.exists()) {
                    // Closes the first file's reader before the variable is reused; the finally
                    // block then closes the second reader.
                    NxUtils.close(bufferedReader);
                    fileReader = new FileReader(resourceFilePath);
                    bufferedReader = new BufferedReader(fileReader);
                    path = bufferedReader.readLine();
                    // If the second file is empty, readLine returns null and null is stored as the
                    // identifier.
                    resourceUserIdentifier = path;
                }
                return true;
            } catch (FileNotFoundException e) {
                NxLogcat.e("NxLogInfo.loadResourceUserIdentifier(), " + e.toString());
                return false;
            } catch (IOException e) {
                NxLogcat.e("NxLogInfo.loadResourceUserIdentifier(), " + e.toString());
                return false;
            } finally {
                NxUtils.close(bufferedReader);
            }
        }

        NxLogcat.i("Resource identifier file is not exist!");
        return false;
    }

    public String getResourceUserIdentifier() {
        return resourceUserIdentifier;
    }

    public void setResourceUserIdentifier(String resourceUserIdentifier) {
        this.resourceUserIdentifier = resourceUserIdentifier;
    }
}
