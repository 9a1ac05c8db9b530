package com.callalin.platform.store.billing;

/**
 * A step of the billing order flow; each state processes the order and may move it to the next state.
 */
abstract class OrderState {
    /**
     * Holds the concrete subclass name, not OrderState.
     */
    protected final String TAG = getClass().getName();

    /**
     * A state that never calls order.setOrderState ends the flow there.
     */
    abstract void process(Order order);
}
