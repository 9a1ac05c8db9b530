/*
 * Result with no payload fields, tagged with the paid-account check request tag. The outcome rides
 * only on the error code, message and detail.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * 구글 계정 과금 여부 조회 결과
 */
public class NXToyCheckPaidGoogleAccountResult extends NXToyResult {
    public NXToyCheckPaidGoogleAccountResult() {
        this(0, "", "");
    }

    public NXToyCheckPaidGoogleAccountResult(int errCode, String errMsg) {
        this(errCode, errMsg, "");
    }

    public NXToyCheckPaidGoogleAccountResult(int errCode, String errMsg, String errDetail) {
        super(errCode, errMsg, errDetail, NXToyRequestTag.CheckPaidGoogleAccount.getValue());
    }
}
