/*
 * Builds requests for the Bolt server. The constructor sets the Bolt base URL and leaves both
 * crypto types at NONE. Subclasses then add a path, choose crypto types and call setRequestHeader,
 * while setMessageBody turns a map into JSON and encrypts it. The header step puts npsn and plain
 * device fields directly into the header map. It packs the other client details into a hex string
 * in npparams, encrypted with the session npsn. Crypto types must be set before the header or body
 * is built, because both read encryptType at that point.
 */
package com.callalin.core.requestpostman.request;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.session.model.NXToySession;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXByteUtil;
import com.callalin.core.util.NXCrypto.NXCrypto;
import com.callalin.core.util.NXDateUtil;
import com.callalin.core.util.NXJsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Bolt 서버에 보내기 위한 Request 최상위 클래스
 * <p>
 * Bolt 서버에서 허용하는 형식에 맞게 Crypto, Header 설정.
 *
 *
 */
public class NXToyBoltRequest extends NXToyRequest {
    private static final String NPSN_HEADER_FIELD_NAME = "npsn";
    private static final String SDK_VERSION_HEADER_FIELD_NAME = "sdkVer";
    private static final String OS_TYPE_HEADER_FIELD_NAME = "os";
    private static final String SERVICE_ID_HEADER_FIELD_NAME = "svcID";
    private static final String NPTOKEN_HEADER_FIELD_NAME = "npToken";
    private static final String APP_VERSION_CODE_HEADER_FILED_NAME = "appVersionNumber";
    private static final String APP_ID_HEADER_FIELD_NAME = "appId";
    private static final String TIME_ZONE_UTC_HEADER_FIELD_NAME = "timeZone";
    private static final String ANDROID_ADVERTISING_ID_HEADER_FIELD_NAME = "adid";
    private static final String MNC_HEADER_FIELD_NAME = "mnc";
    private static final String MCC_HEADER_FIELD_NAME = "mcc";
    private static final String MODEL_HEADER_FIELD_NAME = "model";
    private static final String CARRIER_NAME_HEADER_FIELD_NAME = "carrierName";

    private static final String ACCEPT_LANGUAGE_HEADER_FIELD_NAME = "acceptLanguage";
    private static final String ACCEPT_COUNTRY_HEADER_FIELD_NAME = "acceptCountry";
    private static final String NPPARAMS_HEADER_FIELD_NAME = "npparams";
    private static final String UUID_HEADER_FIELD_NAME = "uuid";
    private static final String UUID2_HEADER_FIELD_NAME = "uuid2";
    private static final String CHARSET_HEADER_FIELD_NAME = "charset";
    private static final String CHARSET_HEADER_FIELD_VALUE = "utf-8";
    private static final String GAID_HEADER_FIELD_NAME = "gaid";
    private static final String GAID_ENCODING_KEY = "GAID_ENCODING_KEY_PLACEHOLDER";

    /**
     * Body encryption key. Any value below 1, including the default 0, makes setMessageBody use
     * the current session's npsn instead.
     */
    protected long cryptoKey;
    /**
     * Read when npparams and the body are encrypted, so it must be set before those calls.
     */
    protected NXToyCryptoType encryptType;
    protected NXToyCryptoType decryptType;

