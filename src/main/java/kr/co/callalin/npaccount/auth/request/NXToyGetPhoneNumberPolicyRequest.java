/*
 * Builds a body-less POST to /sdk/getPhoneNumberPolicy.nx with NPSN crypto both ways and maps the
 * reply to NXToyPhoneNumberPolicyResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import kr.co.callalin.npaccount.auth.result.NXToyPhoneNumberPolicyResult;

public class NXToyGetPhoneNumberPolicyRequest extends NXToyBoltRequest {
    public NXToyGetPhoneNumberPolicyRequest() {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/getPhoneNumberPolicy.nx");
        encryptType = NXToyCryptoType.NPSN;
        decryptType = NXToyCryptoType.NPSN;
        // Only the standard headers are set; no session or crypto key is supplied here.
        super.setRequestHeader();

        super.setResultClass(NXToyPhoneNumberPolicyResult.class);
    }
}
