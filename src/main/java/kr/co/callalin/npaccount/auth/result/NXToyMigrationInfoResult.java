/*
 * Result type for the GetMigrationInfo request, whose ResultSet pairs two NXToyMigrationDataInfo
 * entries named current and stored. The default and two-argument constructors fill in code 0 and
 * empty texts, then reach the three-argument one that passes the GetMigrationInfo tag value.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.npaccount.auth.result.model.NXToyMigrationDataInfo;

public class NXToyMigrationInfoResult extends NXToyResult {

    public NXToyMigrationInfoResult() {
        this(0, "", "");
    }

    public NXToyMigrationInfoResult(int errorCode, String errorText) {
        this(errorCode, errorText, "");
    }

    public NXToyMigrationInfoResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.GetMigrationInfo.getValue());
    }

    /**
     * Both current and stored start null until filled in.
     */
    public ResultSet result = new ResultSet();

    public class ResultSet extends NXClassInfo {
        public NXToyMigrationDataInfo current;
        public NXToyMigrationDataInfo stored;

        ResultSet() {

        }
    }
}
