/*
 * Builds a GET to /sdk/push/policy with the current session's service id and npToken in the query
 * string and no body, and registers NXToyGetPolicyResult as its result class.
 */
package kr.co.callalin.npaccount.push.request.v2;

import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyPushRequest;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.session.model.NXToySession;

import kr.co.callalin.npaccount.push.result.v2.NXToyGetPolicyResult;

public class NXToyGetPolicyRequest extends NXToyPushRequest {
    public NXToyGetPolicyRequest() {
        super.setMethod(NXToyRequestMethod.GET);

        final NXToySession session = NXToySessionManager.getInstance().getSession();
        // The query is joined by plain string concatenation, so a null service id or token appears
        // as the literal text null in the URL.
        super.addPathToHttpURL("/sdk/push/policy?svcID=" + session.getServiceId() + "&npToken=" + session.getNptoken());

        super.setResultClass(NXToyGetPolicyResult.class);
    }
}
