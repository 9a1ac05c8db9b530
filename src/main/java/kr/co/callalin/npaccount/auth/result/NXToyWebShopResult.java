/*
 * Result type holding one meta string in its ResultSet, null until set. No request tag is passed:
 * constructors fill in code 0 and empty texts and end in the three-argument super call.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyWebShopResult extends NXToyResult {

    public NXToyWebShopResult() {
        this(0, "", "");
    }

    public NXToyWebShopResult(int errorCode, String errorText) {
        this(errorCode, errorText, "");
    }

    public NXToyWebShopResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public ResultSet result = new ResultSet();

    public class ResultSet extends NXClassInfo {
        public String meta;
    }
}
