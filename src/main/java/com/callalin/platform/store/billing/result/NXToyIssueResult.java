/*
 * Holds the reply to the issue request: a stamp_id, an enc_user_id and a payload string, on top of
 * the base code, message and error.
 */
package com.callalin.platform.store.billing.result;

import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyIssueResult extends NXToyResult {
    /**
     * The purchase, consume and cancel requests take a stamp_id argument of this same name.
     */
    public String stamp_id;
    public String enc_user_id;
    public String payload;

    public NXToyIssueResult() {
    }

    public NXToyIssueResult(int code, String message) {
        super(code, message);
    }

    public NXToyIssueResult(int code, String message, String error) {
        super(code, message, error);
    }
}
