package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyShareResult extends NXToyResult {

    public NXToyShareResult() {
        this(0, "", "");
    }

    public NXToyShareResult(int i, String str) {
        this(i, str, "");
    }

    public NXToyShareResult(int i, String str, String str2) {
        super(i, str, str2);
    }

    public ResultSet result = new ResultSet();

    public class ResultSet extends NXClassInfo {
        public String postId;
        public int shareAppNo;
    }
}
