/*
 * Builds a POST request for the getJoinServiceListByNpsn endpoint, NPSN-encrypted both ways, whose
 * reply is parsed as NXPGetJoinServiceListByNpsnResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;
import java.util.Map;

import kr.co.callalin.npaccount.auth.result.NXPGetJoinServiceListByNpsnResult;

public class NXPGetJoinServiceListByNpsnRequest extends NXToyBoltRequest{

	public NXPGetJoinServiceListByNpsnRequest(int memType) {
		super();
		super.setMethod(NXToyRequestMethod.POST);
		super.addPathToHttpURL("/sdk/getJoinServiceListByNpsn.nx");
		encryptType = NXToyCryptoType.NPSN;
		decryptType = NXToyCryptoType.NPSN;
		super.setRequestHeader();
		
		Map<String, Object> messageBody = new HashMap<String, Object>();
		// The only body field is the caller's memType, sent unchanged; its value is not checked
		// here.
		messageBody.put("memType", memType);
		super.setMessageBody(messageBody);
		super.setResultClass(NXPGetJoinServiceListByNpsnResult.class);
	}

}
