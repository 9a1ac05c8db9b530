/*
 * Builds a POST request to /sdk/registerPush.nx whose body carries one pushKey field, and
 * registers NXToyRegisterPushResult as its result class.
 */
package kr.co.callalin.npaccount.push.request.v1;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.push.result.v1.NXToyRegisterPushResult;

public class NXToyRegisterPushRequest extends NXToyBoltRequest {
    public NXToyRegisterPushRequest(String pushKey) {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/registerPush.nx");
        // Uses COMMON crypto in both directions, unlike the on and off push requests, which use
        // NPSN.
        super.encryptType = NXToyCryptoType.COMMON;
        super.decryptType = NXToyCryptoType.COMMON;
        super.setRequestHeader();

        // As in the other v1 requests, pushKey is the only body field, and a null key is still put
        // into the map.
        HashMap<String, Object> body = new HashMap<>();
        body.put("pushKey", pushKey);

        super.setMessageBody(body);
        super.setResultClass(NXToyRegisterPushResult.class);
    }
}
