/*
 * Result holder for a list of connection statuses, tagged with GetSnsConnectionStatus. Every
 * constructor funnels into the three-argument one, so the tag is always set. The default
 * constructor gives error code 0 with an empty message and detail.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.List;

import kr.co.callalin.npaccount.auth.result.model.NXAuthConnectionStatus;

public class NXAuthConnectionStatusListResult extends NXToyResult {
    /**
     * Non-static inner class, so each instance belongs to an enclosing result. Its list is not
     * initialised and starts null.
     */
    public class ResultSet extends NXClassInfo {
        public List<NXAuthConnectionStatus> list;
    }

    public NXAuthConnectionStatusListResult.ResultSet result = new NXAuthConnectionStatusListResult.ResultSet();

    public NXAuthConnectionStatusListResult() {
        this(0, "", "");
    }

    public NXAuthConnectionStatusListResult(int errCode, String errMsg) {
        this(errCode, errMsg, "");
    }

    public NXAuthConnectionStatusListResult(int errCode, String errMsg, String errDetail) {
        super(errCode, errMsg, errDetail, NXToyRequestTag.GetSnsConnectionStatus.getValue());
    }

}
