/*
 * Builds a POST request to /sdk/getTermsList.nx with the COMMON crypto type on both the request
 * and the reply, and maps the reply to NXToyTermsListResult. The body pairs the caller's method
 * string with the terms API version read from the shared preference controller. The constructor
 * does all of the setup.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXToyTermsListResult;

public class NXToyGetTermsListRequest extends NXToyBoltRequest {

    /**
     * These are the values callers can pass as the constructor's method argument. The constructor
     * never checks the argument, so any string, null included, goes into the body unchanged.
     */
    public static final String	METHOD_APP = "app";
    public static final String METHOD_BASEPLATE = "baseplate";

    public NXToyGetTermsListRequest(String method)
    {
        NXToyCommonPreferenceController pref = NXToyCommonPreferenceController.getInstance();

        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/getTermsList.nx");
        encryptType = NXToyCryptoType.COMMON;

        decryptType = NXToyCryptoType.COMMON;
        super.setRequestHeader();
        HashMap<String, Object> body = new HashMap<String, Object>();
        body.put("method", method);
        // The version comes from the preference singleton each time a request is built, so a
        // version stored later is picked up by the next request.
        body.put("termsApiVer", pref.getTermsApiVer());
        super.setMessageBody(body);

        super.setResultClass(NXToyTermsListResult.class);
    }
}
