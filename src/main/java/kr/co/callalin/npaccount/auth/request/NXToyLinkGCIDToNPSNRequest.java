/*
 * Builds a POST request to /sdk/linkGCID2NPSN.nx that sends one GCID and maps the reply to
 * NXToyLinkGCIDToNPSNResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXToyLinkGCIDToNPSNResult;

public class NXToyLinkGCIDToNPSNRequest extends NXToyBoltRequest {

    public NXToyLinkGCIDToNPSNRequest(String gcId)
    {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/linkGCID2NPSN.nx");
        // This request uses the NPSN crypto type in both directions, while the GCID lookup in
        // NXToyIsNewGCIDRequest uses COMMON for the same gcId key.
        encryptType = NXToyCryptoType.NPSN;

        decryptType = NXToyCryptoType.NPSN;
        super.setRequestHeader();

        HashMap<String, Object> body = new HashMap<String, Object>();

        body.put("gcId", gcId);

        super.setMessageBody(body);

        super.setResultClass(NXToyLinkGCIDToNPSNResult.class);
    }
}
