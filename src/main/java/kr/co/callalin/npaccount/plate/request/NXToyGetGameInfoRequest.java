/*
 * Builds a POST request for game information. It uses COMMON crypto in both directions and decodes
 * the response into NXToyGameInfoResult.
 */
package kr.co.callalin.npaccount.plate.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import kr.co.callalin.npaccount.plate.result.NXToyGameInfoResult;

/**
 * This class contains a request to get the game information.
 *
 * *Request* : POST https://[npaAddress]/sdk/getGameInfo.nx
 */
public class NXToyGetGameInfoRequest extends NXToyBoltRequest {
    public NXToyGetGameInfoRequest() {
        super();

        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/getGameInfo.nx");

        // Both directions use COMMON, so the request body and the response share one crypto type,
        // set before the header is built.
        encryptType = NXToyCryptoType.COMMON;
        decryptType = NXToyCryptoType.COMMON;

        super.setRequestHeader();
        super.setResultClass(NXToyGameInfoResult.class);
    }
}
