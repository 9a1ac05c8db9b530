/*
 * Carries a numeric response code and a message; code 0 means success and code 1 means invalid
 * parameters.
 */
package com.callalin.ngsm;

public class NgsmResult {

    public static final int SUCCESS = 0;
    public static final int INVALID_PARAMETER = 1;

    private int response = SUCCESS;
    private String message = "Success";

    public NgsmResult(int response) {
        this.response = response;
    }

    /**
     * The message is dropped when the code is SUCCESS, so callers can pass failure text every time
     * and a successful result still reads "Success".
     */
    public NgsmResult(int response, String message) {
        this.response = response;
        if (this.response != SUCCESS) {
            this.message = message;
        }
    }

    public int getResponse() {
        return response;
    }
    
    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == SUCCESS;
    }
}
