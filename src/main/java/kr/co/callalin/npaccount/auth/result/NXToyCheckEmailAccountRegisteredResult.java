/*
 * Result for the CheckEmailAccountRegistered request, whose answer is the int isRegistered.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyCheckEmailAccountRegisteredResult extends NXToyResult {
    public class ResultSet extends NXClassInfo {
        /**
         * An int rather than a boolean, defaulting to 0. This class does not say which values mean
         * registered.
         */
        public int isRegistered;
    }
    public ResultSet result = new ResultSet();

    public NXToyCheckEmailAccountRegisteredResult() {
        this(0, "", "");
    }

    public NXToyCheckEmailAccountRegisteredResult(int errCode, String errMsg) {
        this(errCode, errMsg, "");
    }

    public NXToyCheckEmailAccountRegisteredResult(int errCode, String errMsg, String errDetail) {
        super(errCode, errMsg, errDetail, NXToyRequestTag.CheckEmailAccountRegistered.getValue());
    }
}
