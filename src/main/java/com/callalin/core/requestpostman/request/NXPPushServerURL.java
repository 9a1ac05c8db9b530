/*
 * Resolves the Push server's base URL. getEnvironment returns pushServerEnv when it is non-null
 * and the shared default from NXPServerURL otherwise. getUrl maps that environment to one of four
 * host constants, with Live as the fallback for any value not listed.
 */
package com.callalin.core.requestpostman.request;

/**
 * Push 서버에 관한 URL 제공
 *
 * @see NXPServerURL
 */
public class NXPPushServerURL extends NXPServerURL {
    public static final String LIVE_URL_WITHOUT_PATH = "https://push.sdk.example";
    public static final String QA_URL_WITHOUT_PATH = "http://qa-push.sdk.example";
    public static final String PRE_URL_WITHOUT_PATH = "https://pre-push.sdk.example";
    public static final String ALPHA_URL_WITHOUT_PATH = "http://alpha-push.sdk.example";

    /**
     * Class-wide rather than per instance; null means use the shared default.
     */
    private static Environment pushServerEnv = null;

    @Override
    public String getUrl() {
        Environment env = getEnvironment();
        switch (env) {
            case Live:
                return LIVE_URL_WITHOUT_PATH;
            case QA:
                return QA_URL_WITHOUT_PATH;
            case Pre:
                return PRE_URL_WITHOUT_PATH;
            case Alpha:
                return ALPHA_URL_WITHOUT_PATH;
            default:
                return LIVE_URL_WITHOUT_PATH;
        }
    }

    @Override
    public Environment getEnvironment() {
        return pushServerEnv == null ? getDefaultEnvironment() : pushServerEnv;
    }
}
