/*
 * Asks the server to issue a stamp for the product before the vendor purchase. The request carries
 * the user, product, client id, meta, service payload and the stamp parameters filled in by the
 * vendor check, tagged with an issue type. A successful response must yield a stamp id and a
 * developer payload. The payload is taken as is or rebuilt, depending on the vendor's store type.
 * Both values are stored on the transaction along with the encrypted user id, the state becomes
 * Issued, and the next step follows. Subclasses swap the issue type and the next step.
 */
package com.callalin.platform.store.billing;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.store.NexonStore;
import com.callalin.platform.store.billing.request.NXToyIssueRequest;
import com.callalin.platform.store.billing.result.NXToyIssueResult;
import com.callalin.platform.store.billing.vendor.VendorHolder;
import com.callalin.platform.store.internal.Utility;

import org.json.JSONObject;

class OrderIssueState extends OrderState {

    /**
     * Sent as the request's issue type. OrderPromotionIssueState switches to the promotion value.
     */
    public final static String ISSUE_TYPE_NORMAL = "normal";
    public final static String ISSUE_TYPE_PROMOTION = "promotion";

    protected OrderState getNextOrderState() {
        return new OrderVendorPurchaseState();
    }

    protected Transaction.State getCompletionState() {
        return Transaction.State.Issued;
    }

    protected String getIssueType() {
        return ISSUE_TYPE_NORMAL;
    }

    @Override
    void process(final Order order) {
        final Transaction transaction = order.getTransaction();

        ToyLog.d("[Billing#" + order.getLoggerSerialNumber() + "] Attempt to issue request");

        // Without store initialization the order fails with BillingIabNotInitializedError and no
        // request is sent.
        if (!NexonStore.isInitialized()) {
            transaction.setError(Error.createError(Constants.ErrorCode.BillingIabNotInitializedError));
            order.setOrderState(new OrderFailState());
            return;
        }

        final NXToyIssueRequest issueRequest = new NXToyIssueRequest(transaction.getUserId(), transaction.getProductId(),
                NexonStore.getClientId(), transaction.getMeta(),
                transaction.getServicePayload(), transaction.getStampParameters(), getIssueType());

        NXToyRequestPostman.getInstance().postRequest(issueRequest, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult nxToyResult) {
                if (nxToyResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    order.getTransaction().setError(Error.createError(Utility.wrappingToyErrorToStoreErrorCode(nxToyResult.errorCode),
                            nxToyResult.errorText, nxToyResult.errorDetail));
                    order.setOrderState(new OrderFailState());

                } else {
                    Transaction transaction = order.getTransaction();
                    NXToyIssueResult issueResult = (NXToyIssueResult) nxToyResult;
                    String stampId = issueResult.stamp_id;
                    String storeType = VendorHolder.getInstance().getVendorInterface().getStoreType();
                    String developerPayload = null;
                    String encUserId = issueResult.enc_user_id;

                    ToyLog.d("storeType:" + storeType);

                    // Only "gps", "sgs" and "one" yield a payload. For any other store type
                    // developerPayload stays null, and the check below fails the order with
                    // ServerResponseInvalidError.
                    if ("gps".equals(storeType) || "sgs".equals(storeType))
                        developerPayload = issueResult.payload;
                    else if ("one".equals(storeType))
                        developerPayload = getReprocessedPayloadForOneStore(issueResult.payload);

                    // A null result from the rebuild helper also lands here, so a malformed
                    // payload fails the order instead of being stored.
                    if (Utility.isNullOrEmpty(stampId) || Utility.isNullOrEmpty(developerPayload)) {
                        ToyLog.e("stampId or developerPayload shouldn't be null  stampId:" + stampId + ", developerPayload:" + developerPayload);
                        transaction.setError(Constants.ErrorCode.ServerResponseInvalidError);
                        order.setOrderState(new OrderFailState());
                    } else {
                        ToyLog.d("transaction.servicePayload:" + transaction.getServicePayload() + " ,  issueResult.payload:" + developerPayload);

                        transaction.setPayload(developerPayload);
                        transaction.setStampId(stampId);
                        // The state is updated before moving on so the next step and Order's
                        // completion check see Issued.
                        transaction.setState(getCompletionState());
                        transaction.setEncryptedUserId(encUserId);

                        order.setOrderState(getNextOrderState());
                    }
                }
            }
        });
    }


    /**
     * Decodes the base64 payload and joins its stamp_id and user_id with a comma.
     *
     * @param encodedString base64 encoded JSON payload
     * @return "stamp_id,user_id", or null on failure
     */
    private String getReprocessedPayloadForOneStore(String encodedString) {
        String decoded = null;
        String payloadJson = null;

        if (encodedString == null)
            return null;

        // The catch covers decoding and JSON errors alike, and both leave the result null.
        try {
            decoded = Utility.base64DecodeStr(encodedString);

            JSONObject payloadJsonObject = new JSONObject(decoded);

            StringBuilder sb = new StringBuilder();
            // getString throws when either key is missing. For example, a payload that decodes to
            // {"stamp_id":"S1","user_id":"U9"} gives "S1,U9".
            sb.append(payloadJsonObject.getString("stamp_id")).append(",").append(payloadJsonObject.getString("user_id"));

            payloadJson = sb.toString();
        } catch (Exception e) {
            ToyLog.e("In getReprocessedPayloadForOneStore, exception:" + e.toString());
        }

        return payloadJson;
    }

}
