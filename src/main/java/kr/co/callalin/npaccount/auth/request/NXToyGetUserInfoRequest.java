/*
 * Builds a POST request to /sdk/getUserInfo.nx with NPSN crypto in both directions, and maps the
 * reply to NXToyUserInfoResult. The body holds the member token when one is given, plus the
 * advertising ID from the shared preference controller.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXToyUserInfoResult;

public class NXToyGetUserInfoRequest extends NXToyBoltRequest {

    public NXToyGetUserInfoRequest(String memToken)
    {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/getUserInfo.nx");
        encryptType = NXToyCryptoType.NPSN;

        decryptType = NXToyCryptoType.NPSN;
        super.setRequestHeader();

        HashMap<String, Object> body = new HashMap<>();

        NXToyCommonPreferenceController pref = NXToyCommonPreferenceController.getInstance();

        String adID = pref.getAdvertisingId();

        // A null or empty advertising ID becomes "", so the adid key is sent with a string value
        // even when none is stored.
        if(adID == null || adID.length() == 0)
            adID = "";

        // A null memToken leaves the key out instead of sending a null value. For example, new
        // NXToyGetUserInfoRequest(null) sends a body holding only adid.
        if(memToken != null) {
            body.put("memToken", memToken);
        }
        body.put("adid", adID);

        super.setMessageBody(body);

        super.setResultClass(NXToyUserInfoResult.class);
    }
}
