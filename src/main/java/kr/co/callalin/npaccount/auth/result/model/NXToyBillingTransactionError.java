/*
 * Error detail holder whose int code starts at 0 and whose message and description start empty.
 */
package kr.co.callalin.npaccount.auth.result.model;

import com.callalin.core.requestpostman.result.NXClassInfo;

public class NXToyBillingTransactionError extends NXClassInfo {
    public int code = 0;
    public String message = "";
    public String description = "";
}
