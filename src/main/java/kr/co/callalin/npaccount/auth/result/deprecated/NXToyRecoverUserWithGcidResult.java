/*
 * Result type that adds a nested ResultSet payload to NXToyResult. The two shorter constructors
 * delegate to the three-argument one, so every constructor sets result and fills an omitted
 * message or subCode with an empty string.
 */
package kr.co.callalin.npaccount.auth.result.deprecated;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToyTerm;

import java.util.List;

public class NXToyRecoverUserWithGcidResult extends NXToyResult {
    /**
     * Non-static inner class, so each ResultSet is tied to an enclosing result instance.
     */
    public class ResultSet extends NXClassInfo {
        public long npSN;
        public String npaCode;
        public String npToken;
        public int memType;
        public List<NXToyTerm> termsAgree;
    }

    public ResultSet result;

    public NXToyRecoverUserWithGcidResult(int errorCode, String errorMsg, String subCode) {
        super(errorCode, errorMsg, subCode);

        result = new ResultSet();
    }

    public NXToyRecoverUserWithGcidResult() {
        this(0, "", "");
    }

    public NXToyRecoverUserWithGcidResult(int errorCode, String errorMsg) {
        this(errorCode, errorMsg, "");
    }
}
