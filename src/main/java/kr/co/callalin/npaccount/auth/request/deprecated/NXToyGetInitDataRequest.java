/*
 * Builds a POST request to getInitData.nx with no body and reads the reply into NXToyEnterResult.
 */
package kr.co.callalin.npaccount.auth.request.deprecated;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import kr.co.callalin.npaccount.auth.result.NXToyEnterResult;

/**
 * InitData Request (Enter)
 */
public class NXToyGetInitDataRequest extends NXToyBoltRequest {
    public NXToyGetInitDataRequest() {
        super();

        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/getInitData.nx");

        // The request uses COMMON but the decrypt type is NONE. This is the only shown request
        // whose two crypto types differ.
        this.encryptType = NXToyCryptoType.COMMON;
        this.decryptType = NXToyCryptoType.NONE;

        setRequestHeader();

        setResultClass(NXToyEnterResult.class);
    }
}
