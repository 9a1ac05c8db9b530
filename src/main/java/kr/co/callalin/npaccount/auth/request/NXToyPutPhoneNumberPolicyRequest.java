/*
 * Builds a POST request to /sdk/putPhoneNumberPolicy.nx that sends one phone number under NPSN
 * crypto and maps the reply to NXToyPhoneNumberPolicyResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXToyPhoneNumberPolicyResult;

public class NXToyPutPhoneNumberPolicyRequest extends NXToyBoltRequest {

	public NXToyPutPhoneNumberPolicyRequest(String phoneNumber)
	{
		super.setMethod(NXToyRequestMethod.POST);
		super.addPathToHttpURL("/sdk/putPhoneNumberPolicy.nx");
		encryptType = NXToyCryptoType.NPSN;
		
		decryptType = NXToyCryptoType.NPSN;
		super.setRequestHeader();
		
		HashMap<String, Object> body = new HashMap<String, Object>();
		// The phone number is sent as the caller formatted it; nothing here normalises or checks
		// it.
		body.put("phoneNumber", phoneNumber);
		
		super.setMessageBody(body);
		super.setResultClass(NXToyPhoneNumberPolicyResult.class);
	}
}
