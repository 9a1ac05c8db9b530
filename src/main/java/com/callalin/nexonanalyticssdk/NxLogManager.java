/*
 * Drives the log pipeline. initialize wires up the database, system info, shared log info and a
 * fresh scheduler, then enqueues an initialize log and any saved crash dumps. The stage, error and
 * general enqueue methods remove control keys such as summary_type and createUpTime from the
 * caller's map, record summary info and reshape the body. They then pass it to enqueueCoreLog,
 * which builds header and body with NxLogCreator and inserts the result into the database. A
 * static currentState gates every insert; stop sets it to STATE_STOP and cancels the scheduler,
 * and it is called on database failures here and in NxLogInfo.getCurrentTime.
 */
package com.callalin.nexonanalyticssdk;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.callalin.nexonanalyticssdk.exception.NxDatabaseException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

class NxLogManager {
    public static final int STATE_STOP = 0;
    public static final int STATE_PROCESSING_INITIALIZE = 1;
    public static final int STATE_INITIALIZED = 2;
    public static final int STATE_COMPLETED_TIMESYNC = 3;

    private NxScheduler scheduler;
    private NxLogInfo logInfo;
    private NxDatabase database;
    /**
     * Static and shared by all callers; within this class only stop writes it, and while it is
     * STATE_STOP enqueueCoreLog refuses every log.
     */
    protected static int currentState = STATE_STOP;

    private NxLogManager(){
    }

    private static class Singleton {
        private static final NxLogManager INSTANCE = new NxLogManager();
    }

    public static NxLogManager getInstance(){
        return Singleton.INSTANCE;
    }

    /**
     * Removes configInfo from the map and deletes the nxlog database so the run starts empty, then
     * initializes and hands the config to the new scheduler; initialize must come first because it
     * creates the scheduler.
     */
    void initialize_TEST(Map<String, Object> initInfo) {
        Context context = NxContextManager.getInstance().getContext();
        Map<String, Object> configInfo = (Map<String, Object>) initInfo.remove("configInfo");
        context.deleteDatabase("nxlog");
        initialize();
        scheduler.setUpConfigInfo_TEST(configInfo);
    }

    /**
     * NxSystemInfo is initialized before logInfo.loadSystemInfo reads from it. The scheduler is
     * replaced, cancelled and restarted before the first log is enqueued.
     */
    void initialize() {
        Context context = NxContextManager.getInstance().getContext();
        database = NxDatabase.getInstance(context);
        NxSystemInfo systemInfo = NxSystemInfo.getInstance();
        systemInfo.initialize(context);
        logInfo = NxLogInfo.getInstance();
        logInfo.loadADID(context);
        logInfo.loadSystemInfo();

        scheduler = new NxScheduler();
        scheduler.cancelAll();
        scheduler.startAll();

        final String KEY_MODULE_VERSION = "moduleVersion";
        final String KEY_APP_NAME = "app_name";
        final String KEY_APP_VERSION = "app_version";
        final String KEY_OS_NAME = "os_name";
        Map<String, Object> initBody = new HashMap<>();
        initBody.put(KEY_MODULE_VERSION, NxLogInfo.VALUE_NEXON_ANALYTICS_SDK_VERSION);
        initBody.put(KEY_APP_NAME, NxSystemInfo.getApplicationName(context));
        initBody.put(KEY_APP_VERSION, NxSystemInfo.getAppVersionName(context));
        initBody.put(KEY_OS_NAME, "Android " + Build.VERSION.RELEASE);

        // If currentState is still STATE_STOP or the insert fails, result is false, and crash
        // dumps and display metadata are not processed.
        boolean result = enqueueCoreLog(SystemClock.uptimeMillis(), NxLogInfo.KEY_INITIALIZE_TYPE, initBody, false);
        NxLogcat.d("enqueue success : " + result);

        if (result == true) {
            enqueueExceptionLog();
            NxUserEventWorker.loadDisplayMetaInfo( null, context.getApplicationContext(), null);
            NxLogcat.i("Initialize Completed!");
        }
    }

