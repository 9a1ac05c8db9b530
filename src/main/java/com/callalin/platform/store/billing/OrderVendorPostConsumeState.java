/*
 * Consumes the purchase at the vendor, using the transaction's product id and purchase id, after
 * the server consume step. A vendor failure stores the vendor error code and fails the order.
 * Success marks the transaction VendorPostConsumed and moves to OrderCompletePaymentState, which
 * sets PaymentCompleted and ends the flow with the caller notified.
 */
package com.callalin.platform.store.billing;

import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.store.billing.vendor.VendorHolder;
import com.callalin.platform.store.billing.vendor.interfaces.VendorInterface;

/**
 * After OrderConsumeState
 */
class OrderVendorPostConsumeState extends OrderState {
    @Override
    void process(final Order order) {
        final Transaction transaction = order.getTransaction();

        ToyLog.d("[Billing#" + order.getLoggerSerialNumber() + "] Attempt to vendor-consume in Android In-App Billing");

        VendorHolder.getInstance().getVendorInterface().consumeProduct(transaction.getProductId(), transaction.getPurchaseId(), new VendorInterface.IABConsumeCallback() {
            @Override
            public void onFailed(Constants.ErrorCode error) {
                ToyLog.d("[Billing#" + order.getLoggerSerialNumber() + "] Vendor consume failure - errorCode:" + error.getValue() + ", errorMsg:" + error.getMessage());

                transaction.setError(Error.createError(error));
                order.setOrderState(new OrderFailState());
            }

            @Override
            public void onSuccess() {
                transaction.setState(Transaction.State.VendorPostConsumed);
                order.setOrderState(new OrderCompletePaymentState());
            }
        });
    }
}
