/*
 * Builds a POST request to the promotion endpoint that sends a placement id and expects an
 * NXToyPromotionResult. It uses the COMMON crypto type both for encrypting the request and for
 * decrypting the reply.
 */
package kr.co.callalin.npaccount.promotion.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;
import java.util.Map;

import kr.co.callalin.npaccount.promotion.result.NXToyPromotionResult;

public class NXToyGetPromotionRequest extends NXToyBoltRequest{

    public NXToyGetPromotionRequest(String _placementId) {
        super();

        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/getPromotion.nx");
        super.encryptType = NXToyCryptoType.COMMON;
        super.decryptType = NXToyCryptoType.COMMON;

        super.setRequestHeader();

        Map<String, Object> message = new HashMap<String, Object>();
        // A null placement id still becomes an entry in the body, because HashMap accepts null
        // values.
        message.put("placementId", _placementId);
        super.setMessageBody(message);
        super.setResultClass(NXToyPromotionResult.class);
    }
}
