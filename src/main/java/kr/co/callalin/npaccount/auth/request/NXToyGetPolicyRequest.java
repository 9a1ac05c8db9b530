/*
 * Builds a POST to /sdk/getPolicy.nx that fetches one policy of a given type for a country and
 * network code pair. It uses NPSN crypto both ways and expects an NXToyPolicyResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXToyPolicyResult;

public class NXToyGetPolicyRequest extends NXToyBoltRequest {
    /**
     * Values meant for the type argument of the constructor. They are the only type strings this
     * class names.
     */
    public static final String TYPE_POLICY_SIGNIN = "signin";
    public static final String TYPE_POLICY_SIGNUP = "signup";
    public static final String TYPE_POLICY_PURCHASE = "purchase";
    public static final String TYPE_POLICY_TERMS = "terms";

    public NXToyGetPolicyRequest(int mcc, int mnc, String type) {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/getPolicy.nx");
        encryptType = NXToyCryptoType.NPSN;
        decryptType = NXToyCryptoType.NPSN;
        super.setRequestHeader();

        HashMap<String, Object> messageBodyMap = new HashMap<>();
        messageBodyMap.put("mcc", mcc);
        messageBodyMap.put("mnc", mnc);
        // type is put into the body without being checked against the constants above.
        messageBodyMap.put("type", type);
        super.setMessageBody(messageBodyMap);
        super.setResultClass(NXToyPolicyResult.class);
    }
}
