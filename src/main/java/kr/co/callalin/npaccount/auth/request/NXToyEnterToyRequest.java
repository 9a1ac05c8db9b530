/*
 * Builds the POST to /sdk/enterToy.nx and expects an NXToyEnterResult. The body carries the
 * carrier codes and the terms and policy API versions held in the shared preferences. The request
 * body is COMMON-encrypted, but the response is read without decryption.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXToyEnterResult;

public class NXToyEnterToyRequest extends NXToyBoltRequest {
    /**
     * Parameters come in the order (mnc, mcc), the reverse of the country and policy requests. The
     * body keys decide what the server sees, so swapped arguments send swapped values.
     */
    public NXToyEnterToyRequest(int mnc, int mcc) {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/enterToy.nx");
        encryptType = NXToyCryptoType.COMMON;
        decryptType = NXToyCryptoType.NONE;

        super.setRequestHeader();
        HashMap<String, Object> messageBodyMap = new HashMap<>();
        messageBodyMap.put("mnc", mnc);
        messageBodyMap.put("mcc", mcc);
        messageBodyMap.put("termsApiVer", NXToyCommonPreferenceController.getInstance().getTermsApiVer());
        messageBodyMap.put("policyApiVer", NXToyCommonPreferenceController.getInstance().getPolicyApiVer());

        super.setMessageBody(messageBodyMap);
        super.setResultClass(NXToyEnterResult.class);
    }
}
