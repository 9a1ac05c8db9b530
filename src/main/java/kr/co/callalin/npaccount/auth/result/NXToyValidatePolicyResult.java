package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyValidatePolicyResult extends NXToyResult {

    public NXToyValidatePolicyResult() {
        this(0, "", "");
    }

    public NXToyValidatePolicyResult(int i, String str) {
        this(i, str, "");
    }

    public NXToyValidatePolicyResult(int i, String str, String str2) {
        super(i, str, str2, NXToyRequestTag.ValidatePolicy.getValue());
    }

    public ResultSet result = new ResultSet();

    public class ResultSet extends NXClassInfo {
        public int code;
    }
}
