/*
 * Runs the vendor purchase step of an order. It asks the vendor interface held by VendorHolder to
 * buy the transaction's product, then records the outcome on the order's transaction from the
 * asynchronous callback. It then switches the order to a new state object: OrderCancelState on a
 * user cancel, OrderFailState on any other failure, and OrderPurchaseState on success.
 */
package com.callalin.platform.store.billing;

import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.store.billing.vendor.VendorHolder;
import com.callalin.platform.store.billing.vendor.interfaces.PurchaseInterface;
import com.callalin.platform.store.billing.vendor.interfaces.VendorInterface;

class OrderVendorPurchaseState extends OrderState {

    @Override
    void process(final Order order) {
        final Transaction transaction = order.getTransaction();
        ToyLog.d("[Billing#" + order.getLoggerSerialNumber() + "] Attempt to vendor-purchase in Android In-App Billing");

        // process returns right after starting the purchase, so the order's next state is only set
        // later, inside one of the two callbacks.
        VendorHolder.getInstance().getVendorInterface().purchaseProduct(order.getActivity(), transaction.getProductId(), transaction.getPayload(), transaction.getEncryptedUserId(), new VendorInterface.IABPurchaseCallback() {

            @Override
            public void onFailed(Constants.ErrorCode error) {
                ToyLog.d("[Billing#" + order.getLoggerSerialNumber() + "] Vendor purchase failure");
                transaction.setError(Error.createError(error));

                // Only the user-cancel code is told apart; every other error code ends in
                // OrderFailState.
                if (error == Constants.ErrorCode.BillingVendorPurchaseUserCancel) {
                    order.setOrderState(new OrderCancelState());

                } else {
                    order.setOrderState(new OrderFailState());
                }
            }

            @Override
            public void onSuccess(PurchaseInterface purchase) {
                ToyLog.d("[Billing#" + order.getLoggerSerialNumber() + "] Vendor purchase success");
                // The vendor's own product id, payload, purchase data and purchase id replace the
                // request values before the state moves to VendorPurchased, so the following state
                // works with what the vendor returned.
                transaction.setProductId(purchase.getProductId());
                transaction.setPayload(purchase.getDeveloperPayload());
                transaction.setPurchaseData(purchase.getPurchaseData());
                transaction.setPurchaseId(purchase.getPurchaseId());
                transaction.setState(Transaction.State.VendorPurchased);
                order.setOrderState(new OrderPurchaseState());
            }
        });
    }
}
