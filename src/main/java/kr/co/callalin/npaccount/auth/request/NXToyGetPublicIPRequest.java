/*
 * Builds a body-less POST to /sdk/ip.nx that asks for the public IP and maps the reply to
 * NXToyGetPublicIPResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import kr.co.callalin.npaccount.auth.result.NXToyGetPublicIPResult;

public class NXToyGetPublicIPRequest extends NXToyBoltRequest {
    public NXToyGetPublicIPRequest() {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/ip.nx");
        encryptType = NXToyCryptoType.COMMON;
        // The request side uses COMMON crypto, but the response is read without decryption, as in
        // NXToyEnterToyRequest.
        decryptType = NXToyCryptoType.NONE;
        super.setRequestHeader();

        super.setResultClass(NXToyGetPublicIPResult.class);
    }
}
