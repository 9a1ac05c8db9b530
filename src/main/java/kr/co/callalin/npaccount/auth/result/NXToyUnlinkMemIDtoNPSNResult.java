package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyUnlinkMemIDtoNPSNResult extends NXToyResult {

    public NXToyUnlinkMemIDtoNPSNResult() {
        this(0, "", "");
    }

    public NXToyUnlinkMemIDtoNPSNResult(int i, String str) {
        this(i, str, "");
    }

    public NXToyUnlinkMemIDtoNPSNResult(int i, String str, String str2) {
        super(i, str, str2, NXToyRequestTag.SNSDisconnect.getValue());
    }
}
