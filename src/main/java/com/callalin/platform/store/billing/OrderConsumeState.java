/*
 * Records consumption locally without any server request. It sets the completion state, Consumed
 * by default, then moves to the next step, vendor consumption by default. Subclasses change the
 * route by overriding getNextOrderState and getCompletionState.
 */
package com.callalin.platform.store.billing;

import com.callalin.core.toylog.ToyLog;

class OrderConsumeState extends OrderState {

    public final static String CONSUME_TYPE_NORMAL = "normal";
    public final static String CONSUME_TYPE_RESTORE  = "restore";

    protected OrderState getNextOrderState() {
        return new OrderVendorPostConsumeState();
    }

    protected Transaction.State getCompletionState() {
        return Transaction.State.Consumed;
    }

    protected String getConsumeType() {
        return CONSUME_TYPE_NORMAL;
    }

    @Override
    void process(Order order) {
        final Transaction transaction = order.getTransaction();

        ToyLog.d("[Billing#" + order.getLoggerSerialNumber() + "] Attempt to server consume. Moving next step without making request.");
        // The state is set before the next step so that step and Order's completion check both see
        // it.
        transaction.setState(getCompletionState());
        order.setOrderState(getNextOrderState());
    }
}
