/*
 * Builds the POST request that sets a second password, sending the single password argument to
 * /sdk/set2ndPassword.nx with NPSN crypto both ways and NXToySetSecondPasswordResult as result
 * class.
 */
package kr.co.callalin.npaccount.secondpassword.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.secondpassword.result.NXToySetSecondPasswordResult;

public class NXToySet2ndPasswordRequest extends NXToyBoltRequest {
    public NXToySet2ndPasswordRequest(String password) {
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/set2ndPassword.nx");
        this.encryptType = NXToyCryptoType.NPSN;
        this.decryptType = NXToyCryptoType.NPSN;
        setRequestHeader();
        // The body has one key, password; unlike the register request, no email is sent.
        HashMap<String, Object> paramList = new HashMap<>();
        paramList.put("password", password);
        setMessageBody(paramList);
        setResultClass(NXToySetSecondPasswordResult.class);

    }
}
