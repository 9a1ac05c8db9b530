/*
 * Holds the reply to the register second password request, tagged RegisterSecondPassword; all
 * three constructors end in the three-argument one, with code 0 and empty message and errorDetail
 * as defaults.
 */
package kr.co.callalin.npaccount.secondpassword.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyRegisterSecondPasswordResult extends NXToyResult {
    /**
     * Created eagerly, so result is non-null right after construction, even before any reply data
     * fills it.
     */
    public ResultSet result = new ResultSet();

    public NXToyRegisterSecondPasswordResult(int code, String message, String errorDetail) {
        super(code, message, errorDetail, NXToyRequestTag.RegisterSecondPassword.getValue());
    }

    public NXToyRegisterSecondPasswordResult() {
        this(0, "", "");
    }

    public NXToyRegisterSecondPasswordResult(int code, String message) {
        this(code, message, "");
    }

    public class ResultSet extends NXClassInfo {
        public int authStatus;
    }
}
