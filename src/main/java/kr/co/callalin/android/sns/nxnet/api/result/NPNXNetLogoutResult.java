/*
 * Result of a logout request, with a list of code and message entries next to the inherited error
 * fields.
 */
package kr.co.callalin.android.sns.nxnet.api.result;

import java.util.ArrayList;

public class NPNXNetLogoutResult extends NPNXNetResult {
    /**
     * No constructor fills this list, so it stays null unless set after construction.
     */
    public ArrayList<NPNXNetSuccessResult> success;

    public NPNXNetLogoutResult() {
        super();
    }

    public NPNXNetLogoutResult(int error_code, String error_message) {
        super(error_code, error_message);
    }

    public NPNXNetLogoutResult(int error_code, String error_message, String message) {
        super(error_code, error_message, message);
    }

}
