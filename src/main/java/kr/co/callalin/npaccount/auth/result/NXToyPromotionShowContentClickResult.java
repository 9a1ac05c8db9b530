/*
 * Result type tagged PromotionPid by default, carrying a pid string and a meta string. The default
 * and two-argument constructors chain to the three-argument form, which adds that tag value.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyPromotionShowContentClickResult extends NXToyResult {

    public NXToyPromotionShowContentClickResult() {
        this(0, "", "");
    }

    public NXToyPromotionShowContentClickResult(int errorCode, String errorText) {
        this(errorCode, errorText, "");
    }

    public NXToyPromotionShowContentClickResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.PromotionPid.getValue());
    }

    /**
     * For callers that pick the tag: requestCode reaches super unchanged in place of PromotionPid,
     * and sn takes the slot errorDetail uses in the other forms.
     */
    public NXToyPromotionShowContentClickResult(int resultCode, String resultMsg, String sn, int requestCode) {
        super(resultCode, resultMsg, sn, requestCode);
    }

    public ResultSet result = new ResultSet();

    public class ResultSet extends NXClassInfo {
        public String pid;
        public String meta;
    }
}
