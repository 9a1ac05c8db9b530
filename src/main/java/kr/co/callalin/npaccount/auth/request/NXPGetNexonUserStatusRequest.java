/*
 * Builds a POST request for the getNexonUserStatus endpoint, NPSN-encrypted both ways, whose reply
 * is parsed as NXPGetNexonUserStatusResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXPGetNexonUserStatusResult;

public class NXPGetNexonUserStatusRequest extends NXToyBoltRequest{

	public NXPGetNexonUserStatusRequest(int memType) {
		super();
		super.setMethod(NXToyRequestMethod.POST);
		super.addPathToHttpURL("/sdk/getNexonUserStatus.nx");
		encryptType = NXToyCryptoType.NPSN;
		decryptType = NXToyCryptoType.NPSN;
		super.setRequestHeader();
		
		HashMap<String, Object> messageBody = new HashMap<String, Object>();
		// memType is the only body field and is passed through as given, with no range check.
		messageBody.put("memType", memType);
		super.setMessageBody(messageBody);
		super.setResultClass(NXPGetNexonUserStatusResult.class);
	}

}
