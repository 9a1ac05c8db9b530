/*
 * Result type for the ValidatePolicy request, carrying one int code in its ResultSet. Constructors
 * default to code 0 and empty texts and chain to the form passing the ValidatePolicy tag value.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyValidatePolicyResult extends NXToyResult {

    public NXToyValidatePolicyResult() {
        this(0, "", "");
    }

    public NXToyValidatePolicyResult(int errorCode, String errorText) {
        this(errorCode, errorText, "");
    }

    public NXToyValidatePolicyResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.ValidatePolicy.getValue());
    }

    public ResultSet result = new ResultSet();

    /**
     * result.code is separate from the errorCode given to the constructors, and it starts at 0.
     */
    public class ResultSet extends NXClassInfo {
        public int code;
    }
}
