/*
 * Builds a POST to /sdk/push/ack for one push message, identified by pushId and messageId. The
 * body also carries the service id from the current session and the UUID2 value from the common
 * preferences. The response is registered as a plain NXToyResult.
 */
package kr.co.callalin.npaccount.push.request.v2;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyPushRequest;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;

import java.util.HashMap;
import java.util.Map;

public class NXToyAckRequest extends NXToyPushRequest {
    public NXToyAckRequest(final String pushId, final String messageId) {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/push/ack");

        Map<String, Object> body = new HashMap<>();
        // The session is read while the constructor runs, so the service id is fixed when the
        // object is built and later session changes do not reach this body.
        body.put("svcId", NXToySessionManager.getInstance().getSession().getServiceId());
        body.put("pushId", pushId);
        body.put("messageId", messageId);
        body.put("udid", NXToyCommonPreferenceController.getInstance().getUUID2());

        super.setMessageBody(body);
        super.setResultClass(NXToyResult.class);
    }
}
