/*
 * Builds a POST request to /sdk/putEmailPolicy.nx that sends one email address under NPSN crypto
 * and maps the reply to NXToyEmailPolicyResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXToyEmailPolicyResult;

public class NXToyPutEmailPolicyRequest extends NXToyBoltRequest {

	public NXToyPutEmailPolicyRequest(String email)
	{
		super.setMethod(NXToyRequestMethod.POST);
		super.addPathToHttpURL("/sdk/putEmailPolicy.nx");
		encryptType = NXToyCryptoType.NPSN;
		
		decryptType = NXToyCryptoType.NPSN;
		super.setRequestHeader();
		
		HashMap<String, Object> body = new HashMap<String, Object>();
		// The address is put as given. No email validation happens here, unlike the isValidEmail
		// check in NXToyRecoverUserRequest.
		body.put("email", email);
		
		super.setMessageBody(body);
		super		.setResultClass(NXToyEmailPolicyResult.class);
	}
}
