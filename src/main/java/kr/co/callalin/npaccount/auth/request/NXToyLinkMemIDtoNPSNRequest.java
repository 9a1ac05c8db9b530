/*
 * Builds a POST request to /sdk/linkMemIDtoNPSN.nx that sends a member ID and member type under
 * NPSN crypto. The reply is mapped to NXToyLinkMemIDtoNPSNResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXToyLinkMemIDtoNPSNResult;

public class NXToyLinkMemIDtoNPSNRequest extends NXToyBoltRequest {

    public NXToyLinkMemIDtoNPSNRequest(String memId, int memType)
    {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/linkMemIDtoNPSN.nx");
        encryptType = NXToyCryptoType.NPSN;

        decryptType = NXToyCryptoType.NPSN;
        super.setRequestHeader();

        HashMap<String, Object> body = new HashMap<String, Object>();

        // The body keys are memID and memType. memType is boxed to an Integer, so it is sent as a
        // number rather than a string.
        body.put("memID", memId);
        body.put("memType", memType);

        super.setMessageBody(body);

        super.setResultClass(NXToyLinkMemIDtoNPSNResult.class);
    }
}
