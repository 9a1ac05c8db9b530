/*
 * Resolves the Store server's base URL. getUrl switches on getEnvironment, which returns the
 * class-wide storeServerEnv when it is non-null and the NXPServerURL default otherwise. Live is
 * returned for any value the switch does not list.
 */
package com.callalin.core.requestpostman.request;

public class NXPStoreServerURL extends NXPServerURL {
    public static final String LIVE_URL_WITHOUT_PATH = "https://stamp.sdk.example";
    public static final String QA_URL_WITHOUT_PATH = "https://qa-stamp.sdk.example";
    public static final String PRE_URL_WITHOUT_PATH = "https://pre-stamp.sdk.example";
    public static final String ALPHA_URL_WITHOUT_PATH = "https://alpha-stamp.sdk.example";

    /**
     * Static, so one value applies to every instance; null means use the default.
     */
    private static Environment storeServerEnv = null;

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
        return storeServerEnv == null ? getDefaultEnvironment() : storeServerEnv;
    }
}
