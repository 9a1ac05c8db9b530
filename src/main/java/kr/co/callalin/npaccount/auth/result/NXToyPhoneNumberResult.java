package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyPhoneNumberResult extends NXToyResult {


    public NXToyPhoneNumberResult()
    {
        this(0, "", "");
    }

    public NXToyPhoneNumberResult(int i, String str) {
        this(i, str, "");
    }

    public NXToyPhoneNumberResult(int i, String str, String str2) {
        super(i, str, str2);
    }


    public ResultSet result = new ResultSet();

    public class ResultSet extends NXClassInfo {
        public String phoneNumber;

    }
}
