/*
 * Result type for the GetTerms request, with only a default constructor, which passes code 0,
 * empty texts and the GetTerms tag value.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToyTerm;

import java.util.List;

public class NXToyTermResult extends NXToyResult {

    public NXToyTermResult() {
        super(0, "", "", NXToyRequestTag.GetTerms.getValue());
        // Field initializers run right after super, so this line replaces the ResultSet already
        // built there with a new one.
        result = new ResultSet();
    }

    public ResultSet result = new ResultSet();

    public class ResultSet extends NXClassInfo {
        public List<NXToyTerm> terms;
    }
}
