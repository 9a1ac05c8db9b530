package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyNpsnResult extends NXToyResult {

    public NXToyNpsnResult() {
        this(0, "", "");
    }

    public NXToyNpsnResult(int i, String str) {
        this(i, str, "");
    }

    public NXToyNpsnResult(int i, String str, String str2) {
        super(i, str, str2, NXToyRequestTag.GetNPSN.getValue());
    }

    public NXToyNpsnResult(int resultCode, String resultMsg, String sn, int requestCode) {
        super(resultCode, resultMsg, sn);
        this.requestTag = requestCode;
    }

    public ResultSet result = new ResultSet();

    public class ResultSet extends NXClassInfo {
        public long npsn;
    }
}
