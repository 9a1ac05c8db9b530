/*
 * Result type for the GetNexonSN request, whose ResultSet holds nexonSN both as a long and as a
 * string, plus memSNUuid. The first three constructors chain to the one that passes the GetNexonSN
 * tag value.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyNexonSNResult extends NXToyResult {

    public NXToyNexonSNResult() {
        this(0, "", "");
    }

    public NXToyNexonSNResult(int errorCode, String errorText) {
        this(errorCode, errorText, "");
    }

    public NXToyNexonSNResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.GetNexonSN.getValue());
    }

    /**
     * Lets the caller choose the tag: requestCode goes straight to super in place of GetNexonSN,
     * and sn fills the slot that errorDetail uses in the other forms.
     */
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
