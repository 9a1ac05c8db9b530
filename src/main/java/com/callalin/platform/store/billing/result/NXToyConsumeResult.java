/*
 * Holds the reply to the consume request, adding a list of product IDs and a stamp_token to the
 * base result fields.
 */
package com.callalin.platform.store.billing.result;

import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.ArrayList;
import java.util.List;

public class NXToyConsumeResult extends NXToyResult {
    /**
     * Starts as an empty list rather than null.
     */
    public List<String> product_id = new ArrayList<>();
    public String stamp_token;

    public NXToyConsumeResult() {
    }

    public NXToyConsumeResult(int code, String message) {
        super(code, message);
    }

    public NXToyConsumeResult(int code, String message, String error) {
        super(code, message, error);
    }
}
