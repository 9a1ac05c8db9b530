/*
 * Builds the POST to /sdk/getNPSN.nx that logs in with an ID, a password and a member type and
 * expects an NXToyNpsnResult. The body also carries both device UUIDs from the shared preferences.
 * COMMON crypto is used both ways.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.util.NXCrypto.NXCrypto;
import com.callalin.core.util.NXStringUtil;

import java.util.HashMap;
import java.util.Map;

import kr.co.callalin.npaccount.auth.result.NXToyNpsnResult;

public class NXToyGetNPSNRequest extends NXToyBoltRequest {
    public NXToyGetNPSNRequest(String userId, String password, int memberType) {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/getNPSN.nx");
        encryptType = NXToyCryptoType.COMMON;
        decryptType = NXToyCryptoType.COMMON;
        super.setRequestHeader();
        Map<String, Object> messageBodyMap = new HashMap<>();
        messageBodyMap.put("userID", userId);
        // Only NXCom logins whose ID is a valid email send an HMAC-SHA256 hex string computed from
        // the password and the fixed string "NexonUser". Any other member type, or an NXCom ID
        // that is not an email, sends the password as given.
        if (memberType == NXToyLoginType.LoginTypeNXCom.getValue() && NXStringUtil.isValidEmail(userId)) {
            try {
                password = NXCrypto.encodeHmacSha256ToHexString("NexonUser", password);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        messageBodyMap.put("passwd", password);
        messageBodyMap.put("memType", memberType);
        NXToyCommonPreferenceController pref = NXToyCommonPreferenceController.getInstance();
        messageBodyMap.put("uuid", pref.getUUID());
        messageBodyMap.put("uuid2", pref.getUUID2());
        super.setMessageBody(messageBodyMap);
        super.setResultClass(NXToyNpsnResult.class);
    }
}
