/*
 * Result whose single payload is the encrypt string, tagged with the request tag named after this
 * class. The shorter constructors fill missing message and detail with empty strings.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXPGetEncryptTokenByNexonSNResult extends NXToyResult {

    public class ResultSet extends NXClassInfo {
        public String encrypt;

        /**
         * The constructor has package access, so code outside this package cannot call new on
         * ResultSet. The result field creates one ResultSet per result object.
         */
        ResultSet() {}
    }

    public NXPGetEncryptTokenByNexonSNResult.ResultSet result = new NXPGetEncryptTokenByNexonSNResult.ResultSet();

    public NXPGetEncryptTokenByNexonSNResult() {
        this(0, "", "");
    }

    public NXPGetEncryptTokenByNexonSNResult(int errCode, String errMsg) {
        this(errCode, errMsg, "");
    }

    public NXPGetEncryptTokenByNexonSNResult(int errCode, String errMsg, String errDetail) {
        super(errCode, errMsg, errDetail, NXToyRequestTag.GetEncryptTokenByNexonSN.getValue());
    }
}
