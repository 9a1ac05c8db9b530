package com.callalin.core.requestpostman.request;

/**
 * Empty URL. Used when you want to process a URL separately.
 *
 */
public class NXPEmptyServerURL extends NXPServerURL {
    @Override
    public String getUrl() {
        // An empty base means a path passed to addPathToHttpURL becomes the whole URL.
        return "";
    }

    @Override
    public Environment getEnvironment() {
        // Fixed to QA, so this class ignores both the shared default and any override.
        return Environment.QA;
    }
}
