/*
 * Status-only result for the UnregisterSVC request; it defines no ResultSet, so callers read only
 * the inherited code and texts. All constructors reach the three-argument form, which passes the
 * UnregisterSVC tag value.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyUnregisterSVCResult extends NXToyResult {

    public NXToyUnregisterSVCResult() {
        this(0, "", "");
    }

    public NXToyUnregisterSVCResult(int errorCode, String errorText) {
        this(errorCode, errorText, "");
    }

    public NXToyUnregisterSVCResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.UnregisterSVC.getValue());
    }
}
