/*
 * Builds a POST request with no message body for the getEncryptTokenByNexonSN endpoint. It is
 * NPSN-encrypted both ways, and the reply is parsed as NXPGetEncryptTokenByNexonSNResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import kr.co.callalin.npaccount.auth.result.NXPGetEncryptTokenByNexonSNResult;

public class NXPGetEncryptTokenByNexonSNRequest extends NXToyBoltRequest{

	public NXPGetEncryptTokenByNexonSNRequest() {
		super();
		super.setMethod(NXToyRequestMethod.POST);
		super.addPathToHttpURL("/sdk/getEncryptTokenByNexonSN.nx");
		// Both crypto types are assigned before setRequestHeader is called.
		encryptType = NXToyCryptoType.NPSN;
		decryptType = NXToyCryptoType.NPSN;
		super.setRequestHeader();
		super.setResultClass(NXPGetEncryptTokenByNexonSNResult.class);
	}

}
