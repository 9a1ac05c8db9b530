/*
 * Sends stored logs from the local database to a remote collection endpoint in batches during each
 * run. Each pass first trims the store down to its storage limit and records the removed rows as
 * deleted in the summary tables. It then loads up to sendLimitCount logs for the oldest log key
 * and posts them as one body. On success the sent rows are summarised and deleted and the loop
 * goes on; on failure it sleeps retryDelayTime and returns, leaving the rows for a later run. The
 * static protocol and host fields are also read by the summary worker to report the current
 * destination.
 */
package com.callalin.nexonanalyticssdk;

import com.callalin.nexonanalyticssdk.exception.NxDatabaseException;

import java.util.List;

class NxLogSendWorker implements Runnable {
    /**
     * Maximum logs loaded per batch; setSendLimitCount only replaces it with a positive value, so
     * 0 or a negative count keeps 100.
     */
    private int sendLimitCount = 100;
    /**
     * Log key that is still being written, read at the start of run; the loop never deletes this
     * key, even when it has no rows left.
     */
    private long curLogKey = 0;

    /**
     * Milliseconds slept after a failed post before run returns; it is static, so
     * setRetryDelayTime on any instance changes it for all.
     */
    public static int retryDelayTime = 500;
    /**
     * The first %s takes logProtocol and the second logSendHostUri, so the path client.all always
     * follows the host.
     */
    public static String logSendURLFormat = "%s://%s/client.all";
    public static String logProtocol = "https";
    public static String logSendHostUri = "livelog.example";


    public static int PRIORITY_HIGH_LEVEL = 3;
    public static int PRIORITY_MIDDLE_LEVEL = 2;
    public static int PRIORITY_LOW_LEVEL = 1;

    /**
     * Highest optLevel accepted so far by setDomain; it starts at 0, so the first call with any
     * non-negative level is accepted.
     */
    public static int priorityLevel = 0;

    /**
     * Changes the host only if optLevel is at least the last accepted level, so a
     * PRIORITY_LOW_LEVEL call is refused after a PRIORITY_HIGH_LEVEL one, while equal levels
     * overwrite each other.
     */
    public static boolean setDomain(final String hostUri, int optLevel) {
        if (NxUtils.isNullOrEmpty(hostUri)) {
            return false;
        }
        // The level is raised before the protocol is checked, so a call that later fails on an
        // unsupported scheme still blocks later calls at lower levels.
        if(priorityLevel <= optLevel){
            priorityLevel = optLevel;
        }else{
            return false;
        }

        String host = hostUri;
        if(hostUri.contains("://")){
            String[] splitStr = hostUri.split("://");

            String protocol = splitStr[0];
            host = splitStr[1];

            // An unsupported scheme returns false and leaves logSendHostUri unchanged.
            if(setProtocol(protocol) == false){
                return false;
            }
        }
        logSendHostUri = host;

        return true;
    }

    /**
     * Accepts only the exact lowercase strings "http" and "https"; anything else, including
     * "HTTPS", leaves logProtocol unchanged and returns false.
     */
    public static boolean setProtocol(final String protocol){
        boolean returnValue = false;
        if (NxUtils.isNullOrEmpty(protocol)) {
            return returnValue;
        }

        if(protocol.equals("http") || protocol.equals("https")){
            logProtocol = protocol;
            returnValue = true;
        }

        return returnValue;
    }

    public void setSendLimitCount(int count) {
        if (count > 0) {
            sendLimitCount = count;
        }
    }

    /**
     * A null delay leaves the shared value unchanged; any non-null value is stored as given.
     */
    public void setRetryDelayTime(Integer delayTime) {
        if (null != delayTime) {
            retryDelayTime = delayTime;
        }
    }

