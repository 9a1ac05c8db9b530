/*
 * Runs the SDK's periodic workers on two single-thread scheduled executors: one executor only
 * sends logs, and the other runs time sync, configuration, snapshot, summary and user-event work.
 * startAll first submits time sync and blocks until it finishes. Its callback parses the server
 * JSON and sets logSend, which decides whether any other worker gets scheduled. The configuration
 * callback parses settings, updates the period fields through setPeriod and reschedules each
 * affected worker by cancelling and then scheduling it again. The Future fields tell startAll
 * which workers are already scheduled, and cancelAll clears them so that a later startAll
 * schedules every worker again.
 */
package com.callalin.nexonanalyticssdk;

import com.callalin.nexonanalyticssdk.exception.NxDatabaseException;
import com.callalin.nexonanalyticssdk.vo.NxConfigVo;
import com.callalin.nexonanalyticssdk.vo.NxTimeSyncVo;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * NxScheduler Class
 * <p>
 * 다양한 Task를 수행하는 Worker를 Scheduling 하고 Thread를 관리함
 * <p>
 * Time Sync Worker, Log Sender Worker, Configuration Worker, Snapshot Worker, Summary Worker, UserEvent Worker
 */
class NxScheduler {

    //	인자 (wokerType)
    private static final int DISTPATCHER = 1;
    private static final int SNAPSHOT = 2;
    private static final int CONFIGURATION = 3;
    /**
     * TIMESYNC has no case in setPeriod, so passing it logs an error and returns false without
     * changing any period.
     */
    private static final int TIMESYNC = 4;

    //Worker 실행 조건 - 디비에 저장된 로그 count, 초기값 100
    private int sendCounter = 100;
    //Worker 실행 조건 - 전송설정 유무, 초기값 true
    private boolean logSend = true;
    /**
     * Latch for executeLogSenderInOverCounter, so that one immediate send fires each time the
     * stored log count rises above sendCounter; it resets once the count falls back to sendCounter
     * or below.
     */
    private boolean isActiveCounter;

    //Wroker 설정값 - Sender Worker, 초기값 1분
    private int senderPeriod = 60;
    /**
     * Always read together with senderPeriod; setPeriod compares the number and the unit
     * separately.
     */
    private TimeUnit sendTimeType = TimeUnit.SECONDS;
    //Wroker 설정값 - Configuration Worker, 초기값 24시간
    private int configPeriod = 24;
    private TimeUnit configTimeType = TimeUnit.HOURS;

    //Wroker 설정값 - Snapshot Worker, 초기값 10분
    private int snapshotPeriod = 10;
    private TimeUnit snapshotTimeType = TimeUnit.MINUTES;
    //Wroker 설정값 - Summary Worker, 초기값 3분
    private int summaryPeriod = 3;
    /**
     * Summary and user-event periods have no case in setPeriod, so they keep these defaults for
     * the lifetime of the scheduler.
     */
    private TimeUnit summaryTimeType = TimeUnit.MINUTES;
    //Wroker 설정값 - UserEvent Worker, 초기값 15초
    private int userEventPeriod = 15;
    private TimeUnit userEventTimeType = TimeUnit.SECONDS;

    /**
     * Handed to NxTimeSyncWorker in the constructor; the delivered string is parsed and the
     * success flag is stored through NxLogInfo.setTimeSync.
     */
    private NxTimeSyncCallback onTimeSyncReceiver = new NxTimeSyncCallback() {
        @Override
        public void setUpTimeSyncInfo(String timeSyncInfo) {

            boolean result = parseAndSetWithTimeSyncInfo(timeSyncInfo);

            NxLogInfo.getInstance().setTimeSync(result);
            NxLogcat.d("Has set up TimeSync Info? " + result);
        }
    };
    /**
     * Handed to NxConfigurationWorker in the constructor; the parse result is only logged, because
     * parseAndSetWithConfigInfo itself reschedules whatever changed.
     */
    public NxConfigurationSetupCallback onConfigReceiver = new NxConfigurationSetupCallback() {
        @Override
        public void setupConfigurationInfo(String configInfo) {
            boolean result = parseAndSetWithConfigInfo(configInfo);

            NxLogcat.d("Has set up Config Info? " + result);
        }
    };

    //Log 전송을 담당함
    private ScheduledExecutorService logDispatchExecutorService;

