/*
 * Reuses the local consume step with a restore type, then ends at payment completion instead of
 * vendor consumption.
 */
package com.callalin.platform.store.billing;

class OrderRefreshTokenState extends OrderConsumeState {
    protected OrderState getNextOrderState() {
        return new OrderCompletePaymentState();
    }

    @Override
    protected String getConsumeType() {
        return CONSUME_TYPE_RESTORE;
    }
}
