/*
 * Builds a POST to /sdk/getNexonSNByTPA.nx that trades a third-party access token and a state
 * value for a Nexon SN. It is COMMON-encrypted both ways and reuses NXToyNexonSNResult, the same
 * reply type as the NXK login request.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;
import java.util.Map;

import kr.co.callalin.npaccount.auth.result.NXToyNexonSNResult;

public class NXToyGetNexonSNByTPARequest extends NXToyBoltRequest {
    public NXToyGetNexonSNByTPARequest(String nexonAccessToken, String sig) {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/getNexonSNByTPA.nx");
        encryptType = NXToyCryptoType.COMMON;
        decryptType = NXToyCryptoType.COMMON;

        super.setRequestHeader();
        Map<String, Object> messageBodyMap = new HashMap<>();
        messageBodyMap.put("tpaToken", nexonAccessToken);
        // The sig argument is sent under the key tpaState, not under a signature key.
        messageBodyMap.put("tpaState", sig);

        super.setMessageBody(messageBodyMap);
        super.setResultClass(NXToyNexonSNResult.class);
    }
}
