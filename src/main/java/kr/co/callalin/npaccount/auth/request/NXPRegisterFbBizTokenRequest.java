/*
 * Builds a POST request that sends a Facebook id together with a business token to the
 * registerFbBizToken endpoint. It is NPSN-encrypted both ways, and the reply is parsed as
 * NXPRegisterFbBizTokenResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXPRegisterFbBizTokenResult;

public class NXPRegisterFbBizTokenRequest extends NXToyBoltRequest{

	public NXPRegisterFbBizTokenRequest(String facebookId, String fbBizToken) {
		super();
		super.setMethod(NXToyRequestMethod.POST);
		super.addPathToHttpURL("/sdk/registerFbBizToken.nx");
		encryptType = NXToyCryptoType.NPSN;
		decryptType = NXToyCryptoType.NPSN;
		super.setRequestHeader();
		
		HashMap<String, Object> messageBody = new HashMap<String, Object>();
		// Both values go into the body exactly as given; null values are not rejected here.
		messageBody.put("facebookId", facebookId);
		messageBody.put("fbBizToken", fbBizToken);
		super.setMessageBody(messageBody);
		super.setResultClass(NXPRegisterFbBizTokenResult.class);
	}

}
