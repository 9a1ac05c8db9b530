/*
 * Result type for the GetUserInfo request. Its ResultSet carries npsn as a number and as a string,
 * an npToken, a pushAgree int, an NXToyUserInfo and an NXToyNexonUserInfo, an npaCode and a
 * doToast flag. Constructors chain to the form passing the GetUserInfo tag value.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToyUserInfo;

import kr.co.callalin.npaccount.auth.result.model.NXToyNexonUserInfo;

public class NXToyUserInfoResult extends NXToyResult {

    public NXToyUserInfoResult() {
        this(0, "", "");
    }

    public NXToyUserInfoResult(int errorCode, String errorText) {
        this(errorCode, errorText, "");
    }

    public NXToyUserInfoResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.GetUserInfo.getValue());
    }

    public ResultSet result = new ResultSet();

    public class ResultSet extends NXClassInfo {
        public long npsn;
        public String npsnString;
        public String npToken;
        public int pushAgree;

        public NXToyUserInfo npsnUserInfo;
        public NXToyNexonUserInfo nkUserInfo;

        public String npaCode;

        /**
         * Starts false, as a boolean field would by default.
         */
        public boolean doToast = false;
    }
}
