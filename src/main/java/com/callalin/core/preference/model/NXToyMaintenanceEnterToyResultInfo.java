/*
 * Holds an enter-toy result together with the earliest time it may be sent again, one minute after
 * the time given.
 */
package com.callalin.core.preference.model;

import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyMaintenanceEnterToyResultInfo {

    private final long delayTime = 60000;   // 1minute.

    private long nextSendingTime;
    private NXToyResult enterToyResult;
    public NXToyMaintenanceEnterToyResultInfo(long time, NXToyResult result) {
        // The time is in milliseconds, so passing 1000 stores 61000.
        nextSendingTime = time + delayTime;
        enterToyResult = result;
    }

    public NXToyResult getEnterToyResult() {
        return enterToyResult;
    }

    public long getNextSendingTime() {
        return nextSendingTime;
    }
}
