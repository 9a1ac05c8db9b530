/*
 * Holds the on-push response: the base NXToyResult fields plus a result object with status and
 * createdAt strings, tagged with the OnPush request tag.
 */
package kr.co.callalin.npaccount.push.result.v1;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyOnPushResult extends NXToyResult {

    public ResultSet result;

    /**
     * ResultSet is a non-static inner class, so each instance belongs to an enclosing result
     * object.
     */
    public class ResultSet extends NXClassInfo {
        public String status;
        public String createdAt;
    }

    /**
     * The no-argument form delegates with error code 0 and empty messages.
     */
    public NXToyOnPushResult() {
        this(0, "", "");
    }

    public NXToyOnPushResult(int errorCode, String errorMessage) {
        this(errorCode, errorMessage, "");
    }

    public NXToyOnPushResult(int errorCode, String errorMessage, String fullMessage) {
        super(errorCode, errorMessage, fullMessage, NXToyRequestTag.OnPush.getValue());
        // Created here so that result starts out non-null.
        result = new ResultSet();
    }
}
