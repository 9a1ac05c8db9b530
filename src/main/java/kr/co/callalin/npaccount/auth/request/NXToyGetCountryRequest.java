/*
 * Builds a POST to /sdk/getCountry.nx that carries the mobile country and network codes,
 * COMMON-encrypted both ways, and maps the reply to NXToyCountryResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXToyCountryResult;

public class NXToyGetCountryRequest extends NXToyBoltRequest {
    /**
     * Takes (mcc, mnc), so a caller that also builds NXToyEnterToyRequest must pass the same two
     * values in the opposite order there.
     */
    public NXToyGetCountryRequest(int mcc, int mnc) {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/getCountry.nx");
        encryptType = NXToyCryptoType.COMMON;
        decryptType = NXToyCryptoType.COMMON;
        super.setRequestHeader();

        HashMap<String, Object> messageBodyMap = new HashMap<>();
        messageBodyMap.put("mnc", mnc);
        messageBodyMap.put("mcc", mcc);
        super.setMessageBody(messageBodyMap);
        super.setResultClass(NXToyCountryResult.class);
    }
}
