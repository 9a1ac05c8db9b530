/*
 * Result type for the GetTermsList request, holding a list of NXToyTerm entries like the GetTerms
 * result but under its own tag. Constructors chain to the three-argument form, which passes the
 * GetTermsList tag value.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToyTerm;

import java.util.List;

public class NXToyTermsListResult extends NXToyResult {

    public NXToyTermsListResult() {
        this(0, "", "");
    }

    public NXToyTermsListResult(int errorCode, String errorText) {
        this(errorCode, errorText, "");
    }

    public NXToyTermsListResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.GetTermsList.getValue());
    }

    public ResultSet result = new ResultSet();

    /**
     * terms is null until assigned.
     */
    public class ResultSet extends NXClassInfo {
        public List<NXToyTerm> terms;
    }
}
