/*
 * Builds the POST to /sdk/signUpNPAA.nx, which registers a user ID and password with COMMON crypto
 * for both directions. Unlike the sign-in requests, it sends no npsn message header. The uuid,
 * uuid2 and termsApiVer come from NXToyCommonPreferenceController rather than from the caller. The
 * reply is parsed as the same NXToyLoginResult that sign-in uses.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.request.model.NXToySignInRequestOptionalBody;
import kr.co.callalin.npaccount.auth.result.NXToyLoginResult;

public class NXToySignUpNPAARequest extends NXToyBoltRequest {

    public NXToySignUpNPAARequest(String memId, String passwd, NXToySignInRequestOptionalBody nxToySignInRequestOptionalBody) {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/signUpNPAA.nx");
        this.encryptType = NXToyCryptoType.COMMON;
        this.decryptType = NXToyCryptoType.COMMON;
        super.setRequestHeader();

        NXToyCommonPreferenceController commonPreferenceController = NXToyCommonPreferenceController.getInstance();
        HashMap<String, Object> bodyArguments = new HashMap<>();

        bodyArguments.put("userID", memId);
        // The password is a String placed directly in the map, with no placeholder swap or hashing
        // as in NXToySignInRequest.
        bodyArguments.put("passwd", passwd);
        bodyArguments.put("uuid", commonPreferenceController.getUUID());
        bodyArguments.put("uuid2", commonPreferenceController.getUUID2());
        bodyArguments.put("termsApiVer", commonPreferenceController.getTermsApiVer());

        HashMap<String, String> optionalSet = new HashMap<>();
        optionalSet.put("device", nxToySignInRequestOptionalBody.getDeviceModelName());
        optionalSet.put("name", nxToySignInRequestOptionalBody.getDeviceName());
        // This optional map has no fbBizToken or carrierName entries, unlike the one in
        // NXToySignInRequest.
        optionalSet.put("email", nxToySignInRequestOptionalBody.getEmailId());

        bodyArguments.put("optional", optionalSet);

        setMessageBody(bodyArguments);
        setResultClass(NXToyLoginResult.class);
    }

}
