/*
 * Builds a POST request with no body for the createMGToken endpoint. It is NPSN-encrypted both
 * ways, and the reply is parsed as NXToyCreateMGTokenResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import kr.co.callalin.npaccount.auth.result.NXToyCreateMGTokenResult;

public class NXToyCreateMGTokenRequest extends NXToyBoltRequest{

	public NXToyCreateMGTokenRequest() {
		super();
		super.setMethod(NXToyRequestMethod.POST);
		super.addPathToHttpURL("/sdk/createMGToken.nx");
		encryptType = NXToyCryptoType.NPSN;
		decryptType = NXToyCryptoType.NPSN;
		super.setRequestHeader();
		super.setResultClass(NXToyCreateMGTokenResult.class);
	}

}
