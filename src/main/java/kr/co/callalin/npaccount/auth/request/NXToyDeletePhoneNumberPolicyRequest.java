/*
 * Builds a POST request to the deletePhoneNumberPolicy endpoint for one phone number. It is
 * NPSN-encrypted both ways, and the reply is parsed as NXToyPhoneNumberPolicyResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXToyPhoneNumberPolicyResult;

public class NXToyDeletePhoneNumberPolicyRequest extends NXToyBoltRequest{

	public NXToyDeletePhoneNumberPolicyRequest(String phoneNumber) {
		super();
		super.setMethod(NXToyRequestMethod.POST);
		super.addPathToHttpURL("/sdk/deletePhoneNumberPolicy.nx");
		encryptType = NXToyCryptoType.NPSN;
		decryptType = NXToyCryptoType.NPSN;
		super.setRequestHeader();
		
		HashMap<String, Object> messageBody = new HashMap<String, Object>();
		// The number is sent as given under the key phoneNumber, with no formatting or validation
		// here.
		messageBody.put("phoneNumber", phoneNumber);
		super.setMessageBody(messageBody);
		super.setResultClass(NXToyPhoneNumberPolicyResult.class);
	}

}
