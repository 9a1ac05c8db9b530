/*
 * Recovers unfinished purchases in two rounds. After moving to the main thread, it lists the
 * purchases the vendor still holds, turns each into a Transaction and runs them one after another
 * through Order. Once those are done, it asks the server for the user's restore stamps, turns them
 * into PaymentCompleted transactions and runs them the same way. The RestoreCallback receives only
 * the transactions built from server stamps. It gets an empty list when there is no user id, the
 * request fails, or no usable stamp comes back.
 */
package com.callalin.platform.store.billing;

import android.os.Handler;
import android.os.Looper;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.store.billing.request.NXToyRestoreRequest;
import com.callalin.platform.store.billing.result.NXToyRestoreResult;
import com.callalin.platform.store.billing.vendor.VendorHolder;
import com.callalin.platform.store.billing.vendor.interfaces.PurchaseInterface;
import com.callalin.platform.store.billing.vendor.interfaces.VendorInterface;
import com.callalin.platform.store.internal.Utility;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class Restore {

    private static final String TAG = Restore.class.getName();
    private static final int TX_CONSUMED_STATUS = 30;
    private static final int EMPTY_INT = -18937;

    /**
     * Called with the delivery transactions; every path hands it a non-null list.
     */
    interface RestoreCallback {
        void onRestored(List<Transaction> transactions);
    }

    static void restore(final RestoreInfo restoreInfo, final RestoreCallback callback) {
        // A Handler bound to the main Looper makes the whole chain start on the UI thread,
        // whatever thread called restore.
        final Handler handler = new Handler(Looper.getMainLooper());

        // UI Thread 동작 보장
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToyLog.d("==================================================");
                ToyLog.d("*** Start to Restore ***");

                // The server round starts only when the vendor round reports it is done, so vendor
                // purchases are processed before delivery stamps.
                restorePayment(restoreInfo, new RestorePaymentCallback() {
                    @Override
                    public void onRestored() {
                        restoreDelivery(restoreInfo.getUserId(), callback);
                    }
                });
            }
        });
    }

    private interface RestorePaymentCallback {
        void onRestored();
    }

    /**
     * Builds one Transaction per vendor purchase and calls callback only after resolve has
     * processed all of them; with no purchases it calls back at once.
     */
    private static void restorePayment(final RestoreInfo restoreInfo, final RestorePaymentCallback callback) {
        VendorHolder.getInstance().getVendorInterface().queryInventory(new VendorInterface.IABQueryInventoryCallback() {
            @Override
            public void onResult(List<PurchaseInterface> purchases) {
                ToyLog.d("In restorePayment, Restore purchases size:" + purchases.size());

                if (purchases.size() == 0) {
                    callback.onRestored();
                    return;
                }

                ToyLog.i("In restorePayment, Vendor Purchase Restore. purchases:" + purchases.size(), "restoreInfo", restoreInfo);

                PurchaseInterface purchase;
                Transaction transaction;
                LinkedList<Transaction> transactions = new LinkedList<Transaction>();
                String userId = restoreInfo.getUserId();

                for (int i = 0; i < purchases.size(); i++) {
                    purchase = purchases.get(i);

                    String payload = purchase.getDeveloperPayload();
                    // The vendor interface extracts the stamp id from the developer payload, and a
                    // purchase without one is handled as a promotion purchase.
                    String stampId = VendorHolder.getInstance().getVendorInterface().getStampIdFromDeveloperPayload(payload);

                    if (Utility.isNullOrEmpty(stampId)) {
                        ToyLog.e("In restorePayment, stampId is null. promotion purchase type!!!");

                        // For a promotion purchase the character id, when present, goes into the
                        // stamp parameters under character_id; otherwise they stay an empty JSON
                        // object. Unlike the stamped case, this transaction also takes the service
                        // payload and meta from restoreInfo.
                        String characterId = restoreInfo.getCharacterId();
                        JSONObject stampParameters = new JSONObject();

                        try {
                            if (Utility.isNotEmpty(characterId)) {
                                stampParameters.put("character_id", characterId);
                            }
                        } catch (JSONException e) {
                            // nothing
                        }

                        transaction = new Transaction(Transaction.State.PromotionInitialized).setProductId(purchase.getProductId()).setUserId(userId).setPurchaseId(purchase.getPurchaseId()).setPurchaseData(purchase.getPurchaseData()).setServicePayload(restoreInfo.getServicePayload()).setMeta(restoreInfo.getMeta()).setStampParameters(stampParameters);

                    } else {
                        // A purchase with a stamp id starts at VendorPurchased, carrying the stamp
                        // id and the vendor's purchase data.
                        transaction = new Transaction(Transaction.State.VendorPurchased).setProductId(purchase.getProductId()).setStampId(stampId).setUserId(userId).setPurchaseId(purchase.getPurchaseId()).setPurchaseData(purchase.getPurchaseData());
                    }

                    ToyLog.i("In restorePayment, Vendor Purchase Transaction:" + transaction);
                    transactions.add(transaction);
                }

                resolve(transactions, new ResolveCallback() {
                    @Override
                    public void onResolved() {
                        callback.onRestored();
                    }
                });
            }
        });
    }

    private interface ResolveCallback {
        void onResolved();
    }

    /**
     * Processes the list one transaction at a time: it pops the head, runs a new Order on it, and
     * recurses for the next only in that order's completion callback. With transactions A, B and
     * C, B's order starts after A completes, C's after B's, and resolveCallback runs after C's.
     * The list ends up empty. A null or empty list calls resolveCallback straight away.
     */
    private static void resolve(final LinkedList<Transaction> transactions, final ResolveCallback resolveCallback) {
        if (transactions != null && transactions.isEmpty() == false) {
            Transaction transaction = transactions.pop();

            Order order = new Order(transaction);
            order.process(new Order.ProcessCallback() {
                @Override
                public void onCompleted(Transaction transaction) {
                    ToyLog.d("*** Restored - " + transaction);
                    resolve(transactions, resolveCallback);
                }
            });

        } else {
            resolveCallback.onResolved();
        }
    }

    private static void restoreDelivery(final String userId, final RestoreCallback callback) {
        // With no user id the server is not asked, and the callback gets an empty list.
        if (Utility.isNullOrEmpty(userId)) {
            callback.onRestored(new LinkedList<Transaction>());
            ToyLog.d("Parameter is invalid. userId:" + userId);
            return;
        }

        NXToyRestoreRequest restoreRequest = new NXToyRestoreRequest(userId);
        NXToyRequestPostman.getInstance().postRequest(restoreRequest, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                // Any non-zero error code ends the restore with an empty list; only a result with
                // code 0 is cast to NXToyRestoreResult.
                if (result.errorCode != 0) {
                    callback.onRestored(new LinkedList<Transaction>());
                    return;
                }

                LinkedList<Transaction> transactions = new LinkedList<>();
                NXToyRestoreResult restoreResult = (NXToyRestoreResult) result;
                List<NXToyRestoreResult.RestoreStamp> stamps = restoreResult.restore_stamps;

                for (int i = 0; stamps != null && i < stamps.size(); ++i) {
                    NXToyRestoreResult.RestoreStamp restoreItem = stamps.get(i);
                    ToyLog.d("restoreItem:" + restoreItem);

                    String stampId = restoreItem.stamp_id;
                    String stampToken = restoreItem.stamp_token;

                    // A stamp without both an id and a token is skipped and produces no
                    // transaction.
                    if (Utility.isNullOrEmpty(stampId) || Utility.isNullOrEmpty(stampToken)) {
                        ToyLog.e("In makeConsumedStateTransaction, Purchased Info invalid. info:" + restoreItem);
                        continue;
                    }

                    String productId = null;
                    List<String> productIds = restoreItem.product_ids;

                    // Only the first of the stamp's product ids is kept; with none, the product id
                    // stays null.
                    if (productIds != null && productIds.size() > 0) {
                        productId = productIds.get(0);
                    }

                    String servicePayloadBytesStr = restoreItem.service_payload;
                    JSONObject servicePayload = null;

                    // Both payload strings are passed through Utility.base64DecodeStr and
                    // Utility.toJSONObject. An empty or missing string leaves the value null,
                    // which the Transaction setters replace with an empty JSON object.
                    if (Utility.isNotEmpty(servicePayloadBytesStr)) {
                        servicePayload = Utility.toJSONObject(Utility.base64DecodeStr(servicePayloadBytesStr));
                    }

                    String stampPayloadBytesStr = restoreItem.stamp_payload;
                    JSONObject stampParameters = null;
                    if (Utility.isNotEmpty(stampPayloadBytesStr)) {
                        stampParameters = Utility.toJSONObject(Utility.base64DecodeStr(stampPayloadBytesStr));
                    }

                    Transaction transaction = new Transaction(Transaction.State.PaymentCompleted)
                            .setProductId(productId)
                            .setStampId(stampId)
                            .setStampToken(stampToken)
                            .setServicePayload(servicePayload)
                            .setStampParameters(stampParameters);
                    ToyLog.d("restore Transaction info:" + transaction);
                    transactions.add(transaction);
                }


                if (transactions == null || transactions.size() == 0) {
                    callback.onRestored(new LinkedList<Transaction>());
                    return;
                }

                // resolve pops items off the list it receives, so it gets a clone and the original
                // list stays full for the callback.
                resolve((LinkedList<Transaction>)transactions.clone(), new ResolveCallback() {
                    @Override
                    public void onResolved() {
                        ToyLog.d("==================================================");
                        callback.onRestored(transactions);
                    }
                });
            }
        });
    }
}
