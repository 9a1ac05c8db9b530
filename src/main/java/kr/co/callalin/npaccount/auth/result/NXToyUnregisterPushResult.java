package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyUnregisterPushResult extends NXToyResult {

    public NXToyUnregisterPushResult() {
        this(0, "", "");
    }

    public NXToyUnregisterPushResult(int i, String str) {
        this(i, str, "");
    }

    public NXToyUnregisterPushResult(int i, String str, String str2) {
        super(i, str, str2, NXToyRequestTag.UnregisterPush.getValue());
    }
}
