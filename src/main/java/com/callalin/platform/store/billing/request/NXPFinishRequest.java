/*
 * Builds a POST to /api/v1/finish that sends a stamp token with finish_type fixed to "normal". It
 * authenticates with the current ticket in the X-Toy-Ticket header and has the base request parse
 * the reply as NXPFinishResult.
 */
package com.callalin.platform.store.billing.request;

import android.support.v4.util.ArrayMap;

import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyStoreRequest;
import com.callalin.platform.store.NexonStore;
import com.callalin.platform.store.billing.result.NXPFinishResult;

import java.util.HashMap;
import java.util.Map;

public class NXPFinishRequest extends NXToyStoreRequest {

    public NXPFinishRequest(String stamp_token) {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/api/v1/finish");

        Map<String, Object> messageBody = new HashMap<>();
        messageBody.put("stamp_token", stamp_token);
        messageBody.put("finish_type", "normal");
        super.setMessageBody(messageBody);
        // The ticket is read once, when the request is constructed. A request object built before
        // a ticket is reissued keeps sending the old value.
        Map<String, String> header = new ArrayMap<>();
        header.put("X-Toy-Ticket", NexonStore.getTicket());
        super.putMessageHeader(header);

        super.setResultClass(NXPFinishResult.class);
    }
}
