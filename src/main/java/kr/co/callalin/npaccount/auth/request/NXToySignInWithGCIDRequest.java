/*
 * Builds the POST to /sdk/signInWithGCID.nx, which signs in with a gcId instead of a user ID and
 * password. The npsn goes in the message header, and the device details sit in a nested "optional"
 * map. Both directions use COMMON crypto, and the reply is read as NXToyLoginWithGCIDResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.request.model.NXToySignInRequestOptionalBody;
import kr.co.callalin.npaccount.auth.result.NXToyLoginWithGCIDResult;

public class NXToySignInWithGCIDRequest extends NXToyBoltRequest {
    public NXToySignInWithGCIDRequest(String npsn, String gcid, String uuid, String uuid2, int memType, NXToySignInRequestOptionalBody optionalBody) {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/signInWithGCID.nx");
        this.encryptType = NXToyCryptoType.COMMON;
        this.decryptType = NXToyCryptoType.COMMON;
        super.setRequestHeader();

        HashMap<String, String> messageHeader = new HashMap<>();
        messageHeader.put("npsn", npsn);
        super.putMessageHeader(messageHeader);

        HashMap<String, Object> bodyArguments = new HashMap<>();
        bodyArguments.put("gcId", gcid);
        bodyArguments.put("uuid", uuid);
        bodyArguments.put("uuid2", uuid2);
        bodyArguments.put("memType", memType);
        // termsApiVer comes from the shared preferences, not from the caller.
        bodyArguments.put("termsApiVer", NXToyCommonPreferenceController.getInstance().getTermsApiVer());

        HashMap<String, String> optionalSet = new HashMap<>();
        optionalSet.put("device", optionalBody.getDeviceModelName());
        optionalSet.put("name", optionalBody.getDeviceName());
        // The email is always sent as an empty string here, whatever optionalBody holds.
        optionalSet.put("email","");
        bodyArguments.put("optional", optionalSet);

        // This class has no override, so the inherited setMessageBody serializes the map as is.
        setMessageBody(bodyArguments);
        setResultClass(NXToyLoginWithGCIDResult.class);
    }
}
