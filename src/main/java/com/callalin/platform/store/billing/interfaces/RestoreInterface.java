package com.callalin.platform.store.billing.interfaces;

import com.callalin.platform.store.billing.Transaction;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * Operations for purchases that were not finished or not delivered: list them, re-run delivery, or
 * drop them with resolve. resolve takes a LinkedList specifically, so a caller holding another
 * List type must copy it first.
 */
public interface RestoreInterface {

    /**
     * Same shape as Billinginterface.RestoreCallback but a distinct type, so implementations of
     * the two are not interchangeable.
     */
    public interface RestoreCallback {
        /**
         * Call back when each item restore ends
         *
         * @param transactionList
         */
        public void onRestored(List<Transaction> transactionList);

    }

    /**
     * Takes no arguments, so it signals only that restorePayment ended, with no result data.
     */
    public interface RestorePaymentCallback {
        /**
         * Restore payment callback
         */
        public void onRestored();
    }

    /**
     * Like RestorePaymentCallback, it carries no result, only that resolve ended.
     */
    public interface ResolveCallback {
        /**
         * Resolve callback
         */
        public void onResolved();
    }

    /**
     * Return the product list that the user purchased
     * Note that the tickets value must be reissued.
     *
     * @param userId
     * @param callback RestoreCallback object for receiving error messages and responses.
     */
    public void restore(String userId, RestoreCallback callback);

    /**
     * Restores any purchases that were not finished by the app, such as the case when an error occurs during payment.
     * Note that the tickets value must be reissued.
     *
     * @param userId
     * @param callback RestorePaymentCallback object for receiving error messages and responses.
     */
    public void restorePayment(String userId, RestorePaymentCallback callback);

    /**
     * Redelivered while payment restore ,If all of the items purchased by the user have not been successfully delivered.
     * You can use this function to get the undelivered item information.
     *
     * @param userId
     * @param callback RestoreCallback object for receiving error messages and responses.
     */
    public void restoreDelivery(String userId, RestoreCallback callback);

    /**
     * If you want to drop the undelivered items, you can call this method; the callback is called when it ends.
     *
     * @param transactionList
     * @param callback ResolveCallback object for receiving the result.
     */
    public void resolve(LinkedList<Transaction> transactionList, ResolveCallback callback);

    /**
     * Extract a stamp_id from a payload.
     *
     * @param payment payment
     * @return stamp_id (ex: which1202F7C5B5D8533D8)
     */
    public String getStampIdFromPayload(String payment);

    /**
     * Extract service_payload information from payload string.
     *
     * @param payment payment
     * @return service_payload (JSONObject object)
     */
    public JSONObject getServicePayloadFromPayload(String payment);
}
