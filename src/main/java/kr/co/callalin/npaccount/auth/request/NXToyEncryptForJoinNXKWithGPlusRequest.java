/*
 * Builds a POST to /sdk/encryptForJoinNXKWithGPlus.nx that sends an email and a name and expects
 * an NXToyNXKEncryptResult. Both the request and the response use COMMON crypto. All setup happens
 * in the constructor, so the object needs no further calls before it is sent.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXToyNXKEncryptResult;

public class NXToyEncryptForJoinNXKWithGPlusRequest extends NXToyBoltRequest {
    public NXToyEncryptForJoinNXKWithGPlusRequest(String email, String nexonName) {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/encryptForJoinNXKWithGPlus.nx");
        encryptType = NXToyCryptoType.COMMON;
        decryptType = NXToyCryptoType.COMMON;

        super.setRequestHeader();
        HashMap<String, Object> messageBodyMap = new HashMap<>();

        messageBodyMap.put("email", email);
        messageBodyMap.put("nexonName", nexonName);

        super.setMessageBody(messageBodyMap);
        super.setResultClass(NXToyNXKEncryptResult.class);
    }
}
