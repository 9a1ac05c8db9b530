/*
 * Marks the transaction VendorPreConsumed without any vendor or server call, then hands the order
 * to the server consume step.
 */
package com.callalin.platform.store.billing;

import com.callalin.core.toylog.ToyLog;

class OrderVendorPreConsumeState extends OrderState {
    @Override
    void process(Order order) {
        Transaction transaction = order.getTransaction();

        ToyLog.d("[Billing#" + order.getLoggerSerialNumber() + "]");

        transaction.setState(Transaction.State.VendorPreConsumed);
        order.setOrderState(new OrderConsumeState());
    }
}
