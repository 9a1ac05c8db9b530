/*
 * Builds a POST request to getID.nx with no body, using the COMMON crypto type in both directions.
 * The reply is read into NXToyClientIDResult.
 */
package kr.co.callalin.npaccount.auth.request.deprecated;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import kr.co.callalin.npaccount.auth.result.NXToyClientIDResult;

/**
 * ClientID Request
 */
public class NXToyGetIDRequest extends NXToyBoltRequest {
    public NXToyGetIDRequest() {
        super();

        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/getID.nx");

        this.encryptType = NXToyCryptoType.COMMON;
        this.decryptType = NXToyCryptoType.COMMON;

        // No message body is set, so the request carries only its path, crypto types and headers.
        setRequestHeader();

        setResultClass(NXToyClientIDResult.class);
    }
}
