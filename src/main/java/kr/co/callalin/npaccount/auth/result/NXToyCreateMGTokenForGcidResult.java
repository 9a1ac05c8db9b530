/*
 * Result for the CreateMGTokenForGcid request, carrying one mgToken string. The shorter
 * constructors fill message and detail with empty strings and end in the tagged three-argument
 * constructor.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyCreateMGTokenForGcidResult extends NXToyResult {
    public class ResultSet extends NXClassInfo {
        public String mgToken;

        /**
         * Package-access constructor; outside this package, the ResultSet comes only from the
         * result field, one per result object.
         */
        ResultSet() {}
    }

    public ResultSet result = new ResultSet();

    public NXToyCreateMGTokenForGcidResult() {
        this(0, "", "");
    }

    public NXToyCreateMGTokenForGcidResult(int errCode, String errMsg) {
        this(errCode, errMsg, "");
    }

    public NXToyCreateMGTokenForGcidResult(int errCode, String errMsg, String errDetail) {
        super(errCode, errMsg, errDetail, NXToyRequestTag.CreateMGTokenForGcid.getValue());
    }

}
