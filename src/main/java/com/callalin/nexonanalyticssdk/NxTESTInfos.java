package com.callalin.nexonanalyticssdk;

/**
 * QA 도구용 로그 전송 카운터.
 */
class NxTESTInfos {
    private long deletedLogCount;
    private int remainLogCount;
    private int sendTryLogCount;
    private long sendCompletedLogCount;
    private boolean firstSendCompletedFlag;

    private NxTESTInfos() {
    }

    private static class Singleton {
        private static final NxTESTInfos INSTANCE = new NxTESTInfos();
    }

    public static NxTESTInfos getInstance() {
        return Singleton.INSTANCE;
    }

    public void addDeletedLogCount(long count) {
        deletedLogCount += count;
    }

    public void setRemainLogConunt(int count) {
        remainLogCount = count;
    }

    public void setSendTryLogCount(int count) {
        sendTryLogCount = count;
    }

    public boolean isFirstSendCompletedFlag() {
        return firstSendCompletedFlag;
    }

    public void setFirstSendCompletedFlag(boolean flag) {
        firstSendCompletedFlag = flag;
    }

    public void addSendCompletedLogCount(long count) {
        sendCompletedLogCount += count;
    }
}
