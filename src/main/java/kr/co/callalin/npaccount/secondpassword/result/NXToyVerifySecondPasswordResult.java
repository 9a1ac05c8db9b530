/*
 * Holds the reply to the verify second password request, tagged VerifySecondPassword; its
 * ResultSet adds remainedCount to the authStatus found in the other results.
 */
package kr.co.callalin.npaccount.secondpassword.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyVerifySecondPasswordResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public NXToyVerifySecondPasswordResult(int code, String message, String errorDetail) {
        super(code, message, errorDetail, NXToyRequestTag.VerifySecondPassword.getValue());
    }

    public NXToyVerifySecondPasswordResult() {
        this(0, "", "");
    }

    public NXToyVerifySecondPasswordResult(int code, String message) {
        this(code, message, "");
    }

    /**
     * Both int fields start at 0 until filled, so a fresh result reads as authStatus 0 and
     * remainedCount 0.
     */
    public class ResultSet extends NXClassInfo {
        public int authStatus;
        public int remainedCount;
    }
}
