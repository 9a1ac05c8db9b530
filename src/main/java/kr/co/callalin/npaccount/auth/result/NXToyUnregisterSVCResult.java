package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyUnregisterSVCResult extends NXToyResult {

    public NXToyUnregisterSVCResult() {
        this(0, "", "");
    }

    public NXToyUnregisterSVCResult(int i, String str) {
        this(i, str, "");
    }

    public NXToyUnregisterSVCResult(int i, String str, String str2) {
        super(i, str, str2, NXToyRequestTag.UnregisterSVC.getValue());
    }
}
