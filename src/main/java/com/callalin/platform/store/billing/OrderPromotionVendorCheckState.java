package com.callalin.platform.store.billing;

class OrderPromotionVendorCheckState extends OrderVendorCheckState {
    /**
     * Runs the same vendor check, then the promotion issue instead of the normal issue.
     */
    protected OrderState getNextOrderState() {
        return new OrderPromotionIssueState();
    }
}
