/*
 * Result with no payload of its own. It carries only the error code, message and detail handed to
 * NXToyResult, plus the user-status request tag.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXPGetNexonUserStatusResult  extends NXToyResult {
    public NXPGetNexonUserStatusResult() {
        this(0, "", "");
    }

    public NXPGetNexonUserStatusResult(int errCode, String errMsg) {
        this(errCode, errMsg, "");
    }

    public NXPGetNexonUserStatusResult(int errCode, String errMsg, String errDetail) {
        super(errCode, errMsg, errDetail, NXToyRequestTag.GetNexonUserStatus.getValue());
    }
}
