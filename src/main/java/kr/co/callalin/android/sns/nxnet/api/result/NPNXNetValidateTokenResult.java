/*
 * Result of a token validation, with a list of code and message entries beside the inherited error
 * fields.
 */
package kr.co.callalin.android.sns.nxnet.api.result;

import java.util.ArrayList;

public class NPNXNetValidateTokenResult extends NPNXNetResult {
    /**
     * No constructor fills this list, so it stays null unless set after construction.
     */
    public ArrayList<NPNXNetSuccessResult> success;

    public NPNXNetValidateTokenResult() {
        super();
    }

    public NPNXNetValidateTokenResult(int error_code, String error_message) {
        super(error_code, error_message);
    }

    public NPNXNetValidateTokenResult(int error_code, String error_message, String message) {
        super(error_code, error_message, message);
    }


}
