/*
 * A Bolt request that posts to /sdk/createNPToken.nx with NPSN crypto in both directions and
 * expects an NXToyCreateTokenResult.
 */
package com.callalin.core.requestpostman.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.result.NXToyCreateTokenResult;

/**
 * NXToy Server에 NPToken을 만들도록 요청할 때 사용하는 Request 클래스
 *
 */
public class NXToyCreateNPTokenRequest extends NXToyBoltRequest {

    public NXToyCreateNPTokenRequest() {
        super();

        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/createNPToken.nx");
        // Crypto types are set before setRequestHeader because that call encrypts npparams with
        // encryptType.
        encryptType = NXToyCryptoType.NPSN;
        decryptType = NXToyCryptoType.NPSN;

        super.setRequestHeader();
        super.setResultClass(NXToyCreateTokenResult.class);
    }

}
