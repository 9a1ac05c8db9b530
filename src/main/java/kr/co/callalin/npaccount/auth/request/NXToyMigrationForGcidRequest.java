/*
 * Builds a POST request to /sdk/migrationForGcid.nx that sends a migration token together with a
 * GCID under COMMON crypto. The reply is mapped to NXToyMigrationForGcidResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXToyMigrationForGcidResult;

public class NXToyMigrationForGcidRequest extends NXToyBoltRequest {

	public NXToyMigrationForGcidRequest(String mgToken, String gcid)
	{
		super.setMethod(NXToyRequestMethod.POST);
		super.addPathToHttpURL("/sdk/migrationForGcid.nx");
		encryptType = NXToyCryptoType.COMMON;

		decryptType = NXToyCryptoType.COMMON;
		super.setRequestHeader();
		
		HashMap<String, Object> body = new HashMap<String, Object>();
		
		// Both values go in unchecked under the keys mgToken and gcId, the same keys the migration
		// and GCID requests use.
		body.put("mgToken", mgToken);
		body.put("gcId", gcid);

		super.setMessageBody(body);

		super.setResultClass(NXToyMigrationForGcidResult.class);
	}
}
