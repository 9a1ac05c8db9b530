/*
 * Builds a POST to /sdk/push/token that sends the caller's pushToken, country and loc. These go
 * together with the session's service id and npToken, two device ids and the app id from the
 * common preferences, and the platform constant "1". The response is registered as a plain
 * NXToyResult.
 */
package kr.co.callalin.npaccount.push.request.v2;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyPushRequest;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.session.model.NXToySession;

import java.util.HashMap;
import java.util.Map;

public class NXToyTokenRequest extends NXToyPushRequest {
    public NXToyTokenRequest(final String pushToken, final String country, final String loc) {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/push/token");

        final NXToySession session = NXToySessionManager.getInstance().getSession();
        // The session and the preference controller are each fetched once, and both are reused for
        // every field below.
        final NXToyCommonPreferenceController preference = NXToyCommonPreferenceController.getInstance();

        Map<String, Object> body = new HashMap<>();
        body.put("svcID", session.getServiceId());
        body.put("npToken", session.getNptoken());
        // ldid takes getUUID while udid takes getUUID2; the other v2 requests that send udid also
        // use getUUID2.
        body.put("ldid", preference.getUUID());
        body.put("udid", preference.getUUID2());
        body.put("pushToken", pushToken);
        body.put("country", country);
        body.put("loc", loc);
        body.put("platform", "1");
        body.put("appId", preference.getAppId());

        super.setMessageBody(body);
        super.setResultClass(NXToyResult.class);

    }
}
