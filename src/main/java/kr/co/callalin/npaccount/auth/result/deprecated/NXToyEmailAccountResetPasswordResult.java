/*
 * Result type for an email account password-reset request. Each of its three constructors passes
 * its arguments straight to the matching NXToyResult constructor and adds no fields.
 */
package kr.co.callalin.npaccount.auth.result.deprecated;

import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyEmailAccountResetPasswordResult extends NXToyResult {
    public NXToyEmailAccountResetPasswordResult() {
        super();
    }

    public NXToyEmailAccountResetPasswordResult(int errorCode, String errorMsg) {
        super(errorCode, errorMsg);
    }

    public NXToyEmailAccountResetPasswordResult(int errorCode, String errorMsg, String subCode) {
        super(errorCode, errorMsg, subCode);
    }
}
