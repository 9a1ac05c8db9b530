/*
 * Generic second password reply whose request tag is optional: the four-argument constructor
 * passes a given tag, while the other three constructors reach the three-argument one, which calls
 * the NXToyResult constructor without a tag.
 */
package kr.co.callalin.npaccount.secondpassword.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToySecondPasswordResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public NXToySecondPasswordResult(int code, String message, String errorDetail) {
        super(code, message, errorDetail);
    }

    public NXToySecondPasswordResult(int code, String message, String errorDetail, int requestTag) {
        super(code, message, errorDetail, requestTag);
    }

    public NXToySecondPasswordResult() {
        this(0, "", "");
    }

    public NXToySecondPasswordResult(int code, String message) {
        this(code, message, "");
    }

    /**
     * Carries only authStatus, which stays 0 until set.
     */
    public class ResultSet extends NXClassInfo {
        public int authStatus;
    }
}
