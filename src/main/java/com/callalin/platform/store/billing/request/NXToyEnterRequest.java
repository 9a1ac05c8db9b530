/*
 * Builds a GET to /sdk/v1/enter with the market type and client ID in the query string and the
 * ticket in the header. The reply is bound to NXToyEnterResult.
 */
package com.callalin.platform.store.billing.request;

import android.support.v4.util.ArrayMap;

import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyStoreRequest;
import com.callalin.platform.store.NexonStore;
import com.callalin.platform.store.billing.result.NXToyEnterResult;

import java.util.Map;

public class NXToyEnterRequest extends NXToyStoreRequest {

    public NXToyEnterRequest(String client_id) {
        super.setMethod(NXToyRequestMethod.GET);
        // The query is built by plain concatenation, and there is no message body because this is
        // a GET. For example, a market type M and client_id c1 give
        // /sdk/v1/enter?market_type=M&client_id=c1.
        super.addPathToHttpURL("/sdk/v1/enter?market_type=" + NexonStore.getMarketType() + "&client_id=" + client_id);
        Map<String, String> header = new ArrayMap<>();
        header.put("X-Toy-Ticket", NexonStore.getTicket());
        super.putMessageHeader(header);

        super.setResultClass(NXToyEnterResult.class);
    }
}
