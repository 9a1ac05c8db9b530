/*
 * Builds a body-less POST for the funds-settlement policy, with NPSN crypto on both the request
 * and the response, and maps the reply to NXToyFundsSettlementPolicyResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import kr.co.callalin.npaccount.auth.result.NXToyFundsSettlementPolicyResult;

public class NXToyGetFundsSettlementPolicyRequest extends NXToyBoltRequest {
    public NXToyGetFundsSettlementPolicyRequest() {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/getFudnsSettlementPolicy.nx");
        encryptType = NXToyCryptoType.NPSN;
        decryptType = NXToyCryptoType.NPSN;
        // setCryptoKey is not called here, unlike the requests built from a session.
        super.setRequestHeader();

        super.setResultClass(NXToyFundsSettlementPolicyResult.class);
    }
}
