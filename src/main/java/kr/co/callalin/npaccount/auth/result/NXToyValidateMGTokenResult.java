/*
 * Result type for the ValidateMGToken request. Its ResultSet declares no fields, so beyond what
 * NXClassInfo provides, the outcome lives in the inherited code and texts. Constructors chain to
 * the three-argument form passing the ValidateMGToken tag value.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyValidateMGTokenResult extends NXToyResult {

    public NXToyValidateMGTokenResult() {
        this(0, "", "");
    }

    public NXToyValidateMGTokenResult(int errorCode, String errorText) {
        this(errorCode, errorText, "");
    }

    public NXToyValidateMGTokenResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.ValidateMGToken.getValue());
    }

    public ResultSet result = new ResultSet();

    public class ResultSet extends NXClassInfo {

    }
}
