/*
 * Builds a POST request to /sdk/putFundsSettlementPolicy.nx that sends mcc, mnc and a birth value
 * under NPSN crypto. The reply is mapped to NXToyFundsSettlementPolicyResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXToyFundsSettlementPolicyResult;

public class NXToyPutFundsSettlementPolicyRequest extends NXToyBoltRequest {

	public NXToyPutFundsSettlementPolicyRequest(int mcc, int mnc, String birth)
	{
		super.setMethod(NXToyRequestMethod.POST);
		super.addPathToHttpURL("/sdk/putFundsSettlementPolicy.nx");
		encryptType = NXToyCryptoType.NPSN;
		
		decryptType = NXToyCryptoType.NPSN;
		super.setRequestHeader();
		
		HashMap<String, Object> body = new HashMap<String, Object>();

		// mcc and mnc are boxed integers, so any leading zeros are lost, while birth is sent as a
		// string in whatever format the caller supplies.
		body.put("mcc", mcc);
		body.put("mnc", mnc);
		body.put("birth", birth);
		
		super.setMessageBody(body);
		
		super		.setResultClass(NXToyFundsSettlementPolicyResult.class);
	}
}
