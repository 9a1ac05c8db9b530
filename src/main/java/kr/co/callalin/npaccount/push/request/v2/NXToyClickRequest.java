/*
 * Builds a POST to /sdk/push/click for one push message, sending pushId and messageId with the
 * current session's service id and the UUID2 value from the common preferences. The response is
 * registered as a plain NXToyResult.
 */
package kr.co.callalin.npaccount.push.request.v2;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyPushRequest;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;

import java.util.HashMap;
import java.util.Map;

public class NXToyClickRequest extends NXToyPushRequest {
    public NXToyClickRequest(final String pushId, final String messageId) {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/push/click");

        Map<String, Object> body = new HashMap<>();
        // Keys here are spelled svcID and pushID, while the ack body uses svcId and pushId; each
        // body keeps its own spelling.
        body.put("svcID", NXToySessionManager.getInstance().getSession().getServiceId());
        body.put("pushID", pushId);
        body.put("udid", NXToyCommonPreferenceController.getInstance().getUUID2());
        body.put("messageId", messageId);

        super.setMessageBody(body);
        super.setResultClass(NXToyResult.class);
    }
}
