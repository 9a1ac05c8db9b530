/*
 * Holds the result of the promotion request, tagged GetPromotion. Its list is named bannerList
 * like the banner-list result, but it holds NXToyBannerPromotion items rather than NXToyBanner.
 */
package kr.co.callalin.npaccount.promotion.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.List;

import kr.co.callalin.npaccount.auth.result.model.NXToyBannerPromotion;

public class NXToyPromotionResult extends NXToyResult{

    public NXToyPromotionResult() {
        this(0, "", "");
    }

    public NXToyPromotionResult(int code, String message) {
        this(code, message, "");
    }

    public NXToyPromotionResult(int code, String message, String detail) {
        super(code, message, detail, NXToyRequestTag.GetPromotion.getValue());
    }

    public class ResultSet extends NXClassInfo {
        public List<NXToyBannerPromotion> bannerList;
    }

    /**
     * The ResultSet is created when the field is declared, so result is never null after
     * construction; bannerList stays null until something fills it.
     */
    public ResultSet result = new ResultSet();
}
