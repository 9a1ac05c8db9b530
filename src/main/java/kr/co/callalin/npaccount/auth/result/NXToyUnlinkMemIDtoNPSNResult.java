/*
 * Status-only result for the SNSDisconnect request: it adds no ResultSet, so only the inherited
 * code and texts carry the outcome. Constructors chain to the form passing the SNSDisconnect tag
 * value.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyUnlinkMemIDtoNPSNResult extends NXToyResult {

    public NXToyUnlinkMemIDtoNPSNResult() {
        this(0, "", "");
    }

    public NXToyUnlinkMemIDtoNPSNResult(int errorCode, String errorText) {
        this(errorCode, errorText, "");
    }

    public NXToyUnlinkMemIDtoNPSNResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.SNSDisconnect.getValue());
    }
}
