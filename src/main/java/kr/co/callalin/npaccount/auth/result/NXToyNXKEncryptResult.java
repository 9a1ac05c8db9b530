package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyNXKEncryptResult extends NXToyResult {

    public NXToyNXKEncryptResult() {
        this(0, "", "");
    }

    public NXToyNXKEncryptResult(int i, String str) {
        this(i, str, "");
    }

    public NXToyNXKEncryptResult(int i, String str, String str2) {
        super(i, str, str2);
    }

    public ResultSet result = new ResultSet();

    public class ResultSet extends NXClassInfo {
        public String encrypt;
    }
}
