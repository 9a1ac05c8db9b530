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

    public NXToyTermsListResult(int i, String str) {
        this(i, str, "");
    }

    public NXToyTermsListResult(int i, String str, String str2) {
        super(i, str, str2, NXToyRequestTag.GetTermsList.getValue());
    }

    public ResultSet result = new ResultSet();

    public class ResultSet extends NXClassInfo {
        public List<NXToyTerm> terms;
    }
}
