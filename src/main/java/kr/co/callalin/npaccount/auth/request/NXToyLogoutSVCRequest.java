/*
 * Builds a body-less POST request to /sdk/logoutSVC.nx that uses NPSN crypto in both directions
 * and maps the reply to NXToyLogoutSVCResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import kr.co.callalin.npaccount.auth.result.NXToyLogoutSVCResult;

public class NXToyLogoutSVCRequest extends NXToyBoltRequest {

    public NXToyLogoutSVCRequest()
    {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/logoutSVC.nx");
        encryptType = NXToyCryptoType.NPSN;

        decryptType = NXToyCryptoType.NPSN;
        super.setRequestHeader();
        // No message body is ever set, so the request carries only the path, the headers and the
        // crypto settings.
        super.setResultClass(NXToyLogoutSVCResult.class);
    }
}
