/*
 * Holds a push status response: the base NXToyResult fields plus a result object with a string
 * status, an int pushStatus and a createdAt string.
 */
package kr.co.callalin.npaccount.push.result.v1;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyPushStatusResult extends NXToyResult {

    public ResultSet result;

    /**
     * ResultSet is a non-static inner class, so each instance belongs to an enclosing result
     * object.
     */
    public class ResultSet extends NXClassInfo {
        public String status;
        /**
         * An int, kept apart from the string status field.
         */
        public int pushStatus;
        public String createdAt;
    }

    public NXToyPushStatusResult() {
        this(0, "", "");
    }

    public NXToyPushStatusResult(int errorCode, String errorMessage) {
        this(errorCode, errorMessage, "");
    }

    public NXToyPushStatusResult(int errorCode, String errorMessage, String fullMessage) {
        super(errorCode, errorMessage, fullMessage, NXToyRequestTag.OffPush.getValue());
        // Created here so that result starts out non-null.
        result = new ResultSet();
    }
}
