/*
 * Result for the AgreeTermsWithoutUpdateToyToken request, carrying the agreeAt string and an
 * npToken. The shorter constructors fill the missing message and detail with empty strings before
 * the tagged base constructor runs.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXPAgreeTermsWithoutUpdateToyTokenResult extends NXToyResult {
    /**
     * Has the same two fields as NXToyAgreeTermResult, but is tagged with a different request tag.
     */
    public class ResultSet extends NXClassInfo {
        public String agreeAt;
        public String npToken;
    }

    public NXPAgreeTermsWithoutUpdateToyTokenResult.ResultSet result = new NXPAgreeTermsWithoutUpdateToyTokenResult.ResultSet();

    public NXPAgreeTermsWithoutUpdateToyTokenResult() {
        this(0, "", "");
    }

    public NXPAgreeTermsWithoutUpdateToyTokenResult(int errCode, String errMsg) {
        this(errCode, errMsg, "");
    }

    public NXPAgreeTermsWithoutUpdateToyTokenResult(int errCode, String errMsg, String errDetail) {
        super(errCode, errMsg, errDetail, NXToyRequestTag.AgreeTermsWithoutUpdateToyToken.getValue());
    }
}
