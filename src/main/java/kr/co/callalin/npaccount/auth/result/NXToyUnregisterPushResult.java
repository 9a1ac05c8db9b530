/*
 * Status-only result for the UnregisterPush request, with no ResultSet of its own. The default and
 * two-argument constructors fill in code 0 and empty texts and end in the form passing the
 * UnregisterPush tag value.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyUnregisterPushResult extends NXToyResult {

    public NXToyUnregisterPushResult() {
        this(0, "", "");
    }

    public NXToyUnregisterPushResult(int errorCode, String errorText) {
        this(errorCode, errorText, "");
    }

    public NXToyUnregisterPushResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.UnregisterPush.getValue());
    }
}
