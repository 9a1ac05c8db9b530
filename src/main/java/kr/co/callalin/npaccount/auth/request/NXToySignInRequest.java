/*
 * Builds the encrypted POST to /sdk/signIn.nx and chooses how the password travels based on member
 * type. The private constructor fills the header and body fields that every case shares. The
 * public constructor then adds the password and sets the body. Non-NXCom types send the password
 * as plain text in the map, and NXCom emails send an HMAC-SHA256 hex string of it. Other NXCom IDs
 * put a placeholder in the map, and the setMessageBody override swaps it for the raw password
 * bytes after JSON serialization and before encryption.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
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

import kr.co.callalin.npaccount.auth.request.model.NXToySignInRequestOptionalBody;
import kr.co.callalin.npaccount.auth.result.NXToyLoginResult;

public class NXToySignInRequest extends NXToyBoltRequest {

    private static final String PASSWD_BODY_ARGS_FIELD_NAME = "passwd";
    /**
     * Placeholder written into the map; setMessageBody searches the serialized JSON bytes for this
     * exact text to find where the password bytes go.
     */
    private static final String DEFAULT_PASSWD_BODY_ARGS_VALUE = "PASSWORD";
    private static final String NXCOM_CRYPTO_KEY = "NXCOM_CRYPTO_KEY_PLACEHOLDER";

    private HashMap<String, Object> bodyArguments = new HashMap<>();
    /**
     * Escaped password bytes, assigned only in the NXCom non-email branch; in the other branches
     * it stays null.
     */
    private byte[] passwd;

    /**
     * Sets everything except the password and never sets the message body, so the public
     * constructor, the only caller, must finish the body.
     */
    private NXToySignInRequest(String npsn, String memId, String uuid, String uuid2, int memType, NXToySignInRequestOptionalBody nxToySignInRequestOptionalBody) {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/signIn.nx");
        this.encryptType = NXToyCryptoType.COMMON;
        this.decryptType = NXToyCryptoType.COMMON;
        super.setRequestHeader();

        HashMap<String, String> messageHeader = new HashMap<>();
        messageHeader.put("npsn", npsn);
        super.putMessageHeader(messageHeader);

        // Guest sign-ins send no userID key at all, not an empty one.
        if (memType != NXToyLoginType.LoginTypeGuest.getValue()) {
            bodyArguments.put("userID", memId);
        }
        NXToyCommonPreferenceController commonPreferenceController = NXToyCommonPreferenceController.getInstance();
        bodyArguments.put("uuid", uuid);
        bodyArguments.put("uuid2", uuid2);
        bodyArguments.put("memType", memType);
        bodyArguments.put("termsApiVer", commonPreferenceController.getTermsApiVer());

        HashMap<String, String> optionalSet = new HashMap<>();

        optionalSet.put("device", nxToySignInRequestOptionalBody.getDeviceModelName());
        optionalSet.put("name", nxToySignInRequestOptionalBody.getDeviceName());
        optionalSet.put("email", nxToySignInRequestOptionalBody.getEmailId());
        optionalSet.put("fbBizToken",nxToySignInRequestOptionalBody.getFbBizToken());
        optionalSet.put("carrierName",nxToySignInRequestOptionalBody.getCarrierName());
        bodyArguments.put("optional", optionalSet);
        setResultClass(NXToyLoginResult.class);
    }

    public NXToySignInRequest(String npsn, String memId, char[] passwd, String uuid, String uuid2, int memType, NXToySignInRequestOptionalBody optionalBody) {
        this(npsn, memId, uuid, uuid2, memType, optionalBody);

        // A null password is treated as an empty one, so the branches below never see null.
        if (passwd == null) {
            passwd = new char[0];
        }

        if (memType != NXToyLoginType.LoginTypeNXCom.getValue()) {
            bodyArguments.put(PASSWD_BODY_ARGS_FIELD_NAME, new String(passwd));
            // The super call bypasses this class's setMessageBody override, so the map is sent
            // without any placeholder swap.
            super.setMessageBody(bodyArguments);
        } else if (NXStringUtil.isValidEmail(memId)) {
            try {
                // The password is sent as an HMAC-SHA256 hex digest keyed with NXCOM_CRYPTO_KEY,
                // not as the raw text.
                String encryptedPasswd = NXCrypto.encodeHmacSha256ToHexString(NXCOM_CRYPTO_KEY, NXByteUtil.charArrayToBytes(Arrays.copyOf(passwd, passwd.length)));
                bodyArguments.put(PASSWD_BODY_ARGS_FIELD_NAME, encryptedPasswd);
            } catch (Exception e) {
                // If hashing throws, the passwd key is simply absent, and the body is still set
                // below without it.
                ToyLog.e("encodeHmacSha256ToHexString failed :" + e);
            }
            super.setMessageBody(bodyArguments);
        } else {
            // Escaped before conversion, because these bytes are spliced into the JSON text after
            // serialization and so bypass the serializer's own escaping.
            this.passwd = NXByteUtil.charArrayToBytes(NXCharUtil.escape(passwd));
            bodyArguments.put(PASSWD_BODY_ARGS_FIELD_NAME, DEFAULT_PASSWD_BODY_ARGS_VALUE);
            // This unqualified call reaches the override below, unlike the super calls in the
            // other branches.
            setMessageBody(bodyArguments);
        }
    }

    @Override
    protected void setMessageBody(Map<String, Object> messageArguments) {
        // A cryptoKey below 1 falls back to the session's npsn; for example, cryptoKey 0 with npsn
        // 42 encrypts with key 42.
        long cryptKey = this.cryptoKey < 1 ? NXToySessionManager.getInstance().getSession().getNpsn() : this.cryptoKey;
        byte[] passwdPlaceHolder = DEFAULT_PASSWD_BODY_ARGS_VALUE.getBytes();

        // The raw password bytes replace the placeholder only after JSON serialization; buffers are wiped afterwards.
        byte[] messageJson = NXJsonUtil.toJsonString(messageArguments).getBytes();
        // For the password "ab", the bytes "passwd":"PASSWORD" in the JSON become "passwd":"ab".
        byte[] replacedMessageJson = NXByteUtil.replace(messageJson, passwdPlaceHolder, this.passwd);
        NXCrypto nxCrypto = new NXCrypto();
        byte[] cryptMessage = nxCrypto.encrypt(replacedMessageJson, this.encryptType, cryptKey);

        // The plaintext buffers are zeroed once cryptMessage holds the encrypted copy, so only the
        // ciphertext is passed on.
        Arrays.fill(passwdPlaceHolder, (byte) 0);
        Arrays.fill(messageJson, (byte) 0);
        Arrays.fill(replacedMessageJson, (byte) 0);

        super.setMessageBody(cryptMessage);
    }
}
