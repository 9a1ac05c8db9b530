/*
 * Result for the GetJoinServiceListByNpsn request, listing NXPUserServiceInfo entries in
 * result.serviceList. Default construction gives error code 0 with empty strings, and every
 * constructor path ends in the tagged three-argument constructor.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.List;

import kr.co.callalin.npaccount.auth.result.model.NXPUserServiceInfo;

public class NXPGetJoinServiceListByNpsnResult extends NXToyResult {

    public class ResultSet extends NXClassInfo {
        /**
         * serviceList starts null, and nothing in this class fills it.
         */
        public List<NXPUserServiceInfo> serviceList;

        /**
         * Package-access constructor; the result field below creates one instance per result
         * object.
         */
        ResultSet() {}
    }

    public NXPGetJoinServiceListByNpsnResult.ResultSet result = new NXPGetJoinServiceListByNpsnResult.ResultSet();

    public NXPGetJoinServiceListByNpsnResult() {
        this(0, "", "");
    }

    public NXPGetJoinServiceListByNpsnResult(int errCode, String errMsg) {
        this(errCode, errMsg, "");
    }

    public NXPGetJoinServiceListByNpsnResult(int errCode, String errMsg, String errDetail) {
        super(errCode, errMsg, errDetail, NXToyRequestTag.GetJoinServiceListByNpsn.getValue());
    }
}
