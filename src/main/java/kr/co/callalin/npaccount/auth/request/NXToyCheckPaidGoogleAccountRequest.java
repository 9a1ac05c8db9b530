/*
 * Builds a POST request to the checkPaidGoogleAccount endpoint for one Google account id. It is
 * NPSN-encrypted both ways, and the reply is parsed as NXToyCheckPaidGoogleAccountResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXToyCheckPaidGoogleAccountResult;

public class NXToyCheckPaidGoogleAccountRequest extends NXToyBoltRequest{

	public NXToyCheckPaidGoogleAccountRequest(String googleId) {
		super();
		super.setMethod(NXToyRequestMethod.POST);
		super.addPathToHttpURL("/sdk/checkPaidGoogleAccount.nx");
		encryptType = NXToyCryptoType.NPSN;
		decryptType = NXToyCryptoType.NPSN;
		super.setRequestHeader();
		
		HashMap<String, Object> messageBody = new HashMap<String, Object>();
		// The body key is spelled googleID, unlike the parameter name; the value is sent
		// unchanged.
		messageBody.put("googleID", googleId);
		super.setMessageBody(messageBody);
		super.setResultClass(NXToyCheckPaidGoogleAccountResult.class);
	}

}
