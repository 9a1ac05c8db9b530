package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyValidateMGTokenResult extends NXToyResult {

    public NXToyValidateMGTokenResult() {
        this(0, "", "");
    }

    public NXToyValidateMGTokenResult(int i, String str) {
        this(i, str, "");
    }

    public NXToyValidateMGTokenResult(int i, String str, String str2) {
        super(i, str, str2, NXToyRequestTag.ValidateMGToken.getValue());
    }

    public ResultSet result = new ResultSet();

    public class ResultSet extends NXClassInfo {

    }
}
