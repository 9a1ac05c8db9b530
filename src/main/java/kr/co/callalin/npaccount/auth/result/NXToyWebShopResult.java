package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyWebShopResult extends NXToyResult {

    public NXToyWebShopResult() {
        this(0, "", "");
    }

    public NXToyWebShopResult(int i, String str) {
        this(i, str, "");
    }

    public NXToyWebShopResult(int i, String str, String str2) {
        super(i, str, str2);
    }

    public ResultSet result = new ResultSet();

    public class ResultSet extends NXClassInfo {
        public String meta;
    }
}
