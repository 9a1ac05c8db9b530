/*
 * Result type for the PutCouponPin request, holding an NXToyCouponInfo named cpInfo and a cpToken
 * string. Every constructor reaches the three-argument form, which passes the PutCouponPin tag
 * value.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.npaccount.auth.result.model.NXToyCouponInfo;

public class NXToyPutCouponResult extends NXToyResult {


    public NXToyPutCouponResult()
    {
        this(0, "", "");
    }

    public NXToyPutCouponResult(int errorCode, String errorText)
    {
        this(errorCode, errorText, "");
    }

    public NXToyPutCouponResult(int errorCode, String errorText, String errorDetail)
    {
        super(errorCode, errorText, errorDetail, NXToyRequestTag.PutCouponPin.getValue());
    }

    /**
     * Allocated with the object, so result itself is never null; cpInfo and cpToken start null.
     */
    public ResultSet result = new ResultSet();

    public class ResultSet extends NXClassInfo {
        public NXToyCouponInfo cpInfo;
        public String cpToken;
    }
}