    public NXToyBoltRequest() {
        // The host string is copied into the URL at construction, so a later environment change
        // does not alter this request.
        super.setHttpURLWithoutPath(NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.Bolt).getUrl());
        encryptType = NXToyCryptoType.NONE;
        decryptType = NXToyCryptoType.NONE;
    }

    protected void setMessageBody(Map<String, Object> bodyArguments) {
        // Set cryptoKey.
        long cryptoKeyTemp;
        // Example: with cryptoKey 0 and a session npsn of 123, the body is encrypted with 123.
        // Calling setCryptoKey(55) beforehand would use 55 instead.
        if (this.cryptoKey < 1) {
            cryptoKeyTemp = NXToySessionManager.getInstance().getSession().getNpsn();
        } else {
            cryptoKeyTemp = this.cryptoKey;
        }

        // Encrypt and Set MessageBody.
        NXCrypto nxCrypto = new NXCrypto();
        // getBytes() without a charset uses the platform default, which is UTF-8 on Android.
        byte[] encryptedBody = nxCrypto.encrypt(NXJsonUtil.toJsonString(bodyArguments).getBytes(), encryptType, cryptoKeyTemp);

        super.setMessageBody(encryptedBody);
    }

    public NXToyCryptoType getDecryptType() {
        return decryptType;
    }

    public void setDecryptType(NXToyCryptoType decryptType) {
        this.decryptType = decryptType;
    }

    public void setEncryptType(NXToyCryptoType encryptType) {
        this.encryptType = encryptType;
    }

    // 본 Request에 사용할 Header 설정
    @SuppressWarnings("unchecked")
    public void setRequestHeader(NXToySession inputSession) {
        NXToySession session;

        // 외부에서 Session을 지정하면 지정된 Session으로,
        // Request에서 null session 을 주면 현재 session으로 세팅됨.
        if (inputSession == null) {
            session = NXToySessionManager.getInstance().getSession();
        } else {
            session = inputSession;
        }

        Map<String, String> headerMap = new HashMap<>();
        NXToyCommonPreferenceController prefController = NXToyCommonPreferenceController.getInstance();
        // npsn is sent in clear, and npparams below is encrypted with this same npsn value.
        headerMap.put(NPSN_HEADER_FIELD_NAME, Long.toString(session.getNpsn()));

        // set NPPARAMS value.
        HashMap<String, Object> npheaderMap = new HashMap<>();
        // The SDK version is a fixed literal, not read from config.
        npheaderMap.put(SDK_VERSION_HEADER_FIELD_NAME, "1.5.22");
        npheaderMap.put(OS_TYPE_HEADER_FIELD_NAME, prefController.getOs());
        // The service ID always comes from the current session, even when inputSession is a
        // different one. npsn and nptoken come from the chosen session.
        npheaderMap.put(SERVICE_ID_HEADER_FIELD_NAME, NXToySessionManager.getInstance().getSession().getServiceId());
        npheaderMap.put(NPTOKEN_HEADER_FIELD_NAME, session.getNptoken());

        npheaderMap.put(APP_VERSION_CODE_HEADER_FILED_NAME, prefController.getAppVersionCode());
        npheaderMap.put(APP_ID_HEADER_FIELD_NAME, prefController.getAppId());
        npheaderMap.put(TIME_ZONE_UTC_HEADER_FIELD_NAME, NXDateUtil.getCurrentTimeZoneOffset());
        // The raw advertising ID goes only inside the encrypted npparams; the clear gaid header
        // below carries its HMAC.
        npheaderMap.put(ANDROID_ADVERTISING_ID_HEADER_FIELD_NAME, prefController.getAdvertisingId());

        npheaderMap.put(MNC_HEADER_FIELD_NAME, prefController.getMNC());
        npheaderMap.put(MCC_HEADER_FIELD_NAME, prefController.getMCC());
        npheaderMap.put(MODEL_HEADER_FIELD_NAME, prefController.getDeviceModel());
        npheaderMap.put(CARRIER_NAME_HEADER_FIELD_NAME, prefController.getCarrierName());

        // NPPARAMS Encryption
        String headerArgumentsToString = NXJsonUtil.toJsonString(npheaderMap);
        // If encryption throws, the error is logged and npparams is left out, but the remaining
        // headers are still set.
        try {
            byte[] encryptedHeaderArguments = (new NXCrypto()).encrypt(headerArgumentsToString.getBytes(), encryptType, session.getNpsn());
            // The encrypted bytes are sent as hex so they fit in a text header value.
            headerMap.put(NPPARAMS_HEADER_FIELD_NAME, NXByteUtil.bytesToHexString(encryptedHeaderArguments));
        } catch (Exception e) {
            ToyLog.e("Catch exception. message is " + e.getMessage());
            e.printStackTrace();
        }

        headerMap.put(ACCEPT_LANGUAGE_HEADER_FIELD_NAME, prefController.getLocale());
        headerMap.put(ACCEPT_COUNTRY_HEADER_FIELD_NAME, prefController.getCountry());
        headerMap.put(UUID_HEADER_FIELD_NAME, prefController.getUUID());
        headerMap.put(UUID2_HEADER_FIELD_NAME, prefController.getUUID2());

        headerMap.put(CHARSET_HEADER_FIELD_NAME, CHARSET_HEADER_FIELD_VALUE);

        // EncodeHmacSHA256 the AdvertisingID.
        String AdvertisingID = prefController.getAdvertisingId();
        // isEmpty is called directly, so getAdvertisingId must not return null here. An empty ID
        // is sent as an empty gaid.
        if (!AdvertisingID.isEmpty()) {
            try {
                // If hashing throws, AdvertisingID keeps its raw value and gaid carries that
                // value.
                AdvertisingID = NXCrypto.encodeHmacSha256ToHexString(GAID_ENCODING_KEY, AdvertisingID);
            } catch (Exception e) {
                ToyLog.e("Catch exception. message is " + e.getMessage());
                e.printStackTrace();
            }
        }
        headerMap.put(GAID_HEADER_FIELD_NAME, AdvertisingID);

        // Merges into the existing header map: keys with the same names are overwritten and other
        // keys stay.
        super.putMessageHeader(headerMap);
    }

    // Session을 지정하지 않으면 null 으로 넘어가도록 하며,
    // 위의 함수가 Call됨.
    protected void setRequestHeader() {
        setRequestHeader(null);
    }

    public long getCryptoKey() {
        return cryptoKey;
    }

    /**
     * Affects only later setMessageBody calls. npparams always uses the session npsn, not this
     * key.
     */
    public void setCryptoKey(long key) {
        this.cryptoKey = key;
    }
}
