/*
 * Holds the reply to the enter request: a client ID, a market type and public_key_data, alongside
 * the base code, message and error.
 */
package com.callalin.platform.store.billing.result;

import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyEnterResult extends NXToyResult {
    public String client_id;
    public String market_type;
    public String public_key_data;

    /**
     * The no-argument constructor leaves code, message and error to the base class defaults.
     */
    public NXToyEnterResult() {
    }

    public NXToyEnterResult(int code, String message) {
        super(code, message);
    }

    public NXToyEnterResult(int code, String message, String error) {
        super(code, message, error);
    }
}
