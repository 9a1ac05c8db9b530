/*
 * Builds the POST request to /sdk/unregister2ndPassword.nx, with NPSN crypto for request and
 * response and NXToyUnregisterSecondPasswordResult as its result class.
 */
package kr.co.callalin.npaccount.secondpassword.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.secondpassword.result.NXToyUnregisterSecondPasswordResult;

public class NXToyUnregister2ndPasswordRequest extends NXToyBoltRequest {
    public NXToyUnregister2ndPasswordRequest() {
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/unregister2ndPassword.nx");
        this.encryptType = NXToyCryptoType.NPSN;
        this.decryptType = NXToyCryptoType.NPSN;
        setRequestHeader();
        // No argument is taken, so the body is an empty map; it is still handed to setMessageBody
        // after setRequestHeader, in the same order as the other requests that set a body.
        HashMap<String, Object> paramList = new HashMap<>();
        setMessageBody(paramList);
        setResultClass(NXToyUnregisterSecondPasswordResult.class);
    }
}
