/*
 * Builds a POST to /sdk/getNexonSNByMembershipId.nx that resolves a Nexon SN from a membership
 * login, COMMON-encrypted both ways, and expects an NXToyGetNexonSNByMembershipIdResult. memType
 * is sent every time; the other three values are optional.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.util.NXStringUtil;

import java.util.HashMap;
import java.util.Map;

import kr.co.callalin.npaccount.auth.result.NXToyGetNexonSNByMembershipIdResult;

public class NXToyGetNexonSNByMembershipIdRequest extends NXToyBoltRequest {
    public NXToyGetNexonSNByMembershipIdRequest(int memberType, String memId, String bizToken, String accessToken){
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/getNexonSNByMembershipId.nx");
        encryptType = NXToyCryptoType.COMMON;
        decryptType = NXToyCryptoType.COMMON;

        super.setRequestHeader();
        Map<String, Object> messageBodyMap = new HashMap<>();
        messageBodyMap.put("memType", memberType);
        // Each of memID, bizToken and accessToken is added only when NXStringUtil.isNotNull
        // accepts it, so a rejected value is left out instead of being sent empty. For example,
        // memType 1 with only an accessToken yields a body holding just memType and accessToken.
        if (NXStringUtil.isNotNull(memId)){
            messageBodyMap.put("memID", memId);
        }
        if (NXStringUtil.isNotNull(bizToken)){
            messageBodyMap.put("bizToken", bizToken);
        }
        if (NXStringUtil.isNotNull(accessToken)){
            messageBodyMap.put("accessToken", accessToken);
        }
        super.setMessageBody(messageBodyMap);
        super.setResultClass(NXToyGetNexonSNByMembershipIdResult.class);
    }
}
