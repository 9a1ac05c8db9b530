/*
 * Holds the reply to the restore request as a list of RestoreStamp entries. Each entry carries
 * product IDs, a stamp ID and token, two payload strings and a transaction status.
 */
package com.callalin.platform.store.billing.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.ArrayList;
import java.util.List;

public class NXToyRestoreResult extends NXToyResult {

    /**
     * Starts as an empty list rather than null.
     */
    public List<RestoreStamp> restore_stamps = new ArrayList<>();

    public NXToyRestoreResult() {
    }

    public NXToyRestoreResult(int code, String message) {
        super(code, message);
    }

    public NXToyRestoreResult(int code, String message, String error) {
        super(code, message, error);
    }

    /**
     * RestoreStamp is an inner, non-static class, so each instance belongs to an enclosing
     * NXToyRestoreResult. tx_status is a plain int that nothing here interprets.
     */
    public class RestoreStamp extends NXClassInfo {
        public List<String> product_ids;
        public String stamp_id;
        public String stamp_token;
        public String service_payload;
        public String stamp_payload;
        public int tx_status;
    }
}
