/*
 * Builds a body-less POST to /sdk/getSvcInfo.nx with COMMON crypto both ways and maps the reply to
 * NXToyServiceInfoResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import kr.co.callalin.npaccount.auth.result.NXToyServiceInfoResult;

public class NXToyGetSvcInfoRequest extends NXToyBoltRequest {
    public NXToyGetSvcInfoRequest() {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/getSvcInfo.nx");
        encryptType = NXToyCryptoType.COMMON;
        decryptType = NXToyCryptoType.COMMON;
        // Takes no arguments and reads no session or preference values.
        super.setRequestHeader();

        super.setResultClass(NXToyServiceInfoResult.class);
    }
}
