/*
 * Builds the POST to /sdk/validatePolicy.nx, which sends a policy number and a caller-built data
 * map under NPSN crypto both ways. The public constants give callers the key and value strings for
 * that map: a "method" entry of get, put or delete, plus isTermsAgree and phone. The constructor
 * itself never reads them. The reply is parsed as NXToyValidatePolicyResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;
import java.util.Map;

import kr.co.callalin.npaccount.auth.result.NXToyValidatePolicyResult;

public class NXToyValidatePolicyRequest extends NXToyBoltRequest {
    /**
     * Key and value strings for the data map; the constructor does not check which of them, if
     * any, the caller used.
     */
    public static final String CODE_VALIDATE_POLICY_DATA_METHOD = "method";
    public static final String CODE_VALIDATE_POLICY_DATA_METHOD_GET = "get";
    public static final String CODE_VALIDATE_POLICY_DATA_METHOD_PUT = "put";
    public static final String CODE_VALIDATE_POLICY_DATA_METHOD_DELETE = "delete";

    public static final String CODE_VALIDATE_POLICY_DATA_IS_TERMS_AGREE = "isTermsAgree";
    public static final String CODE_VALIDATE_POLICY_DATA_PHONE = "phone";

    public NXToyValidatePolicyRequest(int policy, Map<String, Object> data) {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/validatePolicy.nx");
        this.encryptType = NXToyCryptoType.NPSN;
        this.decryptType = NXToyCryptoType.NPSN;
        super.setRequestHeader();

        HashMap<String, Object> bodyArguments = new HashMap<>();
        bodyArguments.put("policy", policy);
        // The map is nested unchanged under "data", so its keys are serialized inside that object,
        // not at the top level.
        bodyArguments.put("data", data);

        setMessageBody(bodyArguments);
        super.setResultClass(NXToyValidatePolicyResult.class);
    }
}
