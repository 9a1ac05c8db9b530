/*
 * Result type for the GetNPSNs request, carrying a list of npSNs and a map named linkWithSNS from
 * string keys to lists of Long values. Constructors chain down to the three-argument form, which
 * adds the GetNPSNs tag value.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.List;
import java.util.Map;

public class NXToyNPSNsResult extends NXToyResult {

    public NXToyNPSNsResult() {
        this(0, "", "");
    }

    public NXToyNPSNsResult(int errorCode, String errorText) {
        this(errorCode, errorText, "");
    }

    public NXToyNPSNsResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.GetNPSNs.getValue());
    }

    public ResultSet result = new ResultSet();

    /**
     * Both collections start null, not empty, until assigned.
     */
    public class ResultSet extends NXClassInfo {
        public List<Long> npSNs;
        public Map<String, List<Long>> linkWithSNS;
    }
}
