/*
 * Base result for these API calls, holding an error code, message and description plus a request
 * tag. The constructors chain so that every shape of error input fills the same fields.
 */
package kr.co.callalin.android.sns.nxnet.api.result;

import com.callalin.core.requestpostman.result.NXClassInfo;

public class NPNXNetResult extends NXClassInfo {
    public int error_code;
    public String error_message;
    public String error_description;
    /**
     * Only the four-argument constructor sets this; otherwise it keeps Java's default of 0.
     */
    public int requestTag;

    public NPNXNetResult() {
        // Code 0 with empty texts is the state a result starts in when no error is given.
        this.error_code = 0;
        this.error_message = "";
        this.error_description = "";
    }

    public NPNXNetResult(int error_code, String error_message, String error_description, int tag) {
        this(error_code, error_message, error_description);
        this.requestTag = tag;
    }

    public NPNXNetResult(int error_code, String error_message, String error_description) {
        this.error_code = error_code;
        this.error_message = error_message;
        this.error_description = error_description;
    }

    public NPNXNetResult(int error_code, String error_message) {
        this.error_code = error_code;
        this.error_message = error_message;
        // With two arguments the description repeats the message, so both carry the same text.
        this.error_description = error_message;
    }
}
