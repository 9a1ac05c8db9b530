/*
 * Builds a POST to /sdk/v1/purchase that pairs a stamp ID with a purchase_data string and sends
 * the ticket header. The reply is bound to NXToyPurchaseResult, which returns the stamp ID
 * together with a stamp token.
 */
package com.callalin.platform.store.billing.request;

import android.support.v4.util.ArrayMap;

import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyStoreRequest;
import com.callalin.platform.store.NexonStore;
import com.callalin.platform.store.billing.result.NXToyPurchaseResult;

import java.util.HashMap;
import java.util.Map;

public class NXToyPurchaseRequest extends NXToyStoreRequest {

    public NXToyPurchaseRequest(String stamp_id, String purchase_data) {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/v1/purchase");

        // purchase_data is put into the body unchanged. The issue request, by contrast,
        // Base64-encodes its JSON payloads first.
        Map<String, Object> messageBody = new HashMap<>();
        messageBody.put("stamp_id", stamp_id);
        messageBody.put("purchase_data", purchase_data);
        super.setMessageBody(messageBody);

        Map<String, String> header = new ArrayMap<>();
        header.put("X-Toy-Ticket", NexonStore.getTicket());
        super.putMessageHeader(header);

        super.setResultClass(NXToyPurchaseResult.class);
    }
}
