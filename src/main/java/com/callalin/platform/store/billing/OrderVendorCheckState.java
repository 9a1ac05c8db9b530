/*
 * First step of a normal order and, through its subclass, of a promotion order. The vendor check
 * answers through a callback. If the vendor returns an error code, the order fails with it. If
 * neither details nor an error come back, the order fails with UnknownError. Otherwise the product
 * and its price data are stored in the stamp parameters, the state becomes VendorChecked, and the
 * order moves to the issue step that sends those parameters.
 */
package com.callalin.platform.store.billing;

import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.store.billing.vendor.VendorHolder;
import com.callalin.platform.store.billing.vendor.interfaces.ProductInterface;
import com.callalin.platform.store.billing.vendor.interfaces.VendorInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks that the product is purchasable at the vendor and records its price and currency.
 */
class OrderVendorCheckState extends OrderState {
    protected OrderState getNextOrderState() {
        return new OrderIssueState();
    }

    protected Transaction.State getCompletionState() {
        return Transaction.State.VendorChecked;
    }

    @Override
    void process(final Order order) {
        final Transaction transaction = order.getTransaction();

        ToyLog.d("[Billing#" + order.getLoggerSerialNumber() + "] Checking the product is available.");

        VendorHolder.getInstance().getVendorInterface().checkPurchasableProduct(transaction.getProductId(), new VendorInterface.IABPurchasableProductCallback() {
            @Override
            public void onResult(ProductInterface productDetails, Constants.ErrorCode error) {
                if (error != null) {
                    transaction.setError(Error.createError(error));
                    order.setOrderState(new OrderFailState());

                } else if (productDetails == null) {
                    ToyLog.d("In OrderVendorCheckState, productDetails is null!!! internal logic error.");

                    transaction.setError(Error.createError(Constants.ErrorCode.UnknownError));
                    order.setOrderState(new OrderFailState());

                } else {
                    // stampParamters set and issue
                    JSONObject stampParameters = transaction.getStampParameters();
                    try {
                        // The price is stored as a string of micros, so a price of 1990000 micros
                        // is sent as "1990000".
                        stampParameters.put("price", String.valueOf(productDetails.getPriceAmountMicros()));
                        stampParameters.put("currency", productDetails.getPriceCurrencyCode());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    transaction.setProduct(productDetails);
                    transaction.setStampParameters(stampParameters);
                    // Subclasses keep this state but may replace getNextOrderState.
                    transaction.setState(getCompletionState());

                    order.setOrderState(getNextOrderState());
                }
            }
        });
    }
}
