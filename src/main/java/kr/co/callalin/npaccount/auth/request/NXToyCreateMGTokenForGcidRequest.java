/*
 * Builds a POST request with no body for the createMGTokenForGcid endpoint. It is NPSN-encrypted
 * both ways, and the reply is parsed as NXToyCreateMGTokenForGcidResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import kr.co.callalin.npaccount.auth.result.NXToyCreateMGTokenForGcidResult;

public class NXToyCreateMGTokenForGcidRequest extends NXToyBoltRequest{

	public NXToyCreateMGTokenForGcidRequest() {
		super();
		super.setMethod(NXToyRequestMethod.POST);
		super.addPathToHttpURL("/sdk/createMGTokenForGcid.nx");
		encryptType = NXToyCryptoType.NPSN;
		decryptType = NXToyCryptoType.NPSN;
		super.setRequestHeader();
		// The result class is set last, after the headers are set.
		super.setResultClass(NXToyCreateMGTokenForGcidResult.class);
	}

}
