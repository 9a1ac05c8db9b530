/*
 * Carries only the base NXToyResult fields for the register-push response, tagged with
 * RegisterPush, with no result payload field.
 */
package kr.co.callalin.npaccount.push.result.v1;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyRegisterPushResult extends NXToyResult {

    /**
     * Defaults to error code 0 with empty messages.
     */
    public NXToyRegisterPushResult() {
        this(0, "", "");
    }

    public NXToyRegisterPushResult(int errorCode, String errorMessage) {
        this(errorCode, errorMessage, "");
    }

    public NXToyRegisterPushResult(int errorCode, String errorMessage, String fullMessage) {
        super(errorCode, errorMessage, fullMessage, NXToyRequestTag.RegisterPush.getValue());
    }
}
