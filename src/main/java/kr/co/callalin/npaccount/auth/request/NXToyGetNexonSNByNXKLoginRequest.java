/*
 * Builds the POST to /sdk/getNexonSNByNXKLogin.nx from a user ID and a char-array password and
 * expects an NXToyNexonSNResult. Email IDs send an HMAC-SHA256 hex of the password through the
 * base setMessageBody. Any other ID puts a placeholder in the JSON instead. The overridden
 * setMessageBody then swaps the escaped password bytes in and encrypts the result itself, so the
 * raw password is never built into a String.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXByteUtil;
import com.callalin.core.util.NXCharUtil;
import com.callalin.core.util.NXCrypto.NXCrypto;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kr.co.callalin.npaccount.auth.result.NXToyNexonSNResult;

public class NXToyGetNexonSNByNXKLoginRequest extends NXToyBoltRequest {
    /**
     * Escaped password bytes, assigned only on the non-email path. setMessageBody reads them when
     * it substitutes the placeholder.
     */
    private byte[] tempPassword;

    private static final String KEY_ID = "userID";
    private static final String KEY_PASSWORD = "passwd";
    private static final String KEY_UUID = "uuid";
    /**
     * Placeholder written as the passwd value. setMessageBody finds its bytes in the serialized
     * JSON and replaces them with tempPassword.
     */
    private static final String DEFAULT_PASSWD_BODY_ARGS_VALUE = "PASSWORD";

    public NXToyGetNexonSNByNXKLoginRequest(String userId, char[] password) {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/getNexonSNByNXKLogin.nx");
        encryptType = NXToyCryptoType.COMMON;
        decryptType = NXToyCryptoType.COMMON;

        super.setRequestHeader();

        super.setResultClass(NXToyNexonSNResult.class);

        HashMap<String, Object> messageBodyMap = new HashMap<>();
        messageBodyMap.put(KEY_ID, userId);
        messageBodyMap.put(KEY_UUID, NXToyCommonPreferenceController.getInstance().getUUID());

        if (NXStringUtil.isValidEmail(userId)) {
            try {
                // Converts a copy of the caller's array, then sends the HMAC-SHA256 hex computed
                // with the fixed string "NexonUser".
                messageBodyMap.put(KEY_PASSWORD, NXCrypto.encodeHmacSha256ToHexString("NexonUser", NXByteUtil.charArrayToBytes(Arrays.copyOf(password, password.length))));
            } catch (Exception e) {
                // On failure, only a log line is written and the body goes out with no passwd
                // entry.
                ToyLog.e("encodeHmacSha256ToHexString failed :" + e);
            }
            // Calls the base implementation directly, so email IDs skip the placeholder
            // substitution and local encryption done in the override.
            super.setMessageBody(messageBodyMap);
        } else {
            tempPassword = NXByteUtil.charArrayToBytes(NXCharUtil.escape(password));
            messageBodyMap.put(KEY_PASSWORD, DEFAULT_PASSWD_BODY_ARGS_VALUE);
            // This unqualified call dispatches to the override below, which needs tempPassword to
            // be set already.
            setMessageBody(messageBodyMap);
        }
    }

    @Override
    protected void setMessageBody(Map<String, Object> messageBodyMap) {
        long npsn = 0;
        // The key is cryptoKey when it is at least 1. Otherwise (for example 0) the NPSN of the
        // current session is used.
        if(cryptoKey < 1){
            npsn = NXToySessionManager.getInstance().getSession().getNpsn();
        }
        else{
            npsn = cryptoKey;
        }
        // getBytes with no argument uses the platform default charset for both the placeholder and
        // the JSON, so the two byte forms match.
        byte[] DEFAULT_PASSWD_BODY_ARGS_VALUE_BYTE = DEFAULT_PASSWD_BODY_ARGS_VALUE.getBytes();
        byte[] message = NXJsonUtil.toJsonString(messageBodyMap).getBytes();
        // Swaps the placeholder bytes for the escaped password. For example, "passwd":"PASSWORD"
        // in the JSON becomes "passwd":"<password bytes>" without the password ever passing
        // through a String.
        byte[] replacedMessage = NXByteUtil.replace(message, DEFAULT_PASSWD_BODY_ARGS_VALUE_BYTE, tempPassword);
        // Encrypted here with encryptType and the chosen key. The ciphertext then goes to the
        // byte[] overload of the base setMessageBody.
        byte[] encryptedMessageBytes = new NXCrypto().encrypt(replacedMessage, encryptType, npsn);

        // Zeroes the three plaintext buffers once the ciphertext exists, so only the encrypted
        // array stays filled.
        Arrays.fill(DEFAULT_PASSWD_BODY_ARGS_VALUE_BYTE, (byte) 0);
        Arrays.fill(message, (byte) 0);
        Arrays.fill(replacedMessage, (byte) 0);

        super.setMessageBody(encryptedMessageBytes);
    }
}
