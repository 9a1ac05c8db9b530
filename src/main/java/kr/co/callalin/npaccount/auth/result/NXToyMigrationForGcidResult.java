package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyMigrationForGcidResult extends NXToyResult {

    public NXToyMigrationForGcidResult() {
        this(0, "", "");
    }

    public NXToyMigrationForGcidResult(int i, String str) {
        this(i, str, "");
    }

    public NXToyMigrationForGcidResult(int i, String str, String str2) {
        super(i, str, str2, NXToyRequestTag.MigrationForGcid.getValue());
    }

    public ResultSet result = new ResultSet();

    public class ResultSet extends NXClassInfo {
        public String npToken;
        public long npsn;

        ResultSet() {

        }
    }
}
