package com.callalin.nexonanalyticssdk;

/**
 * NxTimeSyncWorker class
 * <p>
 * region host의 time sync 정보(nxlog-flag, log-server, time, ip-address)를 받아 callback에 넘김
 * <p>
 * NxScheduler가 다른 Worker들을 스케쥴하기 전에 한번 실행함
 */
class NxTimeSyncWorker implements Runnable {
    public static final String TIME_SYNC_PATH = "/nxlog/timesync";

    private final NxTimeSyncCallback callback;

    NxTimeSyncWorker(NxTimeSyncCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        NxGameClientInfo clientInfo = NexonAnalytics.getInstance().getGameClientInfo();
        String url = NxUtils.createUrl("https", clientInfo.regionDomain, TIME_SYNC_PATH);
        callback.setUpTimeSyncInfo(NxNetwork.getInstance().getInfo(url, NxLogInfo.KEY_SERVICE_ID, clientInfo.serviceId));
    }
}