    //Log 전송 외 Worker를 담당함
    private ScheduledExecutorService additionalExecutorService;

    /**
     * A null Future means startAll treats the worker as unscheduled. The individual cancel methods
     * don't clear these fields, so after cancelLogSender alone startAll won't schedule the sender
     * again; only cancelAll nulls them.
     */
    private Future timeSyncFuture;
    private Future configFuture;
    private Future snapshotFuture;
    private Future senderFuture;
    private Future summaryFuture;
    private Future userEventFuture;


    private NxTimeSyncWorker timeSyncWorker;
    private NxLogSendWorker logSendWorker;
    private NxConfigurationWorker configurationWorker;
    private NxSnapshotWorker snapshotWorker;
    private NxLogSummaryWorker logSummaryWorker;
    private NxUserEventWorker userEventWorker;

    /**
     * Each executor has a single thread, so the workers sharing additionalExecutorService run one
     * after another and a slow configuration fetch delays snapshots. Log sending has a thread of
     * its own. The workers are created once here and reused by every reschedule.
     */
    NxScheduler() {
        logDispatchExecutorService = Executors.newSingleThreadScheduledExecutor();
        additionalExecutorService = Executors.newSingleThreadScheduledExecutor();
        timeSyncWorker = new NxTimeSyncWorker(onTimeSyncReceiver);
        logSendWorker = new NxLogSendWorker();
        configurationWorker = new NxConfigurationWorker(onConfigReceiver);
        snapshotWorker = new NxSnapshotWorker();
        logSummaryWorker = new NxLogSummaryWorker();
        userEventWorker = new NxUserEventWorker();
    }

    /**
     * Time sync is a one-shot task on the shared executor, not a periodic one; the Future is kept
     * so that cancelTimeSync can reach it and startAll can wait on it.
     */
    Future submitTimeSync() {
        timeSyncFuture = additionalExecutorService.submit(timeSyncWorker);
        return timeSyncFuture;
    }

    /**
     * Returns true only on the call that triggers a send. With sendCounter 100: a count of 101
     * starts one send and returns true; a later count of 150 returns false because the latch is
     * set; a count of 100 is not over the limit and resets the latch. The send is queued on the
     * dispatch thread, so it never overlaps a scheduled sender run.
     */
    boolean executeLogSenderInOverCounter() throws NxDatabaseException {
        boolean isOver = false;
        // A NxDatabaseException from getLogCount propagates to the caller and leaves the latch as
        // it was.
        if (NxDatabase.getInstance(NxContextManager.getInstance().getContext()).getLogCount() > sendCounter) {
            if (!isActiveCounter) {
                isActiveCounter = true;
                logDispatchExecutorService.execute(logSendWorker);
                isOver = true;
            }
        } else {
            isActiveCounter = false;
        }
        return isOver;
    }

    /**
     * With fixed delay, each run starts delay after the previous run ends, so slow sends stretch
     * the interval. The stored Future is overwritten, so callers cancel the old schedule first. If
     * a run throws, the ScheduledExecutorService suppresses all later runs.
     */
    Future scheduleLogSender(long initialDelay, long delay, TimeUnit unit) {
        senderFuture = logDispatchExecutorService.scheduleWithFixedDelay(logSendWorker, initialDelay, delay, unit);
        return senderFuture;
    }

    /**
     * Same pattern as scheduleLogSender, but on additionalExecutorService, which it shares with
     * time sync and the other workers.
     */
    Future scheduleSnapshot(long initialDelay, long delay, TimeUnit unit) {
        snapshotFuture = additionalExecutorService.scheduleWithFixedDelay(snapshotWorker, initialDelay, delay, unit);
        return snapshotFuture;
    }

    Future scheduleConfiguration(long initialDelay, long delay, TimeUnit unit) {
        configFuture = additionalExecutorService.scheduleWithFixedDelay(configurationWorker, initialDelay, delay, unit);
        return configFuture;
    }

    Future scheduleSummaryLog(long initialDelay, long delay, TimeUnit unit) {
        summaryFuture = additionalExecutorService.scheduleWithFixedDelay(logSummaryWorker, initialDelay, delay, unit);
        return summaryFuture;
    }

    Future scheduleUserEventLog(long initialDelay, long delay, TimeUnit unit) {
        userEventFuture = additionalExecutorService.scheduleWithFixedDelay(userEventWorker, initialDelay, delay, unit);
        return userEventFuture;
    }