    /**
     * Saved crash dumps are sent as one non-realtime log whose crashdumps field holds the whole
     * list; a null read sends nothing.
     */
    void enqueueExceptionLog(){
        NxExceptionManager exceptionManager = new NxExceptionManager();
        List<Map<String, Object>> crashDump = exceptionManager.readException();
        if(crashDump != null){
            Map<String, Object> logBody = new HashMap<>();
            String KEY_CRASHDUMPS = "crashdumps";
            logBody.put(KEY_CRASHDUMPS, crashDump);
            String type = "NXLog_Exception";
            enqueueCoreLog(SystemClock.uptimeMillis(), type, logBody, false);
        }
    }

    void enqueueStageLog(Map<String, Object> logBody) {
        String logType = NxLogInfo.KEY_STABILITY_TYPE;
        // The map must carry summary_type as an Integer and createUpTime as a Long, or unboxing
        // throws. Summary info is recorded on every call, including calls that stop at
        // summary_type 1.
        int summary_type = (Integer)logBody.remove("summary_type");
        try {
            database.insertSummaryInfo(logType, summary_type);
            // summary is off
            if (summary_type == 1) {
                return;
            }
        } catch (NxDatabaseException e) {
            stop();
            new NxExceptionManager().writeException(e);
            return;
        }

        long createUpTime = (long)logBody.remove(NxLogInfo.KEY_CREATE_UP_TIME);
        int stageValue = (int)logBody.remove(NxLogInfo.KEY_STAGE_CODE);
        String comment = (String)logBody.remove(NxLogInfo.KEY_COMMENT);

        logBody.put(NxLogInfo.KEY_STAGE_CODE, stageValue);
        // The body reports the previous stage, and then this stage becomes the new previous one.
        // Example: prevStage starts at -3, so stage 4 is sent with prevStage -3, and a following
        // stage 5 is sent with prevStage 4. errorCode is always -9999 in this method.
        logBody.put(NxLogInfo.KEY_PREV_STAGE_CODE, logInfo.getPrevStage());
        logBody.put(NxLogInfo.KEY_ERROR_CODE, NxLogInfo.VALUE_STAGE_INVALID_CODE);
        if (comment != null) {
            logBody.put(NxLogInfo.KEY_COMMENT, comment);
        }
        logInfo.setPrevStage(stageValue);
        enqueueCoreLog(createUpTime, logType, logBody, true);
    }
    void enqueueErrorLog(Map<String, Object> logBody) {
        String logType = NxLogInfo.KEY_STABILITY_TYPE;
        int summary_type = (Integer)logBody.remove("summary_type");

        try {
            database.insertSummaryInfo(logType, summary_type);
            // summary is off
            if (summary_type == 1) {
                return;
            }
        } catch (NxDatabaseException e) {
            stop();
            new NxExceptionManager().writeException(e);
            return;
        }

        long createUpTime = (long)logBody.remove(NxLogInfo.KEY_CREATE_UP_TIME);
        int errorValue = (int)logBody.remove(NxLogInfo.KEY_ERROR_CODE);
        String comment = (String)logBody.remove(NxLogInfo.KEY_COMMENT);
        // Mirrors a stage log: stage carries the last recorded stage and prevStage the invalid
        // code -9999. prevStage is not advanced, so error logs leave the stage chain intact.
        logBody.put(NxLogInfo.KEY_STAGE_CODE, logInfo.getPrevStage());
        logBody.put(NxLogInfo.KEY_PREV_STAGE_CODE, NxLogInfo.VALUE_STAGE_INVALID_CODE);
        logBody.put(NxLogInfo.KEY_ERROR_CODE, errorValue );
        if (comment != null) {
            logBody.put(NxLogInfo.KEY_COMMENT, comment);
        }

        enqueueCoreLog(createUpTime, logType, logBody, true);

    }

