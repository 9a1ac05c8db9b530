package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.npaccount.auth.result.model.NXToyServiceInfo;

public class NXToyServiceInfoResult extends NXToyResult {

    public NXToyServiceInfoResult() {
        this(0, "", "");
    }

    public NXToyServiceInfoResult(int i, String str) {
        this(i, str, "");
    }

    public NXToyServiceInfoResult(int i, String str, String str2) {
        super(i, str, str2, NXToyRequestTag.GetSvcInfo.getValue());
    }

    public ResultSet result = new ResultSet();

    public class ResultSet extends NXToyServiceInfo {

    }
}