    /**
     * cancel(false) lets a run already in progress finish. The result is false when nothing was
     * scheduled or the Future had already completed or been cancelled.
     */
    boolean cancelConfiguration() {
        boolean result = false;
        if (configFuture != null) result = configFuture.cancel(false);
        return result;

    }

    /**
     * The time sync Future is one-shot, so once the sync has completed this returns false.
     */
    boolean cancelTimeSync() {
        boolean result = false;
        if (timeSyncFuture != null) result = timeSyncFuture.cancel(false);
        return result;
    }

    boolean cancelSnapshot() {
        boolean result = false;
        if (snapshotFuture != null) result = snapshotFuture.cancel(false);
        return result;
    }

    boolean cancelLogSender() {
        boolean result = false;
        if (senderFuture != null) result = senderFuture.cancel(false);
        return result;
    }

    boolean cancelSummaryLog() {
        boolean result = false;
        if (summaryFuture != null) result = summaryFuture.cancel(false);
        return result;
    }

    boolean cancelUserEventLog() {
        boolean result = false;
        if (userEventFuture != null) result = userEventFuture.cancel(false);
        return result;
    }

    /**
     * Time Sync를 먼저 수행한 뒤, 로그 전송이 허용된 경우
     * 아직 스케쥴되지 않은 Worker들을 현재 주기값으로 스케쥴함
     */

    void startAll() {
        // Blocks the calling thread until the time sync task ends; an interruption or failure is
        // only logged and scheduling continues.
        try {
            // time sync는 워커들 다 돌기 전에 한번 실행한다.
            submitTimeSync().get();
            NxLogcat.i("Completed Time sync!");
        } catch (Exception e) {
            NxLogcat.e("startAll : " + e.getMessage());
        }

        // logSend starts as true and is replaced by the server flag in
        // parseAndSetWithTimeSyncInfo. When it is false nothing new is scheduled, and workers
        // already running are left as they are.
        if (!logSend) {
            NxLogcat.w("Log collection is stopped! " + logSend);
            return;
        }

        // 스케줄러 실행을 위한 초기환경 세팅 !
        if (senderFuture == null)
            scheduleLogSender(senderPeriod, senderPeriod, sendTimeType);

        // Configuration runs immediately with no initial delay, while the sender and summary wait
        // one full period; with the default 60 seconds, the first send happens 60 seconds after
        // startAll.
        if (configFuture == null)
            scheduleConfiguration(0, configPeriod, configTimeType);

        // Snapshot is scheduled only while NxSystemInfo reports it enabled, and it starts
        // immediately.
        if (NxSystemInfo.getInstance().isSystemsnapshotOn())
            if (snapshotFuture == null)
                scheduleSnapshot(0, snapshotPeriod, snapshotTimeType);

        if (summaryFuture == null)
            scheduleSummaryLog(summaryPeriod, summaryPeriod, summaryTimeType);
        // The user-event worker is scheduled only when touch event collection is on.
        if (NxDisplayEventInfo.touchEventCollectionOn)
            if (userEventFuture == null)
                scheduleUserEventLog(userEventPeriod, userEventPeriod, userEventTimeType);

        NxLogcat.d("Workers started!");
    }

    /**
     * The executors are not shut down, so startAll can be called again afterwards.
     */
    void cancelAll() {
        cancelSummaryLog();
        cancelSnapshot();
        cancelConfiguration();
        cancelLogSender();
        cancelTimeSync();
        cancelUserEventLog();
        // timeSyncFuture is left set; startAll submits a fresh time sync on every call anyway.
        senderFuture = configFuture = snapshotFuture = summaryFuture = userEventFuture = null;
        NxLogcat.d("Workers cancel!!");
    }


    /**
     * 스케쥴러의 주기값 세팅 -> Relod 시키면 된다!
     * 7m, 7h 등 str값이 들어옴
     * <p>
     * > 0~9 까지 분류해냄
     * > 'm' 's' 'h' 분리해냄
     *
     * @parm : Int -> workerType
     */

