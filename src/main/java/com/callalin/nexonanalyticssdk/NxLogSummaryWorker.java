/*
 * Builds and queues a summary log of how many stored logs were sent or deleted over a time window.
 * initalizeSummaryBeginTime stores a start time for the first window. Each createSummaryLogBody
 * call pops the stored counts, takes the stored start and the current time as the window, and
 * moves the stored start to that end time. run queues the resulting map as a core log, and queues
 * nothing when there is nothing to report or a database step failed.
 */
package com.callalin.nexonanalyticssdk;

import android.os.SystemClock;

import com.callalin.nexonanalyticssdk.exception.NxDatabaseException;

import java.util.Map;

class NxLogSummaryWorker implements Runnable {

    /**
     * Returns true when a begin time already exists or was just stored, and false when the current
     * time is unavailable (0) or the database throws; an existing begin time is never overwritten.
     */
    static public boolean initalizeSummaryBeginTime() {
        boolean ret = false;
        NxLogInfo logInfo = NxLogInfo.getInstance();
        NxDatabase nxDatabase = NxDatabase.getInstance(NxContextManager.getInstance().getContext());

        try {
            long begin_datetime = nxDatabase.getSummaryBeginTime();

            if(begin_datetime == 0) {
                // 시작 시간이 없으면 현재 시간으로 설정.
                long current_time = logInfo.getCurrentTime();
                if(current_time == 0) {
                    return ret; // 시간 얻는데 실패함.
                }

                nxDatabase.insertSummaryBeginTime(current_time);
                ret = true;
            }
            else {
                // begin time has been already set.
                ret = true;
            }
        }
        catch (NxDatabaseException databaseException) {
            // A database error stops the log manager and records the exception, then falls through
            // to return false.
            NxLogManager.getInstance().stop();
            NxExceptionManager wmExcpt = new NxExceptionManager();
            wmExcpt.writeException(databaseException);
        }

        return ret;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> createSummaryLogBody() {
        Map<String, Object> summaryMsg = null;

        NxLogInfo logInfo = NxLogInfo.getInstance();
        NxDatabase nxDatabase = NxDatabase.getInstance(NxContextManager.getInstance().getContext());
        long begin_datetime = 0;

        try {
            // get and generate summary data
            summaryMsg = nxDatabase.popSummaryInfo();
        }
        catch (NxDatabaseException databaseException) {
            NxLogManager.getInstance().stop();
            NxExceptionManager wmExcpt = new NxExceptionManager();
            wmExcpt.writeException(databaseException);
            return null;
        }

        // With nothing to report this returns null before the begin time is moved, so the next
        // window still starts at the old begin time.
        if(summaryMsg==null||summaryMsg.isEmpty()) {
            return null;
        }

        try {
            begin_datetime = nxDatabase.getSummaryBeginTime();
        }
        catch (NxDatabaseException databaseException) {
            NxLogManager.getInstance().stop();
            NxExceptionManager wmExcpt = new NxExceptionManager();
            wmExcpt.writeException(databaseException);
            return null;
        }

        // This single end_datetime value goes both into the message and into the database below.
        long end_datetime = logInfo.getCurrentTime();

        // Both times are formatted using NxLogInfo's current time-sync flag.
        String str_begin_datetime = NxUtils.convertToTimeString(begin_datetime, logInfo.isTimeSync());
        String str_end_datetime = NxUtils.convertToTimeString(end_datetime, logInfo.isTimeSync());

        // update time info into DB
        // begin_time is always same as previous end_time
        try {
            nxDatabase.updateSummaryBeginTime(end_datetime);
        }
        catch (NxDatabaseException databaseException) {
            NxLogManager.getInstance().stop();
            NxExceptionManager wmExcpt = new NxExceptionManager();
            wmExcpt.writeException(databaseException);
            return null;
        }

        // insert time info into log msg
        summaryMsg.put(NxLogSummaryInfos.KEY_BEGIN_DATETIME, str_begin_datetime);
        summaryMsg.put(NxLogSummaryInfos.KEY_END_DATETIME, str_end_datetime);
        // The destination reported is whatever NxLogSendWorker's static host and protocol hold at
        // this moment.
        summaryMsg.put(NxLogSummaryInfos.KEY_LOG_SERVER_ADDRESS, NxLogSendWorker.logSendHostUri);
        summaryMsg.put(NxLogSummaryInfos.KEY_LOG_SERVER_PROTOCOL, NxLogSendWorker.logProtocol);

        return summaryMsg;
    }


    @Override
    public void run() {
        NxLogManager nxLogManager = NxLogManager.getInstance();
        Map<String, Object> summaryMsg = createSummaryLogBody();

        NxLogcat.d("Summary Body : "+summaryMsg);
        // A null body, from no data or a database failure, is only written to logcat and nothing
        // is queued.
        if(summaryMsg != null) {
            nxLogManager.enqueueCoreLog(SystemClock.uptimeMillis(),
                    NxLogSummaryInfos.TYPE_SDK_SUMMARY, summaryMsg, false);
        }
    }
}
