/*
 * Cancels the transaction's stamp on the server. Without a stamp id it fails at once with
 * ParameterInvalidError. Otherwise it posts a cancel request with a fixed user-cancel reason. When
 * the response arrives, it either records the server error and moves to OrderFailState, or marks
 * the transaction Canceled and ends in OrderCompleteState.
 */
package com.callalin.platform.store.billing;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.store.billing.request.NXToyCancelRequest;
import com.callalin.platform.store.internal.Utility;

class OrderCancelState extends OrderState {
    @Override
    void process(final Order order) {

        final Transaction transaction = order.getTransaction();
        ToyLog.d("[Billing#" + order.getLoggerSerialNumber() + "]");

        final String stampId = transaction.getStampId();

        if (Utility.isNullOrEmpty(stampId)) {
            Constants.ErrorCode errorCode = Constants.ErrorCode.ParameterInvalidError;
            transaction.setError(Error.createError(errorCode.getValue(), errorCode.getMessage(), errorCode.getMessage()));
            order.setOrderState(new OrderFailState());
            return;
        }

        NXToyCancelRequest cancelRequest = new NXToyCancelRequest(stampId, "user_cancel", "canceled by user");
        NXToyRequestPostman.getInstance().postRequest(cancelRequest, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult nxToyResult) {
                // Any code other than SUCCESS is converted to a store error code before it is
                // stored, so callers see store codes rather than request-layer codes.
                if (nxToyResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    transaction.setError(Error.createError(Utility.wrappingToyErrorToStoreErrorCode(nxToyResult.errorCode),
                            nxToyResult.errorText, nxToyResult.errorDetail));
                    order.setOrderState(new OrderFailState());
                } else {
                    // Canceled is one of the completed states, so Order reports the transaction to
                    // its callback once this chain finishes.
                    transaction.setState(Transaction.State.Canceled);

                    order.setOrderState(new OrderCompleteState());
                }
            }
        });
    }
}
