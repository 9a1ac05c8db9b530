/*
 * Builds the POST to /sdk/v1/issue. It sends user, product and client IDs, the issue type, the
 * current market type and three JSON payloads. Each payload is serialized with toString() and
 * Base64-encoded through Utility before it goes into the body. The reply is bound to
 * NXToyIssueResult, which returns a stamp_id, an enc_user_id and a payload.
 */
package com.callalin.platform.store.billing.request;

import android.support.v4.util.ArrayMap;

import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyStoreRequest;
import com.callalin.platform.store.NexonStore;
import com.callalin.platform.store.billing.result.NXToyIssueResult;
import com.callalin.platform.store.internal.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NXToyIssueRequest extends NXToyStoreRequest {

    public NXToyIssueRequest(String user_id, String product_id, String client_id, JSONObject gameMeta, JSONObject servicePayload, JSONObject stampPayload, String issue_type) {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/v1/issue");

        // gameMeta, servicePayload and stampPayload must all be non-null. toString() is called on
        // each of them here, so a null makes the constructor throw NullPointerException before any
        // request exists.
        String encodedGameMeta = Utility.base64EncodeStr(gameMeta.toString());
        String encodedServicePayload = Utility.base64EncodeStr(servicePayload.toString());
        String encodedStampPayload = Utility.base64EncodeStr(stampPayload.toString());

        Map<String, Object> messageBody = new HashMap<>();
        messageBody.put("user_id", user_id); //user_id 를 넣음 .
        // user_type is fixed to "toy", matching the restore request.
        messageBody.put("user_type", "toy");
        messageBody.put("market_type", NexonStore.getMarketType());
        messageBody.put("product_id", product_id);
        messageBody.put("client_id", client_id); //client_id 를 넣음.
        messageBody.put("issue_type", issue_type);
        messageBody.put("game_meta", encodedGameMeta);
        messageBody.put("service_payload", encodedServicePayload);
        messageBody.put("stamp_payload", encodedStampPayload);
        super.setMessageBody(messageBody);

        Map<String, String> header = new ArrayMap<>();
        header.put("X-Toy-Ticket", NexonStore.getTicket());
        super.putMessageHeader(header);

        super.setResultClass(NXToyIssueResult.class);
    }
}
