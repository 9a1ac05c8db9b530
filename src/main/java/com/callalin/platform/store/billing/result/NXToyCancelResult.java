/*
 * Holds the reply to the cancel request: the base code, message and error, plus a stamp_id.
 */
package com.callalin.platform.store.billing.result;

import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyCancelResult extends NXToyResult {
    public String stamp_id;

    /**
     * Passes code 0 and empty strings to the base class. The consume, enter, issue, purchase and
     * restore results instead leave these fields to the base class defaults.
     */
    public NXToyCancelResult() {
        this(0, "", "");
    }

    public NXToyCancelResult(int code, String message) {
        this(code, message, "");
    }

    public NXToyCancelResult(int code, String message, String error) {
        super(code, message, error);
    }
}
