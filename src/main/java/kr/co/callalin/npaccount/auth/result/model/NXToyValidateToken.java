/*
 * Holder of an int code and a message string for token validation.
 */
package kr.co.callalin.npaccount.auth.result.model;

import com.callalin.core.requestpostman.result.NXClassInfo;

public class NXToyValidateToken extends NXClassInfo {
    public int code;
    public String message;
}
