/*
 * Builds a POST to /sdk/v1/restore that asks for a user's stamps under the current market type,
 * with user_type fixed to "toy" and the ticket header. The reply is bound to NXToyRestoreResult
 * and its list of RestoreStamp entries.
 */
package com.callalin.platform.store.billing.request;

import android.support.v4.util.ArrayMap;

import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyStoreRequest;
import com.callalin.platform.store.NexonStore;
import com.callalin.platform.store.billing.result.NXToyRestoreResult;

import java.util.HashMap;
import java.util.Map;

public class NXToyRestoreRequest extends NXToyStoreRequest {
    public NXToyRestoreRequest(String user_id) {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/v1/restore");

        // The market type is read from the store class when the request is constructed, just as
        // the ticket is. Both therefore reflect the state at the moment the object is created.
        Map<String, Object> messageBody = new HashMap<>();
        messageBody.put("user_id", user_id);
        messageBody.put("market_type", NexonStore.getMarketType());
        messageBody.put("user_type", "toy");
        super.setMessageBody(messageBody);

        Map<String, String> header = new ArrayMap<>();
        header.put("X-Toy-Ticket", NexonStore.getTicket());
        super.putMessageHeader(header);

        super.setResultClass(NXToyRestoreResult.class);
    }
}
