/*
 * Builds a POST request to /sdk/requestResetPasswordNPAA.nx that sends a user ID under COMMON
 * crypto and maps the reply to NXToyEnterResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXToyEnterResult;

public class NXToyRequestResetPasswordNPAARequest extends NXToyBoltRequest {

	public NXToyRequestResetPasswordNPAARequest(String userId)
	{
		super.setMethod(NXToyRequestMethod.POST);
		super.addPathToHttpURL("/sdk/requestResetPasswordNPAA.nx");
		encryptType = NXToyCryptoType.COMMON;

		decryptType = NXToyCryptoType.COMMON;
		super.setRequestHeader();

		HashMap<String, Object> body = new HashMap<String, Object>();
		
		// The key is userID, with a capital D, matching NXToyIsRegisteredNPAARequest. The value is
		// sent unchecked.
		body.put("userID", userId);

		super.setMessageBody(body);

		super.setResultClass(NXToyEnterResult.class);
	}
}
