/*
 * Holds the reply to the unregister second password request, tagged UnregisterSecondPassword; the
 * shape matches the register, reset, set and send-email results, differing only in the tag.
 */
package kr.co.callalin.npaccount.secondpassword.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyUnregisterSecondPasswordResult extends NXToyResult {
    /**
     * Initialized at construction, so callers can read result.authStatus, 0 by default, right
     * away.
     */
    public ResultSet result = new ResultSet();

    public NXToyUnregisterSecondPasswordResult(int code, String message, String errorDetail) {
        super(code, message, errorDetail, NXToyRequestTag.UnregisterSecondPassword.getValue());
    }

    public NXToyUnregisterSecondPasswordResult() {
        this(0, "", "");
    }

    public NXToyUnregisterSecondPasswordResult(int code, String message) {
        this(code, message, "");
    }

    public class ResultSet extends NXClassInfo {
        public int authStatus;
    }
}
