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

    public NXToyPolicyResult(int i, String str) {
        this(i, str, "");
    }

    public NXToyPolicyResult(int i, String str, String str2) {
        super(i, str, str2, NXToyRequestTag.GetPolicy.getValue());
    }

    public ResultSet result = new ResultSet();

    public class ResultSet extends NXClassInfo {
        public List<NXToyPolicy> policy;
    }
}
