/*
 * Builds a POST request to /sdk/getTerms.nx that asks for a single term and maps the reply to
 * NXToyTermResult. A message body is set only when a positive term ID is given.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXToyTermResult;

public class NXToyGetTermsRequest extends NXToyBoltRequest {

    public NXToyGetTermsRequest(int termID)
    {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/getTerms.nx");


        // A termID of zero or below skips setMessageBody entirely, so the request carries no body
        // rather than an empty map. For example, 0 or -1 sends only the path and headers.
        if(termID > 0)
        {
            HashMap<String, Object> body = new HashMap<String, Object>();
            body.put("termID", termID);
            super.setMessageBody(body);
        }

        encryptType = NXToyCryptoType.COMMON;
        // The outgoing side uses COMMON while the reply is read with the NONE type, unlike the
        // other requests here.
        decryptType = NXToyCryptoType.NONE;
        super.setRequestHeader();

        super.setResultClass(NXToyTermResult.class);
    }
}
