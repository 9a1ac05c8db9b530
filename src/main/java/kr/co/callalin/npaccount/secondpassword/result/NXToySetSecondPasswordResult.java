/*
 * Holds the reply to the set second password request, tagged SetSecondPassword, with authStatus as
 * its only result field; constructors chain down to the three-argument one, filling code 0 and
 * empty strings when omitted.
 */
package kr.co.callalin.npaccount.secondpassword.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToySetSecondPasswordResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public NXToySetSecondPasswordResult(int code, String message, String errorDetail) {
        super(code, message, errorDetail, NXToyRequestTag.SetSecondPassword.getValue());
    }

    public NXToySetSecondPasswordResult() {
        this(0, "", "");
    }

    public NXToySetSecondPasswordResult(int code, String message) {
        this(code, message, "");
    }

    public class ResultSet extends NXClassInfo {
        public int authStatus;
    }
}
