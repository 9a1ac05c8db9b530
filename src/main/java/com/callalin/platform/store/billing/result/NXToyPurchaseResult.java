/*
 * Holds the reply to the purchase request: a stamp_id and a stamp_token.
 */
package com.callalin.platform.store.billing.result;

import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyPurchaseResult extends NXToyResult {

    public String stamp_id;
    /**
     * NXPFinishRequest sends a stamp_token of this same name to /api/v1/finish.
     */
    public String stamp_token;

    public NXToyPurchaseResult() {
    }

    public NXToyPurchaseResult(int code, String message) {
        super(code, message);
    }

    public NXToyPurchaseResult(int code, String message, String error) {
        super(code, message, error);
    }
}
