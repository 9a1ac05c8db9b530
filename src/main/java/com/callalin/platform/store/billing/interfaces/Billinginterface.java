package com.callalin.platform.store.billing.interfaces;

import android.app.Activity;
import android.content.Intent;

import com.callalin.platform.store.billing.PaymentInfo;
import com.callalin.platform.store.billing.Product;
import com.callalin.platform.store.billing.Transaction;

import java.util.List;

import org.json.JSONObject;

/**
 * Entry points for product lookup, payment and restore. Every method returns void and reports its
 * outcome through the callback passed in. Of the three requestPayment overloads, only the
 * PaymentInfo one is not deprecated, so new callers should use that one.
 */
public interface Billinginterface {

    /**
     * One method receives both the product list and an Error, so the same callback handles success
     * and failure.
     */
    public interface RequestProductsCallback {

        /**
         * This callback is invoked on the UI thread when a product list request ends.
         *
         * @param productList Product list for the request from the billing server.
         * @param error       NPStoreError object for the transaction.
         */
        public void onRequestProductsCompleted(List<Product> productList, com.callalin.platform.store.billing.Error error);

    }

    /**
     * There is no separate error parameter. The outcome, failed or not, is carried inside the
     * Transaction itself.
     */
    public interface RequestPaymentCallback {

        /**
         * This callback is invoked on the UI thread when a payment request ends.
         *
         * <p>
         * Note that if a transaction fails, the delivery step is skipped.
         * </p><p>
         * Be sure to add the service payload to your server for delivery after you get the transaction.
         * </p>
         *
         * @param transaction Result of payment request from billing server.
         */
        public void onRequestPaymentCompleted(Transaction transaction);
    }

    /**
     * This is a separate type from RestoreInterface.RestoreCallback, even though the method
     * signature is identical. An object implementing one cannot be passed where the other is
     * expected.
     */
    public interface RestoreCallback {

        /**
         * This callback is invoked on the UI thread regardless of the status of the transaction after a restore ends.
         *
         * @param transactionList Result of restoration from the billing server.
         */
        public void onRestored(List<Transaction> transactionList);

    }

    /**
     * Requests product information for items that are sold in the MOKA market.
     * Note that the tickets value must be reissued.
     *
     * @param productIds Product ID list.
     * @param callback   RequestProductsCallback object for receiving error messages and responses.
     */
    public void requestProducts(List<String> productIds, RequestProductsCallback callback);

    /**
     * Requests payment for items that are sold in the MOKA market.
     * Note that the tickets value must be reissued.
     *
     * @param userId      80-character string specifying server-side user ID of your game.
     * @param productCode Product ID specified in the developer center.
     * @param gameMeta    1024-character string specifying meta data specific to the user that will be stored.
     * @param serviceInfo Information to pass to developer - service for payment.
     * @param activity    Activity using the billing API.
     * @param callback    RequestPaymentCallback object for receiving error messages and responses.
     */
    @Deprecated
    public void requestPayment(String userId, String productCode, JSONObject gameMeta,JSONObject serviceInfo, Activity activity, RequestPaymentCallback callback);

    /**
     * Requests payment for items that are sold in the MOKA market.
     * Note that the tickets value must be reissued.
     *
     * @param userId      80-character string specifying server-side user ID of your game.
     * @param productCode Product ID specified in the developer center.
     * @param gameMeta    1024-character string specifying meta data specific to the user that will be stored.
     * @param activity    Activity using the billing API.
     * @param callback    RequestPaymentCallback object for receiving error messages and responses.
     */
    @Deprecated
    public void requestPayment(String userId, String productCode, JSONObject gameMeta, Activity activity, RequestPaymentCallback callback);

    /**
     * Requests payment for items that are sold in the MOKA market.
     * Note that the tickets value must be reissued.
     *
     * @param paymentInfo {@link PaymentInfo}
     * @param activity    Activity using the billing API.
     * @param callback    {@link RequestPaymentCallback}
     */
    public void requestPayment(final PaymentInfo paymentInfo, Activity activity, RequestPaymentCallback callback);

    /**
     * Restores the user’s products sold in MOKA market.
     * Note that the tickets value must be reissued.
     *
     * @param userId   80-character string specifying server-side user ID of your game.
     * @param callback RestoreCallback object for receiving error messages and responses.
     */
    public void restore(String userId, RestoreCallback callback);

    /**
     * This method is used for the billing system through the startActivityForResult method.
     * <p>
     * Be sure to call this method in the onActivityResult() method after activity.startActivityForResult() is called.
     * </p>
     *
     * @param requestCode Request code
     * @param resultCode  Result code
     * @param data        Intent
     */
    public void handleActivityResult(int requestCode, int resultCode, android.content.Intent data);
}
