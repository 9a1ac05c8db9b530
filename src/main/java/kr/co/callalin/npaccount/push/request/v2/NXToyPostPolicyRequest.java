/*
 * Builds a POST to /sdk/push/policy that sends the session's service id and npToken, the UUID2
 * value and a platform constant. The caller's push and kind maps are attached only when given. The
 * response is registered as a plain NXToyResult.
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

public class NXToyPostPolicyRequest extends NXToyPushRequest {
    public NXToyPostPolicyRequest(final Map pushMap, final Map kindMap) {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/push/policy");

        Map<String, Object> body = new HashMap<>();

        final NXToySession session = NXToySessionManager.getInstance().getSession();
        body.put("svcID", session.getServiceId());
        body.put("npToken", session.getNptoken());
        body.put("udid", NXToyCommonPreferenceController.getInstance().getUUID2());
        // platform is sent as the string "1", the same constant the token request sends.
        body.put("platform", "1");

        // push and kind are added only for non-null maps; for example, passing (pushMap, null)
        // sends svcID, npToken, udid, platform and push, with no kind key.
        if(pushMap != null)
            body.put("push", pushMap);

        if(kindMap != null)
            body.put("kind", kindMap);

        super.setMessageBody(body);
        super.setResultClass(NXToyResult.class);
    }
}
