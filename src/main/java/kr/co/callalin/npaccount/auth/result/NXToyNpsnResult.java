/*
 * Result type for the GetNPSN request, with one npsn number in its ResultSet that reads 0 until
 * set. Three constructors chain to the GetNPSN tag value.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyNpsnResult extends NXToyResult {

    public NXToyNpsnResult() {
        this(0, "", "");
    }

    public NXToyNpsnResult(int errorCode, String errorText) {
        this(errorCode, errorText, "");
    }

    public NXToyNpsnResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.GetNPSN.getValue());
    }

    /**
     * Calls the three-argument super form and then assigns requestTag directly, so requestCode
     * replaces whatever tag that call left behind.
     */
    public NXToyNpsnResult(int resultCode, String resultMsg, String sn, int requestCode) {
        super(resultCode, resultMsg, sn);
        this.requestTag = requestCode;
    }

    public ResultSet result = new ResultSet();

    public class ResultSet extends NXClassInfo {
        public long npsn;
    }
}
