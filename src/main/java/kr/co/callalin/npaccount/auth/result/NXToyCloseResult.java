/*
 * Result carrying a screenName string directly on the object, with no ResultSet wrapper.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyCloseResult extends NXToyResult {
    public String screenName;

    public NXToyCloseResult() {
        this(0, "", "");
    }

    public NXToyCloseResult(int errCode, String errMsg) {
        this(errCode, errMsg, "", 0);
    }

    /**
     * A missing detail becomes an empty string and a missing tag becomes 0. No named request tag
     * is used, though callers can pass their own through the four-argument form.
     */
    public NXToyCloseResult(int errCode, String errMsg, String errDetail ) {
        this(errCode, errMsg, errDetail, 0);
    }

    public NXToyCloseResult(int errCode, String errMsg, String errDetail, int tag ) {
        super( errCode, errMsg, errDetail, tag );
    }
}
