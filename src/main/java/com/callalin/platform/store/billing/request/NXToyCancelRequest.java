/*
 * Builds a POST to /sdk/v1/cancel that carries a stamp ID, a cancel type and a free-form
 * description. It sends the current ticket in X-Toy-Ticket and binds the reply to
 * NXToyCancelResult.
 */
package com.callalin.platform.store.billing.request;

import android.support.v4.util.ArrayMap;

import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyStoreRequest;
import com.callalin.platform.store.NexonStore;
import com.callalin.platform.store.billing.result.NXToyCancelResult;

import java.util.HashMap;
import java.util.Map;

public class NXToyCancelRequest extends NXToyStoreRequest {
    public NXToyCancelRequest(String stamp_id, String cancel_type, String description) {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/v1/cancel");

        // All three arguments go into the body exactly as given, with no checks. How a null
        // argument is written out is left to the base request's serialization.
        Map<String, Object> messageBody = new HashMap<>();
        messageBody.put("stamp_id", stamp_id);
        messageBody.put("cancel_type", cancel_type);
        messageBody.put("description", description);
        super.setMessageBody(messageBody);

        Map<String, String> header = new ArrayMap<>();
        header.put("X-Toy-Ticket", NexonStore.getTicket());
        super.putMessageHeader(header);

        super.setResultClass(NXToyCancelResult.class);
    }
}
