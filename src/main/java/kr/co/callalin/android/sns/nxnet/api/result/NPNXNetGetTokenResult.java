/*
 * Result of a token request, adding the token, its expiry, a refresh token and ticket type to the
 * shared error fields.
 */
package kr.co.callalin.android.sns.nxnet.api.result;

public class NPNXNetGetTokenResult extends NPNXNetResult {
    public String token;
    /**
     * Expiry is stored as a String, so any arithmetic on it needs parsing first.
     */
    public String expires_in;
    public String refresh_token;
    public String ticket_type;

    public NPNXNetGetTokenResult() {
        super();
    }

    public NPNXNetGetTokenResult(int error_code, String error_message) {
        super(error_code, error_message);
    }

    public NPNXNetGetTokenResult(int error_code, String error_message, String message) {
        super(error_code, error_message, message);
    }
}
