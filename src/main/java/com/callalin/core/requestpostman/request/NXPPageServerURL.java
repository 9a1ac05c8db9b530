/*
 * Resolves the Page server's base URL. getUrl takes the environment from getEnvironment, where a
 * non-null class-wide pageServerEnv wins over the shared default in NXPServerURL. It then returns
 * the matching public host constant.
 */
package com.callalin.core.requestpostman.request;

public class NXPPageServerURL extends NXPServerURL {
    public static final String LIVE_PAGE_URL = "https://page.sdk.example";
    public static final String QA_PAGE_URL = "https://qa-page.sdk.example";
    public static final String PRE_PAGE_URL = "https://pre-page.sdk.example";
    public static final String ALPHA_PAGE_URL = "http://alpha-page.sdk.example";

    private static Environment pageServerEnv = null;

    /**
     * Get the Page server url according to the set Environment.
     *
     * @return current Page server url
     */
    @Override
    public String getUrl() {
        Environment env = getEnvironment();
        switch (env) {
            case Live:
                return LIVE_PAGE_URL;
            case QA:
                return QA_PAGE_URL;
            case Pre:
                return PRE_PAGE_URL;
            case Alpha:
                return ALPHA_PAGE_URL;
            // Every Environment constant has a case above, so this branch runs only if the enum
            // gains a value; it then falls back to Live.
            default:
                return LIVE_PAGE_URL;
        }
    }

    @Override
    public Environment getEnvironment() {
        return pageServerEnv == null ? getDefaultEnvironment() : pageServerEnv;
    }
}
