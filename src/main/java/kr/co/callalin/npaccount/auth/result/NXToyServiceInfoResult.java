/*
 * Result type for the GetSvcInfo request. Its ResultSet adds nothing of its own and extends
 * NXToyServiceInfo rather than NXClassInfo, so every field it exposes comes from that model.
 * Constructors chain to the form passing the GetSvcInfo tag value.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.npaccount.auth.result.model.NXToyServiceInfo;

public class NXToyServiceInfoResult extends NXToyResult {

    public NXToyServiceInfoResult() {
        this(0, "", "");
    }

    public NXToyServiceInfoResult(int errorCode, String errorText) {
        this(errorCode, errorText, "");
    }

    public NXToyServiceInfoResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.GetSvcInfo.getValue());
    }

    public ResultSet result = new ResultSet();

    public class ResultSet extends NXToyServiceInfo {

    }
}