    public boolean setPeriod(String period, int workerType) {
        // Parses leading digits as the amount and the rest as the unit: "7m" gives 7 MINUTES,
        // "1ms" gives 1 MILLISECONDS and "500" gives 500 MILLISECONDS. "1m30s" yields the unit
        // "m30s" and is rejected.
        boolean result = false;

        // A null or empty period returns false and leaves every field untouched.
        if (!NxUtils.isNullOrEmpty(period)) {
            String parsedInterval = period.trim();

            String pureIntervalValue = "";
            String pureIntervalType = "";

            // Collection stops at the first non-digit, and everything from there on becomes the
            // unit text.
            for (int i = 0; i < parsedInterval.length(); i++) {

                char eachWord = parsedInterval.charAt(i);

                if ('0' <= eachWord && eachWord <= '9') {

                    pureIntervalValue = pureIntervalValue + eachWord;
                    continue;
                }

                pureIntervalType = parsedInterval.substring(i, parsedInterval.length());
                break;
            }

            // With no leading digits (for example "h") or more digits than an int holds,
            // Integer.valueOf throws NumberFormatException, which is not caught here and reaches
            // the caller.
            int intervalValue = Integer.valueOf(pureIntervalValue);
            TimeUnit intervalType = null;

            // Units must match exactly and are case-sensitive, so "M" and " s" both fall to the
            // default branch.
            switch (pureIntervalType) {
                case "h":
                    intervalType = TimeUnit.HOURS;
                    break;
                case "m":
                    intervalType = TimeUnit.MINUTES;
                    break;
                case "s":
                    intervalType = TimeUnit.SECONDS;
                    break;
                case "ms":
                    intervalType = TimeUnit.MILLISECONDS;
                    break;
                case "":
                    intervalType = TimeUnit.MILLISECONDS;
                    break;
                default:
                    NxLogcat.e("Type is not correct!");
                    return result;
            }

            //인자를 갖고서 해당 워커를 찾음!
            //해당 워커의 값의 예시 -> TimeUnit.MINUTES, 5
            //그 다음에 value, type 값을 비교한다.
            //만일 둘다 같다면 false 리턴
            //아니라면, set하고 set 완료되었다고 전한다.

            switch (workerType) {
                case DISTPATCHER:
                    // Returns false when both the value and the unit are unchanged, which tells
                    // callers to skip rescheduling. "60s" matches the default, but "1m" counts as
                    // a change even though the duration is the same.
                    if (intervalValue == senderPeriod && intervalType == sendTimeType) return result;
                    senderPeriod = intervalValue;
                    sendTimeType = intervalType;
                    break;

                case CONFIGURATION:
                    if (intervalValue == configPeriod && intervalType == configTimeType)
                        return result;
                    configPeriod = intervalValue;
                    configTimeType = intervalType;
                    break;

                case SNAPSHOT:
                    if (intervalValue == snapshotPeriod && intervalType == snapshotTimeType)
                        return result;
                    snapshotPeriod = intervalValue;
                    snapshotTimeType = intervalType;
                    break;

                // Any other type, including TIMESYNC, is rejected without touching any field.
                default:
                    NxLogcat.e("Worker Type not exist!");
                    return result;
            }

            NxLogcat.i("Period set Period!");
            // true only means the fields changed; the caller must cancel and reschedule before the
            // new period takes effect.
            result = true;
        } else return result;

        return result;
    }

    //URLScheme 설정값 테스트용
    public void setUpConfigInfo_TEST(Map<String, Object> config) {

        // A null map is only logged; nothing is applied.
        if (config == null) {
            NxLogcat.e("URL Scheme value is Null!");

        } else {
            int counter;

            //protocol, domain, counter, period, capacity, chunk
            String protocol = (String) config.get("logServerProtocol");
            String domain = (String) config.get("logServerDomain");

            // chunkCount, sendCounter and storageCapacity are unboxed to int, so a missing key
            // throws NullPointerException and a value of the wrong type throws ClassCastException.
            // retry stays an Integer and may be passed on as null.
            final Integer retry = (Integer) config.get("sendRetryDelayTime");

            final int chunkCount = (Integer) config.get("chunkCount");
            counter = (Integer) config.get("sendCounter");
            final int storageCapacity = (Integer) config.get("storageCapacity");
            String period = (String) config.get("logPeriod");


            //1. protocol, domain,
            logSendWorker.setProtocol(protocol);
            // Passes PRIORITY_HIGH_LEVEL, where the time sync response passes MIDDLE and the
            // configuration response passes LOW.
            logSendWorker.setDomain(domain, NxLogSendWorker.PRIORITY_HIGH_LEVEL);

            //2. counter
            if (counter != 0) sendCounter = counter;

            //3. senderRetryDelayPeriod
            logSendWorker.setRetryDelayTime(retry);

            //4. chunkSize
            logSendWorker.setSendLimitCount(chunkCount);

            //5. storage capacity
            NxDatabase.getInstance(NxContextManager.getInstance().getContext()).setStorageLimitCount(storageCapacity);

            //6. period
            if (setPeriod(period, DISTPATCHER)) {
                // Rescheduling uses the new period as both the initial delay and the delay, so the
                // next send comes one full new period later.
                cancelLogSender();
                scheduleLogSender(senderPeriod, senderPeriod, sendTimeType);
            }

            NxLogcat.i("Completed URLScheme Value Setting!");
        }
    }


