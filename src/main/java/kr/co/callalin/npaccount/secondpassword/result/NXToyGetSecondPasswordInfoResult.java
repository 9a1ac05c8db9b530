/*
 * Holds the reply to the get second password info request: NXToyResult status fields tagged
 * GetSecondPasswordInfo, plus a ResultSet of terms, authStatus, email, isRequired and isReleased.
 * The no-argument and two-argument constructors chain to the three-argument one with code 0 and
 * empty strings as defaults.
 */
package kr.co.callalin.npaccount.secondpassword.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToyTerm;

public class NXToyGetSecondPasswordInfoResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public NXToyGetSecondPasswordInfoResult(int code, String message, String errorDetail) {
        super(code, message, errorDetail, NXToyRequestTag.GetSecondPasswordInfo.getValue());
    }

    public NXToyGetSecondPasswordInfoResult() {
        this(0, "", "");
    }

    public NXToyGetSecondPasswordInfoResult(int code, String message) {
        this(code, message, "");
    }

    public class ResultSet extends NXClassInfo {
        public NXToyTerm terms;
        public int authStatus;
        public String email;
        public int isRequired;
        public int isReleased;

    }
}
