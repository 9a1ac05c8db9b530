/*
 * Builds a POST request to /sdk/linkPaidGoogleAccount.nx that sends a Google account ID under NPSN
 * crypto in both directions. The reply is mapped to NXToyLinkPaidGoogleAccountResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXToyLinkPaidGoogleAccountResult;

/**
 * Google계정을 Nexon 계정에 연동시킨다.
 *
 */
public class NXToyLinkPaidGoogleAccountRequest extends NXToyBoltRequest {

	public NXToyLinkPaidGoogleAccountRequest(String googleId)	
	{
		super.setMethod(NXToyRequestMethod.POST);
		super.addPathToHttpURL("/sdk/linkPaidGoogleAccount.nx");

		encryptType = NXToyCryptoType.NPSN;
		decryptType = NXToyCryptoType.NPSN;
		super.setRequestHeader();
		
		HashMap<String, Object> body = new HashMap<String, Object>();
		// The body key is googleID, with a capital D, even though the parameter is named googleId.
		// The value is not checked.
		body.put("googleID", googleId);
		super.setMessageBody(body);
		
		super.setResultClass(NXToyLinkPaidGoogleAccountResult.class);
	}
}
