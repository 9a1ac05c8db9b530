/*
 * Result of a profile-name request, adding user number, profile name and default flag to the error
 * fields of NPNXNetResult.
 */
package kr.co.callalin.android.sns.nxnet.api.result;

public class NPNXNetGetProfileNameResult extends NPNXNetResult {

    public String user_no;
    public String profile_name;
    public boolean is_default;

    public NPNXNetGetProfileNameResult() {
        super();
    }

    public NPNXNetGetProfileNameResult(int error_code, String error_message) {
        super(error_code, error_message);
    }

    /**
     * The third argument becomes error_description in the base class.
     */
    public NPNXNetGetProfileNameResult(int error_code, String error_message, String message) {
        super(error_code, error_message, message);
    }
}
