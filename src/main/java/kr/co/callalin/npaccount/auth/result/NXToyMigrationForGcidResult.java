/*
 * Result type for the MigrationForGcid request: status fields from NXToyResult plus a ResultSet
 * with npToken and npsn. Every constructor chains into the three-argument one, which passes the
 * MigrationForGcid tag value.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyMigrationForGcidResult extends NXToyResult {

    public NXToyMigrationForGcidResult() {
        this(0, "", "");
    }

    public NXToyMigrationForGcidResult(int errorCode, String errorText) {
        this(errorCode, errorText, "");
    }

    public NXToyMigrationForGcidResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.MigrationForGcid.getValue());
    }

    /**
     * Created with the object, so result is never null; npToken starts null and npsn stays 0 until
     * set.
     */
    public ResultSet result = new ResultSet();

    public class ResultSet extends NXClassInfo {
        public String npToken;
        public long npsn;

        ResultSet() {

        }
    }
}
