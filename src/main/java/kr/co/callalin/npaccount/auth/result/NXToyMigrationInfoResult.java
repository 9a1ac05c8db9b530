package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.npaccount.auth.result.model.NXToyMigrationDataInfo;

public class NXToyMigrationInfoResult extends NXToyResult {

    public NXToyMigrationInfoResult() {
        this(0, "", "");
    }

    public NXToyMigrationInfoResult(int i, String str) {
        this(i, str, "");
    }

    public NXToyMigrationInfoResult(int i, String str, String str2) {
        super(i, str, str2, NXToyRequestTag.GetMigrationInfo.getValue());
    }

    public ResultSet result = new ResultSet();

    public class ResultSet extends NXClassInfo {
        public NXToyMigrationDataInfo current;
        public NXToyMigrationDataInfo stored;

        ResultSet() {

        }
    }
}
