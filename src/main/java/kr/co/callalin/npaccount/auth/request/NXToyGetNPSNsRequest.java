/*
 * Builds a POST to /sdk/getNPSNs.nx that looks up NPSNs for a list of member IDs of one member
 * type within the current service. It uses NPSN crypto both ways and expects an NXToyNPSNsResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.callalin.npaccount.auth.result.NXToyNPSNsResult;

public class NXToyGetNPSNsRequest extends NXToyBoltRequest {
    public NXToyGetNPSNsRequest(int memberType, List<String> ids) {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/getNPSNs.nx");
        encryptType = NXToyCryptoType.NPSN;
        decryptType = NXToyCryptoType.NPSN;
        super.setRequestHeader();
        Map<String, Object> messageBodyMap = new HashMap<>();
        // The service ID is read from the global session as a string and sent as an int. A
        // non-numeric ID makes parseInt throw NumberFormatException, so the constructor fails.
        messageBodyMap.put("svcID", Integer.parseInt(NXToySessionManager.getInstance().getSession().getServiceId()));
        messageBodyMap.put("memType", memberType);
        // The list object is put into the body as passed. An empty list is sent as an empty memIDs
        // entry.
        messageBodyMap.put("memIDs", ids);
        super.setMessageBody(messageBodyMap);
        super.setResultClass(NXToyNPSNsResult.class);
    }
}
