/*
 * Logs the stored error, if any, marks the transaction Failed and hands off to OrderCompleteState.
 * Failed is a completed state, so Order then notifies the caller.
 */
package com.callalin.platform.store.billing;

import com.callalin.core.toylog.ToyLog;

/**
 *  OrderState on billing failure.
 */
class OrderFailState extends OrderState {
    @Override
    void process(Order order) {
        Transaction transaction = order.getTransaction();
        Error error = transaction.getError();
        if (error != null) {
            ToyLog.e("code: " + error.getCode() +", message :" + error.getMessage());
        }

        ToyLog.d("[Billing#" + order.getLoggerSerialNumber() + "]");
        transaction.setState(Transaction.State.Failed);
        order.setOrderState(new OrderCompleteState());
    }
}
