/*
 * Builds a body-less POST to /sdk/getEmailPolicy.nx with NPSN crypto both ways and maps the reply
 * to NXToyEmailPolicyResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import kr.co.callalin.npaccount.auth.result.NXToyEmailPolicyResult;

public class NXToyGetEmailPolicyRequest extends NXToyBoltRequest {
    public NXToyGetEmailPolicyRequest() {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/getEmailPolicy.nx");
        encryptType = NXToyCryptoType.NPSN;
        decryptType = NXToyCryptoType.NPSN;
        // No session is passed in and setCryptoKey is not called here, unlike
        // NXToyEncryptForNXKRealNameAuthenticationRequest.
        super.setRequestHeader();

        super.setResultClass(NXToyEmailPolicyResult.class);
    }
}