    void enqueueLog(Map<String, Object> logBody) {

        // The caller's type serves as both the summary key and the log type, so it must be present
        // for the equals check below.
        String logType = (String)logBody.remove(NxLogInfo.KEY_LOG_TYPE);
        //summary type
        int summary_type = (Integer)logBody.remove("summary_type");

        try {
            database.insertSummaryInfo(logType, summary_type);
            // summary is off
            if (summary_type == 1) {
                return;
            }
        } catch (NxDatabaseException e) {
            stop();
            new NxExceptionManager().writeException(e);
            return;
        }

        long createUpTime = (long)logBody.remove(NxLogInfo.KEY_CREATE_UP_TIME);

        // Funnel logs also get app and device fields merged in, and their funnelstagename is
        // recorded in the database; a database failure there stops the manager and drops the log.
        if (logType.equals(NxLogInfo.KEY_MOBILE_FUNNEL_TYPE) ) {
            NxSystemInfo systemInfo = NxSystemInfo.getInstance();
            logBody = systemInfo.fillAppInfo(logBody);
            logBody = systemInfo.fillDeviceInfo(logBody);
            String funnelName = (String)logBody.get(NxLogInfo.KEY_FUNNEL_STAGE_NAME);

            try {
                database.insertFunnelName(funnelName);
            } catch (NxDatabaseException e) {
                stop();
                new NxExceptionManager().writeException(e);
                return;
            }

        }
        enqueueCoreLog(createUpTime, logType, logBody, true);
    }

    void enqueueSystemInfoLog(Map<String, Object> logBody) {
        // Has no summary step. The body is filled with snapshot fields, and createUpTime is
        // removed so it does not travel in the body; the log is sent as non-realtime.
        NxSnapshotWorker.fillSystemLogBody(logBody);
        long createUpTime = (long)logBody.remove(NxLogInfo.KEY_CREATE_UP_TIME);
        String type = "NXLog_SystemSnapshotM";
        enqueueCoreLog(createUpTime, type, logBody, false);

    }

    /**
     * Returns false without building anything while stopped. The stored uptime is relative to SDK
     * start: uptime 12,000 with initUpTime 10,000 is stored as 2,000. The scheduler call runs
     * before each insert inside the same try, so a database exception from either one records the
     * exception, stops the manager and returns false.
     */
    boolean enqueueCoreLog(long uptime, final String type, final Object logBody, boolean isRealTime) {
        if(currentState == STATE_STOP)return false;

        NxLogCreator logCreator = new NxLogCreator(logInfo);

        logCreator.createHeaderLog();
        logCreator.addBodyLog(type, logBody);
        /*
        *throw exception-> stop() scheduler
        * */
        // uptime relative to SDK initialization
           uptime -= logInfo.getInitUpTime();

        try {
            scheduler.executeLogSenderInOverCounter();
            database.insertLog(logCreator.toString(), logInfo.getCurrentLogKey(), uptime, type, isRealTime);
        } catch (NxDatabaseException e) {
            new NxExceptionManager().writeException(e);
            stop();
            NxLogcat.i("Exception in EnqueueCoreLog, exception : " + e.toString());
            return false;
        }

        return true;
    }

    /**
     * Cancels the log sender, then reschedules it with external_period as both of the first two
     * arguments, in the given TimeUnit. The map must hold a Long and a TimeUnit under those keys.
     */
    void restartLogSender(Map<String, Object> initInfo) {
        scheduler.cancelLogSender();
        long externalPeriod = (long)initInfo.get(NxLogInfo.KEY_EXTERNAL_PERIOD);
        TimeUnit timeUnit = (TimeUnit)initInfo.get(NxLogInfo.KEY_EXTERNAL_TIMEUNIT);
        scheduler.scheduleLogSender(externalPeriod, externalPeriod, timeUnit);
    }

    /**
     * The null check covers calls made before initialize has created a scheduler.
     */
    void stop() {
        currentState = STATE_STOP;
        if (scheduler != null) {
            scheduler.cancelAll();
        }
    }
}
