/*
 * Holds the reply to the finish request: the base code, message and error, plus the stamp_token.
 */
package com.callalin.platform.store.billing.result;

import com.callalin.core.requestpostman.result.NXToyResult;

public class NXPFinishResult extends NXToyResult { //NXToyResult 안에 code, message, error 있음.
    public String stamp_token;

    /**
     * A fresh instance starts with code 0 and empty message and error strings, not nulls.
     */
    public NXPFinishResult() {
        this(0, "", "");
    }

    public NXPFinishResult(int code, String message) {
        this(code, message, "");
    }

    public NXPFinishResult(int code, String message, String error) {
        super(code, message, error);
    }
}
