/*
 * Sends the vendor purchase data, together with the issued stamp id, to the server for validation.
 * Order also resumes here for transactions saved as VendorPurchased, and the promotion issue step
 * jumps here directly. Both inputs must be present, or the order fails before any request is made.
 * A successful response must carry a stamp id and a stamp token. These replace the stored values,
 * the state becomes Purchased, and the order moves to the local pre-consume step. On failure the
 * server error is stored and the order fails, after first forcing a vendor consume for a few
 * receipt-related codes.
 */
package com.callalin.platform.store.billing;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.store.billing.request.NXToyPurchaseRequest;
import com.callalin.platform.store.billing.result.NXToyPurchaseResult;
import com.callalin.platform.store.billing.vendor.VendorHolder;
import com.callalin.platform.store.internal.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * After {@link OrderIssueState}
 */
class OrderPurchaseState extends OrderState {
    @Override
    void process(final Order order) {
        final Transaction transaction = order.getTransaction();

        ToyLog.d("[Billing#" + order.getLoggerSerialNumber() + "] Attempt to server purchase");

        String stampId = transaction.getStampId();
        String purchaseData = transaction.getPurchaseData();

        if (Utility.isNullOrEmpty(stampId) || Utility.isNullOrEmpty(purchaseData)) {
            Constants.ErrorCode errorCode = Constants.ErrorCode.ParameterInvalidError;
            transaction.setError(Error.createError(errorCode.getValue(), errorCode.getMessage(), errorCode.getMessage()));
            order.setOrderState(new OrderFailState());
            ToyLog.d("Parameter is invalid. stampId:" + stampId + "   purchaseData:" + purchaseData);
            return;
        }
        final NXToyPurchaseRequest purchaseRequest = new NXToyPurchaseRequest(stampId, purchaseData);

        NXToyRequestPostman.getInstance().postRequest(purchaseRequest, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult nxToyResult) {
                if (nxToyResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    int errorCode = nxToyResult.errorCode;

                    // The raw server code is compared with these store codes before conversion.
                    // For an already consumed, canceled or out-of-flow receipt the vendor purchase
                    // is consumed here as well, and the order still fails below.
                    if (errorCode == Constants.ErrorCode.AlreadyConsumedReceipt.getValue() ||
                            errorCode == Constants.ErrorCode.PurchaseCanceled.getValue() ||
                            errorCode == Constants.ErrorCode.InvalidTransactionFlow.getValue()) {
                        String productId = null;
                        String purchaseId = null;
                        String purchaseData = order.getTransaction().getPurchaseData();

                        try {
                            // purchaseData is base64-encoded JSON. optString yields an empty
                            // string when product_id is absent, and a parse error leaves productId
                            // null.
                            productId = new JSONObject(Utility.base64DecodeStr(purchaseData)).optString("product_id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        purchaseId = order.getTransaction().getPurchaseId();

                        // No callback is passed, so the consume result is not awaited here and the
                        // failure path continues at once.
                        VendorHolder.getInstance().getVendorInterface().consumeProduct(productId, purchaseId, null);

                        ToyLog.i("receipt is invalid. force consume completed. productId:" + productId + ", purchaseId:" + purchaseId);
                    }

                    order.getTransaction().setError(Error.createError(Utility.wrappingToyErrorToStoreErrorCode(nxToyResult.errorCode),
                            nxToyResult.errorText, nxToyResult.errorDetail));
                    order.setOrderState(new OrderFailState());
                } else {
                    final Transaction transaction = order.getTransaction();
                    NXToyPurchaseResult purchaseResult = (NXToyPurchaseResult) nxToyResult;

                    String stampId = purchaseResult.stamp_id;
                    String stampToken = purchaseResult.stamp_token;

                    // The ids from the response, not the ones that were sent, are what get stored.
                    if (Utility.isNullOrEmpty(stampId) || Utility.isNullOrEmpty(stampToken)) {
                        ToyLog.e("stampId shouldn't be null  stampId:" + stampId + ", stampToken:" + stampToken);
                        transaction.setError(Constants.ErrorCode.ServerResponseInvalidError);
                        order.setOrderState(new OrderFailState());
                    } else {
                        transaction.setStampId(stampId);
                        transaction.setStampToken(stampToken);
                        transaction.setState(Transaction.State.Purchased);

                        // Purchased is not a completed state, so the chain continues without
                        // notifying the caller.
                        order.setOrderState(new OrderVendorPreConsumeState());
                    }
                }
            }
        });
    }
}
