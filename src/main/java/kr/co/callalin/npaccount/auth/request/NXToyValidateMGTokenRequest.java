/*
 * Builds the POST to /sdk/validateMGToken.nx, whose body holds only the given mgToken. Both
 * directions use COMMON crypto, and the reply is parsed as NXToyValidateMGTokenResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXToyValidateMGTokenResult;

public class NXToyValidateMGTokenRequest extends NXToyBoltRequest {
    public NXToyValidateMGTokenRequest(String mgToken) {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/validateMGToken.nx");
        this.encryptType = NXToyCryptoType.COMMON;
        this.decryptType = NXToyCryptoType.COMMON;
        super.setRequestHeader();

        HashMap<String, Object> bodyArguments = new HashMap<>();
        // The token is sent exactly as passed, including null or empty.
        bodyArguments.put("mgToken", mgToken);

        setMessageBody(bodyArguments);
        super.setResultClass(NXToyValidateMGTokenResult.class);
    }
}
