/*
 * Builds the POST request to /sdk/reset2ndPassword.nx, using NPSN crypto both ways and binding the
 * reply to NXToyResetSecondPasswordResult.
 */
package kr.co.callalin.npaccount.secondpassword.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.secondpassword.result.NXToyResetSecondPasswordResult;

public class NXToyReset2ndPasswordRequest extends NXToyBoltRequest {
    public NXToyReset2ndPasswordRequest() {
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/reset2ndPassword.nx");
        this.encryptType = NXToyCryptoType.NPSN;
        this.decryptType = NXToyCryptoType.NPSN;
        setRequestHeader();
        // The request takes no arguments, yet an empty map is still passed to setMessageBody, as
        // in the send-email and unregister requests.
        HashMap<String, Object> paramList = new HashMap<>();
        setMessageBody(paramList);
        setResultClass(NXToyResetSecondPasswordResult.class);
    }
}
