/*
 * Builds a POST request to /sdk/isNewGCID.nx that sends one GCID under COMMON crypto and maps the
 * reply to NXToyIsNewGCIDResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXToyIsNewGCIDResult;

public class NXToyIsNewGCIDRequest extends NXToyBoltRequest {

    public NXToyIsNewGCIDRequest(String gcid)
    {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/isNewGCID.nx");
        encryptType = NXToyCryptoType.COMMON;

        decryptType = NXToyCryptoType.COMMON;
        super.setRequestHeader();

        HashMap<String, Object> body = new HashMap<String, Object>();

        // The key is spelled gcId. The argument is not checked, so a null gcid is stored in the
        // map as a null value.
        body.put("gcId", gcid);

        super.setMessageBody(body);

        super.setResultClass(NXToyIsNewGCIDResult.class);
    }
}
