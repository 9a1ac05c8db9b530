/*
 * Builds a POST request to getMigrationInfo.nx with a three-field body, using the COMMON crypto
 * type both ways. The reply is parsed into NXToyMigrationInfoResult.
 */
package kr.co.callalin.npaccount.auth.request.deprecated;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXToyMigrationInfoResult;

/**
 * Migration Info Request
 */
public class NXToyGetMigrationInfoRequest extends NXToyBoltRequest {
    public NXToyGetMigrationInfoRequest(long current, String email, String paymentGateway) {
        super();

        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/getMigrationInfo.nx");

        this.encryptType = NXToyCryptoType.COMMON;
        this.decryptType = NXToyCryptoType.COMMON;

        setRequestHeader();

        // Parameters are renamed on the wire: current keeps its name and is boxed from long into
        // the map, email is sent as stored, and paymentGateway as storedType.
        HashMap<String, Object> body = new HashMap<>();
        body.put("current", current);
        body.put("stored", email);
        body.put("storedType", paymentGateway);
        setMessageBody(body);

        setResultClass(NXToyMigrationInfoResult.class);
    }
}
