/*
 * Result type for the Migration request, shaped like the MigrationForGcid result, with an npToken
 * and an npsn in the ResultSet. All constructors end in the three-argument one, which supplies the
 * Migration tag value.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyMigrationResult extends NXToyResult {

    public NXToyMigrationResult() {
        this(0, "", "");
    }

    public NXToyMigrationResult(int errorCode, String errorText) {
        this(errorCode, errorText, "");
    }

    public NXToyMigrationResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.Migration.getValue());
    }

    public ResultSet result = new ResultSet();

    public class ResultSet extends NXClassInfo {
        public String npToken;
        public long npsn;

        /**
         * Package-private, so code outside this package cannot build a ResultSet on its own.
         */
        ResultSet() {

        }
    }
}
