/*
 * Builds the POST request to /sdk/send2ndPasswordRegisteredEmail.nx with NPSN crypto both ways and
 * NXToySendSecondPasswordRegisteredEmailResult as its result class.
 */
package kr.co.callalin.npaccount.secondpassword.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.secondpassword.result.NXToySendSecondPasswordRegisteredEmailResult;

public class NXToySend2ndPasswordRegisteredEmailRequest extends NXToyBoltRequest {
    public NXToySend2ndPasswordRegisteredEmailRequest() {
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/send2ndPasswordRegisteredEmail.nx");
        this.encryptType = NXToyCryptoType.NPSN;
        this.decryptType = NXToyCryptoType.NPSN;
        setRequestHeader();
        // No caller data is taken; an empty map is set as the body, the same pattern the reset and
        // unregister requests follow.
        HashMap<String, Object> paramList = new HashMap<>();
        setMessageBody(paramList);
        setResultClass(NXToySendSecondPasswordRegisteredEmailResult.class);
    }
}
