/*
 * Holds the result of the banner-list request. Every constructor leads to the three-argument one,
 * which tags the result as GetBannerList, and the parsed banners end up in the nested ResultSet
 * held by the result field.
 */
package kr.co.callalin.npaccount.promotion.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.List;

import kr.co.callalin.npaccount.auth.result.model.NXToyBanner;

public class NXToyBannerListResult extends NXToyResult{

    public NXToyBannerListResult() {
        // Example: the no-argument form gives code 0 with an empty message and an empty detail.
        this(0, "", "");
    }

    public NXToyBannerListResult(int code, String message) {
        this(code, message, "");
    }

    public NXToyBannerListResult(int code, String message, String detail) {
        super(code, message, detail, NXToyRequestTag.GetBannerList.getValue());
    }

    /**
     * This is an inner (non-static) class, so each ResultSet is tied to the result object that
     * encloses it.
     */
    public class ResultSet extends NXClassInfo {
        public List<NXToyBanner> bannerList;
    }

    public ResultSet result = new ResultSet();

}
