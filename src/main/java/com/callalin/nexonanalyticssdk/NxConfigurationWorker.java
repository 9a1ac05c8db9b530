package com.callalin.nexonanalyticssdk;

/**
 * NxConfigurationWorker class
 * <p>
 * 설정 서버의 설정 정보(config-server, log-server, environment)를 받아 callback에 넘김
 * <p>
 * 설정 서버를 받기 전에는 region host에 요청함
 */
class NxConfigurationWorker implements Runnable {
    public static final String CONFIGURATION_PATH = "/nxlog/config";

    private final NxConfigurationSetupCallback callback;
    private String protocol = "https";
    private String domain;

    NxConfigurationWorker(NxConfigurationSetupCallback callback) {
        this.callback = callback;
    }

    public void setProtocol(String protocol) {
        if (!NxUtils.isNullOrEmpty(protocol)) {
            this.protocol = protocol;
        }
    }

    public void setDomain(String domain) {
        if (!NxUtils.isNullOrEmpty(domain)) {
            this.domain = domain;
        }
    }

    @Override
    public void run() {
        NxGameClientInfo clientInfo = NexonAnalytics.getInstance().getGameClientInfo();
        String host = domain == null ? clientInfo.regionDomain : domain;
        String url = NxUtils.createUrl(protocol, host, CONFIGURATION_PATH);
        callback.setupConfigurationInfo(NxNetwork.getInstance().getInfo(url, NxLogInfo.KEY_SERVICE_ID, clientInfo.serviceId));
    }
}
