/*
 * Result type carrying a postId string and an int shareAppNo in its ResultSet. It sets no request
 * tag; the default and two-argument constructors fill in code 0 and empty texts and chain to the
 * three-argument super call.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyShareResult extends NXToyResult {

    public NXToyShareResult() {
        this(0, "", "");
    }

    public NXToyShareResult(int errorCode, String errorText) {
        this(errorCode, errorText, "");
    }

    public NXToyShareResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public ResultSet result = new ResultSet();

    public class ResultSet extends NXClassInfo {
        public String postId;
        public int shareAppNo;
    }
}
