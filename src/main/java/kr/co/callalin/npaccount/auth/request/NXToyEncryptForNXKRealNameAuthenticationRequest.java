/*
 * Builds a body-less POST to /sdk/encryptForNXKRealNameAuthentication.nx for a logged-in session
 * and expects an NXToyNXKEncryptResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.model.NXToySession;

import kr.co.callalin.npaccount.auth.result.NXToyNXKEncryptResult;

public class NXToyEncryptForNXKRealNameAuthenticationRequest extends NXToyBoltRequest {
    public NXToyEncryptForNXKRealNameAuthenticationRequest(NXToySession session) {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/encryptForNXKRealNameAuthentication.nx");
        encryptType = NXToyCryptoType.NPSN;
        decryptType = NXToyCryptoType.NPSN;
        // NPSN crypto in both directions is keyed by this session's NPSN. The same session object
        // also fills the headers below, so the key and the headers come from one login.
        super.setCryptoKey(session.getNpsn());

        super.setRequestHeader(session);
        super.setResultClass(NXToyNXKEncryptResult.class);
    }
}
