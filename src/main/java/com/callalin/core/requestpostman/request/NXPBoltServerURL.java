/*
 * Resolves the Bolt server's base URL for the current environment. getUrl asks getEnvironment,
 * which returns the class-wide boltServerEnv when it is non-null and otherwise the shared default
 * from NXPServerURL. A switch then maps that value to one of four host constants.
 */
package com.callalin.core.requestpostman.request;

/**
 * @see NXPServerURL
 * Bolt 서버에 대한 URL 제공
 *
 */
public class NXPBoltServerURL extends NXPServerURL {
    public static final String LIVE_URL_WITHOUT_PATH = "https://api.sdk.example";
    public static final String QA_URL_WITHOUT_PATH = "https://qa-api.sdk.example";
    public static final String PRE_URL_WITHOUT_PATH = "https://pre-api.sdk.example";
    public static final String ALPHA_URL_WITHOUT_PATH = "https://alpha-api.sdk.example";

    /**
     * Shared by every instance; null means the shared default environment decides the host.
     */
    private static Environment boltServerEnv = null;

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
        return boltServerEnv == null ? getDefaultEnvironment() : boltServerEnv;
    }
}
