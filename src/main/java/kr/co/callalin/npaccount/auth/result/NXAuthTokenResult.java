/*
 * Result for the GetTokenList request, holding NXAuthToken entries in result.list. The two shorter
 * constructors delegate down to the three-argument one, which always attaches the tag.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.List;

import kr.co.callalin.npaccount.auth.result.model.NXAuthToken;

public class NXAuthTokenResult extends NXToyResult {
    public class ResultSet extends NXClassInfo {
        /**
         * result is created eagerly with each object, so only list starts null, not result itself.
         */
        public List<NXAuthToken> list;
    }
    public ResultSet result = new ResultSet();

    public NXAuthTokenResult() {
        this(0, "", "");
    }

    public NXAuthTokenResult(int errCode, String errMsg) {
        this(errCode, errMsg, "");
    }

    public NXAuthTokenResult(int errCode, String errMsg, String errDetail) {
        super(errCode, errMsg, errDetail, NXToyRequestTag.GetTokenList.getValue());
    }

}
