/*
 * Builds a POST request to /sdk/onPush.nx whose body carries one pushKey field. It uses NPSN
 * crypto in both directions and registers NXToyOnPushResult as its result class.
 */
package kr.co.callalin.npaccount.push.request.v1;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.push.result.v1.NXToyOnPushResult;

public class NXToyOnPushRequest extends NXToyBoltRequest {
    public NXToyOnPushRequest(String pushKey) {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/onPush.nx");
        super.encryptType = NXToyCryptoType.NPSN;
        super.decryptType = NXToyCryptoType.NPSN;
        super.setRequestHeader();

        // The body holds only pushKey; a null pushKey is still stored, since HashMap accepts null
        // values.
        HashMap<String, Object> body = new HashMap<>();
        body.put("pushKey", pushKey);

        super.setMessageBody(body);
        super.setResultClass(NXToyOnPushResult.class);
    }
}
