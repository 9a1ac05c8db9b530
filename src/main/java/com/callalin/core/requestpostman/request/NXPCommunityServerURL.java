/*
 * Resolves the community server's base URL. getEnvironment prefers the class-wide
 * communityServerEnv and falls back to NXPServerURL's default when it is null. getUrl switches on
 * the result to one of four private host constants, so callers only ever see the chosen string.
 */
package com.callalin.core.requestpostman.request;

public class NXPCommunityServerURL extends NXPServerURL {
    private static final String LIVE_URL_WITHOUT_PATH = "https://forum.sdk.example";
    private static final String PRE_URL_WITHOUT_PATH = "https://stage-forum.sdk.example";
    private static final String QA_URL_WITHOUT_PATH = "https://qa-forum.sdk.example";
    private static final String ALPHA_URL_WITHOUT_PATH = "https://alpha-forum.sdk.example";

    /**
     * Null means follow the shared default environment.
     */
    private static Environment communityServerEnv = null;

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
        return communityServerEnv == null ? getDefaultEnvironment() : communityServerEnv;
    }

}
