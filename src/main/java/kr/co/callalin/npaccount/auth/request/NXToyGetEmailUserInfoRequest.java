/*
 * Builds a POST to /auth/me.nx that identifies the user with a bearer token in the Authorization
 * header instead of an encrypted body, and maps the reply to NXToyEmailUserInfoResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;
import java.util.Map;

import kr.co.callalin.npaccount.auth.result.NXToyEmailUserInfoResult;

public class NXToyGetEmailUserInfoRequest extends NXToyBoltRequest {
    public NXToyGetEmailUserInfoRequest(String accessToken) {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/auth/me.nx");
        encryptType = NXToyCryptoType.NONE;
        decryptType = NXToyCryptoType.NONE;
        super.setRequestHeader();

        Map<String, String> headers = new HashMap<>();
        // The token is appended verbatim after "Bearer ". A null token becomes the text "Bearer
        // null".
        headers.put("Authorization", "Bearer " + accessToken);

        // The Authorization entry is added after setRequestHeader has set the standard headers.
        super.putMessageHeader(headers);
        super.setResultClass(NXToyEmailUserInfoResult.class);
    }
}
