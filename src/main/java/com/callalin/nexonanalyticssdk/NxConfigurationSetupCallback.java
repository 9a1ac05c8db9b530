package com.callalin.nexonanalyticssdk;

interface NxConfigurationSetupCallback {
    void setupConfigurationInfo(String configInfo);
}
