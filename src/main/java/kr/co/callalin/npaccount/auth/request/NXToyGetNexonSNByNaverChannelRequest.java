/*
 * Builds a POST to /sdk/getNexonSNByNaverCh.nx that exchanges a Naver channel bridge token for a
 * Nexon SN. It is COMMON-encrypted both ways and expects an NXToyGetNexonSNByNaverChannelResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;
import java.util.Map;

import kr.co.callalin.npaccount.auth.result.NXToyGetNexonSNByNaverChannelResult;

public class NXToyGetNexonSNByNaverChannelRequest extends NXToyBoltRequest {
    public NXToyGetNexonSNByNaverChannelRequest(String naverBridgeToken) {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/getNexonSNByNaverCh.nx");
        encryptType = NXToyCryptoType.COMMON;
        decryptType = NXToyCryptoType.COMMON;

        super.setRequestHeader();
        Map<String, Object> messageBodyMap = new HashMap<>();
        // Reuses the login fields: userID carries the fixed marker NAVER_CHANNEL_LOGIN and passwd
        // carries the bridge token.
        messageBodyMap.put("userID", "NAVER_CHANNEL_LOGIN");
        messageBodyMap.put("passwd", naverBridgeToken);
        super.setMessageBody(messageBodyMap);
        super.setResultClass(NXToyGetNexonSNByNaverChannelResult.class);
    }
}
