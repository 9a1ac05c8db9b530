package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyNexonSNResult extends NXToyResult {

    public NXToyNexonSNResult() {
        this(0, "", "");
    }

    public NXToyNexonSNResult(int i, String str) {
        this(i, str, "");
    }

    public NXToyNexonSNResult(int i, String str, String str2) {
        super(i, str, str2, NXToyRequestTag.GetNexonSN.getValue());
    }

    public NXToyNexonSNResult(int resultCode, String resultMsg, String sn, int requestCode) {
        super(resultCode, resultMsg, sn, requestCode);
    }

    public ResultSet result = new ResultSet();

    public class ResultSet extends NXClassInfo {
        public String nexonSNString;
        public long nexonSN;

        public String memSNUuid;
    }
}
