/*
 * Builds a POST to /sdk/v1/consume that sends a stamp ID with the caller's consume_type. It
 * authenticates with X-Toy-Ticket and binds the reply to NXToyConsumeResult, which carries product
 * IDs and a stamp token.
 */
package com.callalin.platform.store.billing.request;

import android.support.v4.util.ArrayMap;

import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyStoreRequest;
import com.callalin.platform.store.NexonStore;
import com.callalin.platform.store.billing.result.NXToyConsumeResult;

import java.util.HashMap;
import java.util.Map;

public class NXToyConsumeRequest extends NXToyStoreRequest {
    public NXToyConsumeRequest(String stamp_id, String consume_type) {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/v1/consume");

        Map<String, Object> messageBody = new HashMap<>();
        messageBody.put("stamp_id", stamp_id);
        messageBody.put("consume_type", consume_type);
        super.setMessageBody(messageBody);

        // As in the other requests, the ticket is fetched at construction time, not at send time.
        Map<String, String> header = new ArrayMap<>();
        header.put("X-Toy-Ticket", NexonStore.getTicket());
        super.putMessageHeader(header);

        super.setResultClass(NXToyConsumeResult.class);
    }
}
