package com.callalin.platform.store.internal;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.store.billing.Constants;

import java.util.UUID;

import kr.co.callalin.utility.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class Utility {

    public static boolean isNullOrEmpty(String s) {
        return NXStringUtil.isNullOrEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return NXStringUtil.isNotEmpty(s);
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    public static String base64EncodeStr(String s) {
        return StringUtil.stringToBase64String(s);
    }

    public static String base64DecodeStr(String s) {
        return NXStringUtil.base64DecodeStr(s);
    }

    /**
     * @return the JSON object of the string, or null if it is not JSON
     */
    public static JSONObject toJSONObject(String s) {
        try {
            return new JSONObject(s);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Network and parse errors of the toy request layer become the store's own codes;
     * every other code (the stamp server's) passes through unchanged.
     */
    public static int wrappingToyErrorToStoreErrorCode(int toyErrorCode) {
        if (toyErrorCode == NXToyErrorCode.INVALID_NETWORK.getCode()
                || toyErrorCode == NXToyErrorCode.NETWORK_CANCELED.getCode()
                || toyErrorCode == NXToyErrorCode.NETWORK_TIMEOUT.getCode()
                || toyErrorCode == NXToyErrorCode.NETWORK_UNAVAILABLE.getCode()
                || toyErrorCode == NXToyErrorCode.NETWORK_CONNECTION_LOST.getCode()) {
            return Constants.ErrorCode.NetworkError.getValue();
        }

        if (toyErrorCode == NXToyErrorCode.PARSE_ERR1.getCode()
                || toyErrorCode == NXToyErrorCode.PARSE_ERR2.getCode()
                || toyErrorCode == NXToyErrorCode.PARSE_ERR3.getCode()
                || toyErrorCode == NXToyErrorCode.PARSE_ERR4.getCode()
                || toyErrorCode == NXToyErrorCode.PARSE_ERR5.getCode()) {
            return Constants.ErrorCode.InternalParseError.getValue();
        }

        return toyErrorCode;
    }
}
