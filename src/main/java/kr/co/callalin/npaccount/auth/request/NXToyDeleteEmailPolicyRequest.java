/*
 * Builds a POST request to the deleteEmailPolicy endpoint for one email address. It is
 * NPSN-encrypted both ways, and the reply is parsed as NXToyEmailPolicyResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXToyEmailPolicyResult;

public class NXToyDeleteEmailPolicyRequest extends NXToyBoltRequest{

	public NXToyDeleteEmailPolicyRequest(String email) {
		super();
		super.setMethod(NXToyRequestMethod.POST);
		super.addPathToHttpURL("/sdk/deleteEmailPolicy.nx");
		encryptType = NXToyCryptoType.NPSN;
		decryptType = NXToyCryptoType.NPSN;
		super.setRequestHeader();
		
		HashMap<String, Object> messageBody = new HashMap<String, Object>();
		// The address is the only body field and is not validated or normalized here.
		messageBody.put("email", email);
		super.setMessageBody(messageBody);
		super.setResultClass(NXToyEmailPolicyResult.class);
	}

}
