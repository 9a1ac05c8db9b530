/*
 * Builds a POST request to /sdk/migration.nx that sends only a migration token under COMMON
 * crypto. The reply is mapped to NXToyMigrationResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXToyMigrationResult;

public class NXToyMigrationRequest extends NXToyBoltRequest {
	
	public NXToyMigrationRequest(String mgToken)
	{
		super.setMethod(NXToyRequestMethod.POST);
		super.addPathToHttpURL("/sdk/migration.nx");
		encryptType = NXToyCryptoType.COMMON;
		
		decryptType = NXToyCryptoType.COMMON;
		super.setRequestHeader();
		
		HashMap<String, Object> body = new HashMap<String, Object>();
		
		// mgToken is the body's only key. NXToyMigrationForGcidRequest sends the same key together
		// with a gcId.
		body.put("mgToken", mgToken);
		super.setMessageBody(body);

		super.setResultClass(NXToyMigrationResult.class);
	}
}
