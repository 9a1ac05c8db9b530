package com.callalin.platform.store.billing;

class OrderPromotionIssueState extends OrderIssueState {
    /**
     * After a promotion issue, the vendor purchase step is skipped and the flow goes straight to
     * the server purchase.
     */
    protected OrderState getNextOrderState() {
        return new OrderPurchaseState();
    }

    @Override
    protected String getIssueType() {
        return ISSUE_TYPE_PROMOTION;
    }
}
