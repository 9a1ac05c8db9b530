/*
 * Result of a user-id request, adding user number and user id to the error fields of
 * NPNXNetResult.
 */
package kr.co.callalin.android.sns.nxnet.api.result;

public class NPNXNetGetUserIdResult extends NPNXNetResult {

    public String user_no;
    public String user_id;

    public NPNXNetGetUserIdResult() {
        super();
    }

    /**
     * The base constructor also copies error_message into error_description.
     */
    public NPNXNetGetUserIdResult(int error_code, String error_message) {
        super(error_code, error_message);
    }

    public NPNXNetGetUserIdResult(int error_code, String error_message, String message) {
        super(error_code, error_message, message);
    }
}
