/*
 * Builds the POST to /sdk/unregisterSVC.nx with NPSN crypto both ways and a reply parsed as
 * NXToyUnregisterSVCResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import kr.co.callalin.npaccount.auth.result.NXToyUnregisterSVCResult;

public class NXToyUnregisterSVCRequest extends NXToyBoltRequest {
    public NXToyUnregisterSVCRequest() {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/unregisterSVC.nx");
        this.encryptType = NXToyCryptoType.NPSN;
        this.decryptType = NXToyCryptoType.NPSN;
        // No setMessageBody call follows, so this request sends no body arguments.
        super.setRequestHeader();
        setResultClass(NXToyUnregisterSVCResult.class);
    }
}
