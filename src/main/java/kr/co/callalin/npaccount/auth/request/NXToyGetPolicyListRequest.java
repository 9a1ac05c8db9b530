/*
 * Builds a POST to /sdk/getPolicyList.nx that asks for the policy list for one country and network
 * code pair. It uses NPSN crypto both ways and expects an NXToyGetPolicyListResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXToyGetPolicyListResult;

public class NXToyGetPolicyListRequest extends NXToyBoltRequest {
    /**
     * Takes (mcc, mnc), like NXToyGetPolicyRequest and unlike NXToyEnterToyRequest.
     */
    public NXToyGetPolicyListRequest(int mcc, int mnc) {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/getPolicyList.nx");
        encryptType = NXToyCryptoType.NPSN;
        decryptType = NXToyCryptoType.NPSN;
        super.setRequestHeader();

        HashMap<String, Object> messageBodyMap = new HashMap<>();
        messageBodyMap.put("mcc", mcc);
        messageBodyMap.put("mnc", mnc);

        super.setMessageBody(messageBodyMap);
        super.setResultClass(NXToyGetPolicyListResult.class);
    }
}
