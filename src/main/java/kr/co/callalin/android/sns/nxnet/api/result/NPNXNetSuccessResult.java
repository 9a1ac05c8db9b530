/*
 * Pairs a code with a message; logout and token-validation results hold lists of these.
 */
package kr.co.callalin.android.sns.nxnet.api.result;

import com.callalin.core.requestpostman.result.NXClassInfo;

public class NPNXNetSuccessResult extends NXClassInfo {
    public int code;
    public String message;
}
