package com.callalin.nexonanalyticssdk;

interface NxTimeSyncCallback {
    void setUpTimeSyncInfo(String timeSyncInfo);
}
