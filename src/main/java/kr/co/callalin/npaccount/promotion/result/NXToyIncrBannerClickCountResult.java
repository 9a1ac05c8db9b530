/*
 * Holds the result tagged IncrBannerClickCount and carries no payload of its own. The shorter
 * constructors fill missing values with 0 and empty strings, then delegate to the three-argument
 * form.
 */
package kr.co.callalin.npaccount.promotion.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyIncrBannerClickCountResult extends NXToyResult{
    public NXToyIncrBannerClickCountResult() {
        this(0, "", "");
    }

    public NXToyIncrBannerClickCountResult(int code, String message) {
        this(code, message, "");
    }

    public NXToyIncrBannerClickCountResult(int code, String message, String detail) {
        super(code, message, detail, NXToyRequestTag.IncrBannerClickCount.getValue());
    }
}
