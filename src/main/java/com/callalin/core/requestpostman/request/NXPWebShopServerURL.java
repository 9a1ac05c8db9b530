/*
 * Resolves the web shop base URL. getEnvironment uses webshopServerEnv when it is non-null and
 * otherwise the shared default. getUrl maps that environment to a host, so Pre and Live lead to
 * the identical string.
 */
package com.callalin.core.requestpostman.request;

/**
 * @see NXPServerURL
 */
public class NXPWebShopServerURL extends NXPServerURL {
    public static final String LIVE_WEBSHOP_URL = "https://shop.sdk.example";
    public static final String QA_WEBSHOP_URL = "https://qa-shop.sdk.example";
    public static final String PRE_WEBSHOP_URL = LIVE_WEBSHOP_URL; // PRE & LIVE are same.
    public static final String ALPHA_WEBSHOP_URL = "http://alpha-shop.sdk.example";

    /**
     * Class-wide setting; null means follow NXPServerURL's default environment.
     */
    private static Environment webshopServerEnv = null;

    @Override
    public String getUrl() {
        Environment env = getEnvironment();
        switch (env) {
            case Live:
                return LIVE_WEBSHOP_URL;
            case QA:
                return QA_WEBSHOP_URL;
            case Pre:
                return PRE_WEBSHOP_URL;
            case Alpha:
                return ALPHA_WEBSHOP_URL;
            default:
                return LIVE_WEBSHOP_URL;
        }
    }

    @Override
    public Environment getEnvironment() {
        return webshopServerEnv == null ? getDefaultEnvironment() : webshopServerEnv;
    }
}
