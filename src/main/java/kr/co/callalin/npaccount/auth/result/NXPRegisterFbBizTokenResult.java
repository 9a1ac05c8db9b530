/*
 * Result with no payload fields, tagged RegisterFbBizToken. The outcome rides only on the error
 * code, message and detail passed to NXToyResult.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXPRegisterFbBizTokenResult  extends NXToyResult {
    public NXPRegisterFbBizTokenResult() {
        this(0, "", "");
    }

    public NXPRegisterFbBizTokenResult(int errCode, String errMsg) {
        this(errCode, errMsg, "");
    }

    public NXPRegisterFbBizTokenResult(int errCode, String errMsg, String errDetail) {
        super(errCode, errMsg, errDetail, NXToyRequestTag.RegisterFbBizToken.getValue());
    }
}