    /**
     * TimeSyncDTO를 파싱하고 해당 값들을 각 설정에 대입시켜줌
     * <p>
     * 성공은 true, 실패는 false로 리턴됨
     *
     * @param timeSynInfo
     */
    public boolean parseAndSetWithTimeSyncInfo(String timeSynInfo) {
        // Returns false when parsing throws, yields null or the response carries no synced time.
        boolean result = false;
        NxTimeSyncVo vo = null;

        try {
            vo = NxUtils.gson.fromJson(timeSynInfo, NxTimeSyncVo.class);
        } catch (Exception e) {
            NxLogcat.e("TimeSync Info parse Error : " + e.toString());
            return result;
        }

        if (vo == null) {
            NxLogcat.e("TimeSync DTO is " + vo);
            return result;
        }

        //각각 필요한 값들을 가져옴

        boolean flag = vo.isNxlogFlag();
        String logServer = vo.getLogServer();
        String syncedTime = vo.getSyncedTime();
        String userIp = vo.getIpAddress();

        NxLogcat.i("NxLog Flag value : " + flag);
        NxLogcat.i("Log Server value : " + logServer);
        NxLogcat.i("Synced Time value : " + syncedTime);
        NxLogcat.i("Ip Address value : " + userIp);

        // The flag is applied before the synced time is checked, so a response without a time
        // still controls whether startAll schedules any worker, even though this method returns
        // false.
        logSend = flag;

        if (!NxUtils.isNullOrEmpty(logServer))
            logSendWorker.setDomain(logServer, NxLogSendWorker.PRIORITY_MIDDLE_LEVEL);

        if (!NxUtils.isNullOrEmpty(userIp))
            NxLogInfo.getInstance().setIpAdress(userIp);


        // Without a synced time the method returns false, even though the flag, domain and IP have
        // already been applied.
        if (!NxUtils.isNullOrEmpty(syncedTime)) {
            long baseTime = NxUtils.convertToLong(syncedTime);

            NxLogInfo nxLog = NxLogInfo.getInstance();
            nxLog.setBaseTime(baseTime);
            NxLogcat.d("Current Sync Time : " + baseTime);
            try {
                // On a database failure, logging is stopped through NxLogManager, the exception is
                // written out and false is returned, and currentState is left unchanged.
                NxDatabase.getInstance(NxContextManager.getInstance().getContext()).updateBaseTimeAndTimeSync(baseTime, true, nxLog.getCurrentLogKey());
            } catch (NxDatabaseException e) {
                NxLogManager.getInstance().stop();
                NxExceptionManager exceptionManager = new NxExceptionManager();
                exceptionManager.writeException(e);
                return result;
            }
            // currentState becomes 3 when log sending is allowed and 0 otherwise.
            NxLogManager.currentState = logSend ? 3 : 0;
            result = true;
        } else
            return result;

        return result;
    }

