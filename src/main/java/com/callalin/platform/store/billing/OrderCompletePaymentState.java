/*
 * Marks the transaction PaymentCompleted and goes no further. Order treats this as both a terminal
 * step and a completed transaction, so the caller is notified. The logged lines list the delivery
 * the game must still perform with the token.
 */
package com.callalin.platform.store.billing;

import com.callalin.core.toylog.ToyLog;

class OrderCompletePaymentState extends OrderState {
    @Override
    void process(Order order) {

        Transaction transaction = order.getTransaction();
        ToyLog.d("[Billing#" + order.getLoggerSerialNumber() + "] Waiting to Delivery - " + transaction);

        transaction.setState(Transaction.State.PaymentCompleted);

        ToyLog.d(" Game must process below.");
        ToyLog.d("1. Game        >>>  Game Server  - Request delivery item with Token");
        ToyLog.d("2. Game Server >>>  Stamp Server - Validate item with Token");
        ToyLog.d("3. Game Server                   - Delivery item");
        ToyLog.d("4. Game Server >>>  Game         - Response delivery item with Token");
    }
}