    @Override
    public void run() {
        try {
            NxLogInfo logInfo = NxLogInfo.getInstance();
            NxDatabase nxDatabase = NxDatabase.getInstance(NxContextManager.getInstance().getContext());
            NxNetwork nxNetwork = NxNetwork.getInstance();
            NxTESTInfos nxTESTInfos = NxTESTInfos.getInstance();

            curLogKey = logInfo.getCurrentLogKey();

            long oldestLogKey = 0;
            while (true) {
                // oldestLogKey is read again only while it is 0, at the start and after an emptied
                // key was deleted, so later batches keep draining the same key until it runs out.
                if(oldestLogKey==0){
                    oldestLogKey = nxDatabase.getOldestLogKey();
                }

                int curTotalLogCount	= nxDatabase.getLogCount();
                int storageLimitCount	= nxDatabase.getStorageLimitCount();

                // An empty store ends the run before any network call.
                if(curTotalLogCount==0) {
                    return;			//Log does not exist
                }

                /**
                 * TEST 로그 카운트는 테스트 로그와 무관하게 저장공간 갯수에 따라 증가한다.
                 */
                if(curTotalLogCount >= storageLimitCount){
                    // Rows over the limit, e.g. 1050 stored with a limit of 1000 gives 50 rows to
                    // drop; at exactly the limit this is 0.
                    int delCount = curTotalLogCount-storageLimitCount;
                    List<NxDatabaseLogData> logObjData = nxDatabase.getLogToDelete(delCount);
                    // The rows are recorded as deleted before they are removed, so their counts
                    // survive the deletion.
                    nxDatabase.insertBulkSummaryInfo(logObjData, NxLogSummaryInfos.VALUE_SUMMARY_DELETED);
                    long deletedCount = nxDatabase.deleteLog(logObjData);

                    NxLogcat.d("NxLogCreator is Deleted! NxLogCreator is only remained until "+storageLimitCount);
                    nxTESTInfos.addDeletedLogCount(deletedCount);

                    curTotalLogCount = storageLimitCount;//저장 공간 크기로 현재 로그 갯수 변경
                }

                nxTESTInfos.setRemainLogConunt(curTotalLogCount);

                // The later getBulkLog, getBulkNxLogType and getLogIds calls take no arguments and
                // work on what this call loaded, so they must come after it.
                int loadedCount = nxDatabase.loadNxLogInfo(oldestLogKey, sendLimitCount);

                nxTESTInfos.setSendTryLogCount(loadedCount);

                // An empty batch means oldestLogKey has no rows left: an older key is deleted and
                // the loop looks up the next oldest, but an empty current key (curLogKey) ends the
                // run instead.
                if(loadedCount == 0) {
                    if(oldestLogKey != curLogKey) {
                        nxDatabase.deleteLogKey(oldestLogKey);
                        oldestLogKey = 0;
                        continue;
                    }
                    return; //No more Logs to transmit.
                }

                String postData = nxDatabase.getBulkLog();
                String address = String.format(logSendURLFormat,
                        logProtocol,
                        logSendHostUri);

                NxLogcat.i("sending Address : "+address);
                //request post
                if(nxNetwork.postNxLog(postData, address) == false) {
                    //send failed
                    if(!nxTESTInfos.isFirstSendCompletedFlag()){
                        // The first-send flag is set after the first attempt, whether that attempt
                        // failed or succeeded.
                        nxTESTInfos.setFirstSendCompletedFlag(true);
                    }
                    //delay next sending
                    try {
                        // The failed batch stays in the database, and the run ends after this
                        // wait; an interrupt only cuts the wait short and is logged.
                        Thread.sleep(retryDelayTime);
                    }
                    catch(InterruptedException ie) {
                        NxLogcat.e("Interrupt Exception : " + ie.getMessage());
                    }
                    return;
                } else {
                    //send complete
                    {
                        // Records the sent batch as sent in the summary tables before its rows are
                        // deleted.
                        List<NxDatabaseLogData> logObjData = nxDatabase.getBulkNxLogType();
                        nxDatabase.insertBulkSummaryInfo(logObjData, NxLogSummaryInfos.VALUE_SUMMARY_SENT);
                    }

                    /**
                     *  전송에 성공한 레코드들에 대한 로그를 삭제하고, 삭제 후의 현재 레코드 개수를 갱신한다.
                     */
                    NxLogcat.d("Log send Ok! So Transmitted Logs Delete!");
                    // Deletes exactly the ids of the loaded batch, then counts the store again to
                    // get the remaining-log figure.
                    long deletedRecords = nxDatabase.deleteLog(nxDatabase.getLogIds());
                    int curRecords = nxDatabase.getLogCount();
                    nxTESTInfos.addSendCompletedLogCount(deletedRecords);
                    nxTESTInfos.setRemainLogConunt(curRecords);

                    if(!nxTESTInfos.isFirstSendCompletedFlag()){
                        //처음으로 전송 완료 테스트
                        nxTESTInfos.setFirstSendCompletedFlag(true);
                    }
                }
            }
        } catch (NxDatabaseException databaseException) {
            NxLogcat.e("EXCEPTION : " + databaseException.toString());
            // A database failure stops the whole log manager and writes the exception through
            // NxExceptionManager; any other exception is only written to logcat.
            NxLogManager.getInstance().stop();
            NxExceptionManager wmExcpt = new NxExceptionManager();
            wmExcpt.writeException(databaseException);
        } catch (Exception exception) {
            NxLogcat.e("NxLogSendWorker.run(), Error : " + exception.toString());
        }
    }
}
