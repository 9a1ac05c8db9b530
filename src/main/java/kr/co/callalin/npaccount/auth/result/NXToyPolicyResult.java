/*
 * Result type for the GetPolicy request, whose ResultSet holds a list of NXToyPolicy entries.
 * Constructors default the code to 0 and the texts to empty before the three-argument form passes
 * the GetPolicy tag value.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.List;

import kr.co.callalin.npaccount.auth.result.model.NXToyPolicy;

public class NXToyPolicyResult extends NXToyResult {

    public NXToyPolicyResult() {
        this(0, "", "");
    }

    public NXToyPolicyResult(int errorCode, String errorText) {
        this(errorCode, errorText, "");
    }

    public NXToyPolicyResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.GetPolicy.getValue());
    }

    public ResultSet result = new ResultSet();

    /**
     * policy is null, not an empty list, until assigned.
     */
    public class ResultSet extends NXClassInfo {
        public List<NXToyPolicy> policy;
    }
}
