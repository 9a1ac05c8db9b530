/*
 * Result type holding an NXPPolicy and an int isSubscription flag. It passes no request tag, since
 * every constructor ends in the three-argument super call. Both fields keep their defaults, null
 * and 0, until filled in.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.npaccount.auth.result.model.NXPPolicy;

public class NXToyPhoneNumberPolicyResult extends NXToyResult {


    public NXToyPhoneNumberPolicyResult()
    {
        this(0, "", "");
    }

    public NXToyPhoneNumberPolicyResult(int errorCode, String errorText) {
        this(errorCode, errorText, "");
    }

    public NXToyPhoneNumberPolicyResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }


    public ResultSet result = new ResultSet();

    public class ResultSet extends NXClassInfo {
        public NXPPolicy policy;
        public int isSubscription;
    }
}
