/*
 * Builds a POST request to /sdk/isRegisteredNPAA.nx that sends a user ID under COMMON crypto. The
 * reply is mapped to NXToyCheckEmailAccountRegisteredResult, a class whose name differs from the
 * endpoint's.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXToyCheckEmailAccountRegisteredResult;

public class NXToyIsRegisteredNPAARequest extends NXToyBoltRequest {

    public NXToyIsRegisteredNPAARequest(String userID)
    {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/isRegisteredNPAA.nx");
        encryptType = NXToyCryptoType.COMMON;

        decryptType = NXToyCryptoType.COMMON;
        super.setRequestHeader();


        HashMap<String, Object> body = new HashMap<String, Object>();

        // The userID goes in as given, with no format or null check; any such check has to happen
        // before construction.
        body.put("userID", userID);

        super.setMessageBody(body);

        super.setResultClass(NXToyCheckEmailAccountRegisteredResult.class);
    }
}