    /**
     * ConfigDTO를 파싱하고 해당 값들을 각 Worker와 스케쥴 설정에 대입시켜줌
     * <p>
     * 성공은 true, 실패는 false로 리턴됨
     *
     * @param configInfo
     */
    public boolean parseAndSetWithConfigInfo(String configInfo) {
        // Returns false only when parsing throws or yields null; after that, each section is
        // applied only if it is present.
        boolean result = false;
        NxConfigVo vo = null;

        try {
            vo = NxUtils.gson.fromJson(configInfo, NxConfigVo.class);
        } catch (Exception e) {
            NxLogcat.e("Config Info parse Error : " + e.toString());
            return result;
        }

        if (vo == null) {
            NxLogcat.e("Config DTO is " + vo);
            return result;
        }

        // Only the first address is used. Unlike the log server branch, the protocol and address
        // are applied even when the list is missing or empty, in which case the address is null.
        NxConfigVo.ConfigServerVo configSeverVo = vo.getConfigSever();
        if (configSeverVo != null) {
            String configServerProtocol = configSeverVo.getProtocol();
            String[] configServerAddressList = configSeverVo.getAddressList();
            String logServerTempAddress = null;

            try {
                logServerTempAddress = configServerAddressList[0];
            } catch (ArrayIndexOutOfBoundsException | NullPointerException e) {
                NxLogcat.e("logServer AddressList Error : " + e.toString());
            }

            NxLogcat.d("Config Server protocol : " + configServerProtocol);
            NxLogcat.d("Config Server address : " + logServerTempAddress);

            configurationWorker.setProtocol(configServerProtocol);
            configurationWorker.setDomain(logServerTempAddress);
        }

        NxConfigVo.LogServerVo logServerVo = vo.getLogServer();
        if (logServerVo != null) {
            String logServerProtocol = logServerVo.getProtocol();
            String[] logServerAddressList = logServerVo.getAddressList();
            String logServerTempAddress = null;

            try {
                logServerTempAddress = logServerAddressList[0];
            } catch (ArrayIndexOutOfBoundsException | NullPointerException e) {
                NxLogcat.e("logServer AddressList Error : " + e.toString());
            }

            NxLogcat.d("Log Server protocol : " + logServerProtocol);
            NxLogcat.d("Log Server address : " + logServerTempAddress);

            // The log server protocol and domain change only when the first address is non-empty,
            // so a missing list keeps the current values.
            if (!NxUtils.isNullOrEmpty(logServerTempAddress)) {
                logSendWorker.setProtocol(logServerProtocol);
                logSendWorker.setDomain(logServerTempAddress, NxLogSendWorker.PRIORITY_LOW_LEVEL);
            }
        }

        //vo.isEnvironment값이 있느냐 없느냐가 기준!
        NxConfigVo.EnvironmentVo environmentVo = vo.getEnvironment();
        // Without an environment section, the storage limit and periods stay as they were, and the
        // method still returns true.
        if (environmentVo != null) {
            int capacity = environmentVo.getStorageCapacity();
            int chunkCount = environmentVo.getChunkCount();
            String sendPeriod = environmentVo.getLogPeriod();
            String configPeriod = environmentVo.getReloadPeriod();
            String snapshotPeriod = environmentVo.getSnapshotPeriod();

            NxLogcat.d("Environment, mobile storage capacity : " + capacity);
            NxLogcat.d("Environment, mobile chunk count : " + chunkCount);
            NxLogcat.d("Environment, mobile log send preiod : " + sendPeriod);

            NxLogcat.d("Environment, reload Period : " + configPeriod);
            NxLogcat.d("Environment, snapshot : " + snapshotPeriod);

            // 1. 디비에 값 저장
            NxDatabase.getInstance(NxContextManager.getInstance().getContext()).setStorageLimitCount(capacity);

            //2. 스케쥴러 함수의 period 설정값 set
            if (setPeriod(configPeriod, CONFIGURATION)) {
                cancelConfiguration();
                // this. is needed because the local Strings configPeriod and snapshotPeriod shadow
                // the int fields of the same name.
                scheduleConfiguration(this.configPeriod, this.configPeriod, configTimeType);
            }


            //3. 전송 작업 수행.
            logSendWorker.setSendLimitCount(chunkCount);

            // The send limit is set before the sender is rescheduled, so the next scheduled send
            // already uses the new chunk count.
            if (setPeriod(sendPeriod, DISTPATCHER)) {
                cancelLogSender();
                scheduleLogSender(senderPeriod, senderPeriod, sendTimeType);
            }

            //4. snapshot work 설정값 변경
            if (NxSystemInfo.getInstance().isSystemsnapshotOn())
                if (setPeriod(snapshotPeriod, SNAPSHOT)) {
                    // Unlike startAll, which starts snapshots immediately, a rescheduled snapshot
                    // first waits one full new period.
                    cancelSnapshot();
                    scheduleSnapshot(this.snapshotPeriod, this.snapshotPeriod, snapshotTimeType);
                }

        }

        // true here only means the JSON parsed to a non-null object; it doesn't mean any period
        // actually changed.
        result = true;
        return result;
    }

}
