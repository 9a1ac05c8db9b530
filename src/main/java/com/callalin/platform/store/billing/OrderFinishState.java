/*
 * Closes out a verified transaction on the server using its stamp token. Order starts here when a
 * transaction is resumed in the Verified state. A missing or empty token fails at once with
 * ParameterInvalidError. Otherwise a finish request is posted, and its result either stores the
 * converted server error and fails the order, or marks the transaction Finished and ends in
 * OrderCompleteState.
 */
package com.callalin.platform.store.billing;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.store.billing.request.NXPFinishRequest;
import com.callalin.platform.store.internal.Utility;

public class OrderFinishState extends OrderState {

    @Override
    void process(final Order order) {
        final Transaction transaction = order.getTransaction();

        ToyLog.d("[Billing#" + order.getLoggerSerialNumber() + "]");

        final String stampToken = transaction.getStampToken();

        if (Utility.isNullOrEmpty(stampToken)) {
            Constants.ErrorCode errorCode = Constants.ErrorCode.ParameterInvalidError;
            transaction.setError(Error.createError(errorCode.getValue(), errorCode.getMessage(), errorCode.getMessage()));
            // The return below stops the request from being sent once the failure chain has
            // started.
            order.setOrderState(new OrderFailState());
            ToyLog.d("Parameter is invalid. stampToken:" + stampToken);
            return;
        }

        NXPFinishRequest finishRequest = new NXPFinishRequest(stampToken);
        NXToyRequestPostman.getInstance().postRequest(finishRequest, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult nxToyResult) {
                final Transaction transaction = order.getTransaction();

                if (nxToyResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    transaction.setError(Error.createError(Utility.wrappingToyErrorToStoreErrorCode(nxToyResult.errorCode),
                            nxToyResult.errorText, nxToyResult.errorDetail));
                    order.setOrderState(new OrderFailState());
                } else {
                    // Finished is a completed state, so Order reports the transaction after this.
                    transaction.setState(Transaction.State.Finished);

                    order.setOrderState(new OrderCompleteState());
                }
            }
        });
    }
}
