package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.npaccount.auth.result.model.NXPPolicy;

public class NXToyPhoneNumberPolicyResult extends NXToyResult {


    public NXToyPhoneNumberPolicyResult()
    {
        this(0, "", "");
    }

    public NXToyPhoneNumberPolicyResult(int i, String str) {
        this(i, str, "");
    }

    public NXToyPhoneNumberPolicyResult(int i, String str, String str2) {
        super(i, str, str2);
    }


    public ResultSet result = new ResultSet();

    public class ResultSet extends NXClassInfo {
        public NXPPolicy policy;
        public int isSubscription;
    }
}
