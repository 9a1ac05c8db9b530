/*
 * Builds the POST to /sdk/unregisterPush.nx, whose body holds only the given pushKey. The request
 * is encrypted with COMMON, but the reply uses crypto type NONE, unlike the other requests here,
 * and is parsed as NXToyUnregisterPushResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXToyUnregisterPushResult;

public class NXToyUnregisterPushRequest extends NXToyBoltRequest {
    public NXToyUnregisterPushRequest(String pushKey) {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/unregisterPush.nx");
        this.encryptType = NXToyCryptoType.COMMON;
        this.decryptType = NXToyCryptoType.NONE;
        super.setRequestHeader();

        HashMap<String, Object> bodyArguments = new HashMap<>();
        // A null pushKey is placed in the map unchanged.
        bodyArguments.put("pushKey", pushKey);

        setMessageBody(bodyArguments);
        setResultClass(NXToyUnregisterPushResult.class);
    }
}
