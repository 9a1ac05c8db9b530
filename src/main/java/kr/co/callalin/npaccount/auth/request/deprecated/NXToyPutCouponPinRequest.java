/*
 * Builds a POST request that submits one coupon PIN to putCouponPin.nx, using NPSN crypto for both
 * request and response. The reply is parsed into NXToyPutCouponResult.
 */
package kr.co.callalin.npaccount.auth.request.deprecated;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXToyPutCouponResult;

/**
 * The PIN string goes under the key cpPin as given, and no format or null check happens here
 * before it enters the body.
 */
public class NXToyPutCouponPinRequest extends NXToyBoltRequest {
    public NXToyPutCouponPinRequest(String cpPin) {
        super();

        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/putCouponPin.nx");

        this.encryptType = NXToyCryptoType.NPSN;
        this.decryptType = NXToyCryptoType.NPSN;

        setRequestHeader();

        HashMap<String, Object> body = new HashMap<>();
        body.put("cpPin", cpPin);
        setMessageBody(body);

        setResultClass(NXToyPutCouponResult.class);
    }
}
