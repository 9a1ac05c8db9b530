/*
 * Exposes the billing API as static methods that get the current vendor from VendorHolder and
 * report through the caller's callbacks. Product queries go straight to the vendor. Payments and
 * finish build a Transaction and hand it to Order.process, restores go through Restore, and
 * activity results are forwarded to the vendor. One LoadingProgressBar is shown when a payment or
 * restore starts and dismissed on completion; finish also dismisses it, so a serverless payment
 * can leave it showing until finish runs. simulatePromoPayment skips Order and talks to the vendor
 * directly.
 */
package com.callalin.platform.store.billing;

import android.app.Activity;
import android.content.Intent;

import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.store.NexonStore;
import com.callalin.platform.store.billing.vendor.VendorHolder;
import com.callalin.platform.store.billing.vendor.interfaces.ProductInterface;
import com.callalin.platform.store.billing.vendor.interfaces.PurchaseInterface;
import com.callalin.platform.store.billing.vendor.interfaces.VendorInterface;
import com.callalin.platform.store.internal.LoadingProgressBar;
import com.callalin.platform.store.internal.Utility;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Billing {
    private static final String TAG = Billing.class.getName();


    public interface RequestProductsCallback {
        public void onRequestProductsCompleted(List<Product> products, Error error);
    }


    public interface RequestPaymentCallback {
        public void onRequestPaymentCompleted(Transaction transaction);
    }


    public interface RestoreCallback {
        public void onRestored(List<Transaction> transactions);
    }


    public interface FinishCallback {
        public void onFinished(Transaction transaction);
    }


    /**
     * The result lists the vendor's products first, then one placeholder Product for each
     * requested id the vendor did not return; on a vendor error the list is empty and error is
     * set.
     */
    public static void requestProducts(final List<String> productIds, final RequestProductsCallback callback) {
        VendorInterface vendor = VendorHolder.getInstance().getVendorInterface();
        vendor.requestProductDetails(productIds, new VendorInterface.IABProductDetailsCallback() {
            @Override
            public void onResult(List<ProductInterface> productItems, Constants.ErrorCode errorCode) {
                List<Product> products = new ArrayList<Product>();
                Error error = null;

                if (errorCode != null) {
                    error = Error.createError(errorCode);
                } else {
                    //
                    // merge requested products and vendor replied products with not found product
                    //
                    LinkedList<String> notFoundProductIds = new LinkedList<String>();
                    // Example: requesting [a, b, c] when the vendor returns b gives [Product(b),
                    // Product(a), Product(c)]; remove drops only the first match, so an id
                    // requested twice but returned once still gets one placeholder.
                    notFoundProductIds.addAll(productIds);
                    for (ProductInterface productItem : productItems) {
                        products.add(new Product(productItem));
                        notFoundProductIds.remove(productItem.getProductId());
                    }
                    for (String notFoundProductId : notFoundProductIds) {
                        products.add(new Product(notFoundProductId));
                    }
                }

                if (callback != null) {
                    callback.onRequestProductsCompleted(products, error);
                }
            }
        });
    }


    /**
     * Same as the six-argument overload with a null service payload.
     */
    @Deprecated
    public static void requestPayment(String productId, String userStateId, JSONObject meta, Activity activity, final RequestPaymentCallback callback) {
        requestPayment(productId, userStateId, meta, null, activity, callback);
    }

    /**
     * Unlike the PaymentInfo overload, this path sends no stamp parameters and always dismisses
     * the progress bar on completion.
     */
    @Deprecated
    public static void requestPayment(String productId, String userStateId, JSONObject meta, JSONObject servicePayload, Activity activity, final RequestPaymentCallback callback) {
        LoadingProgressBar.show(activity);

        Transaction transaction = new Transaction(Transaction.State.Initialized)
                .setProductId(productId)
                .setUserId(userStateId)
                .setMeta(meta)
                .setServicePayload(servicePayload);

        Order order = new Order(transaction);
        order.setActivity(activity);
        order.process(new Order.ProcessCallback() {
            @Override
            public void onCompleted(Transaction transaction) {
                LoadingProgressBar.dismiss();
                if (callback != null) {
                    callback.onRequestPaymentCompleted(transaction);
                }
            }
        });
    }

    /**
     * itemId and characterId become the optional item_id and character_id stamp parameters; empty
     * values are left out, so {} is sent when both are empty.
     */
    public static void requestPayment(final PaymentInfo paymentInfo, Activity activity, final RequestPaymentCallback callback) {
        LoadingProgressBar.show(activity);
        String itemId = paymentInfo.getItemId();
        String characterId = paymentInfo.getCharacterId();

        JSONObject stampParameters = new JSONObject();
        try {
            if (Utility.isNotEmpty(itemId)) {
                stampParameters.put("item_id", itemId);
            }
            if (Utility.isNotEmpty(characterId)) {
                stampParameters.put("character_id", characterId);
            }
        } catch (JSONException e) {
            // Not possible
        }

        Transaction transaction = new Transaction(Transaction.State.Initialized)
                .setProductId(paymentInfo.getProductId())
                .setUserId(paymentInfo.getUserId())
                .setMeta(paymentInfo.getMeta())
                .setServicePayload(paymentInfo.getServicePayload())
                .setStampParameters(stampParameters);
        Order order = new Order(transaction);
        order.setActivity(activity);
        order.process(new Order.ProcessCallback() {
            @Override
            public void onCompleted(Transaction transaction) {
                // On error the bar is dismissed; on success only a non-serverless payment
                // dismisses it, which leaves it up for a serverless flow until finish.
                if (transaction.getError() != null) {
                    LoadingProgressBar.dismiss();
                }

                if (transaction.getError() == null && !paymentInfo.isServerless()) {
                    LoadingProgressBar.dismiss();
                }
                if (callback != null) {
                    callback.onRequestPaymentCompleted(transaction);
                }
            }
        });
    }


    /**
     * The bar is shown only when showProgress is true, but it is dismissed on every completion
     * either way.
     */
    public static void restore(Activity activity, final RestoreInfo restoreInfo, final boolean showProgress,
            final RestoreCallback callback) {
        if (showProgress) {
            LoadingProgressBar.show(activity);
        }

        Restore.restore(restoreInfo, new Restore.RestoreCallback() {
            @Override
            public void onRestored(List<Transaction> transactions) {
                LoadingProgressBar.dismiss();
                if (callback != null) {
                    callback.onRestored(transactions);
                }
            }
        });
    }


    /**
     * Results are ignored when no vendor is loaded.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {

        VendorInterface vendor = VendorHolder.getInstance().getVendorInterface();
        if (vendor == null) {
            return;
        }

        vendor.handleActivityResult(requestCode, resultCode, data);
    }


    /**
     * Starts from a transaction already in the Verified state carrying the stamp token and lets
     * Order.process continue it; a null or empty token fails at once with
     * BillingParameterInvalidError (100101).
     */
    public static void finish(String stampToken, final FinishCallback callback) {

        final Transaction transaction = new Transaction(Transaction.State.Verified).setStampToken(stampToken);
        if (Utility.isNullOrEmpty(stampToken)) {
            // The bar is dismissed even without a callback; in that case the error transaction is
            // simply dropped.
            LoadingProgressBar.dismiss();
            if (callback != null) {
                transaction.setError(Error.createError(Constants.ErrorCode.BillingParameterInvalidError));
                callback.onFinished(transaction);
            }
            return;
        }

        Order order = new Order(transaction);
        order.process(new Order.ProcessCallback() {
            @Override
            public void onCompleted(Transaction resultTransaction) {

                LoadingProgressBar.dismiss();
                if (callback != null) {
                    callback.onFinished(resultTransaction);
                }
            }
        });
    }


    /**
     * No server step is involved: the vendor's purchase result is copied into a local Transaction
     * and returned. With no vendor, it returns without calling the callback.
     */
    public static void simulatePromoPayment(Activity activity, String productId, final RequestPaymentCallback callback) {
        VendorInterface vendor = VendorHolder.getInstance().getVendorInterface();

        if (vendor == null) {
            return;
        }

        final Transaction transaction = new Transaction(Transaction.State.Initialized);
        transaction.setProductId(productId);

        // Any other store type reports BillingVendorServiceUnavailableError (100301) with the
        // state Failed.
        if (!(NexonStore.MARKET_TYPE_GOOGLE_STORE.equals(vendor.getStoreType()))) {
            if (callback != null) {
                transaction.setError(Error.createError(Constants.ErrorCode.BillingVendorServiceUnavailableError));
                transaction.setState(Transaction.State.Failed);
                callback.onRequestPaymentCompleted(transaction);
                ToyLog.d(TAG, "Promo purchase service unavailable in store");
            }
            return;
        }

        vendor.purchaseProduct(activity, productId, "", null, new VendorInterface.IABPurchaseCallback() {
            @Override
            public void onSuccess(PurchaseInterface purchaseItem) {
                ToyLog.d("Promo Vendor purchase succeed.");
                // On success the transaction keeps its Initialized state and gains only the
                // vendor's product id, payload, purchase data and purchase id.
                transaction.setProductId(purchaseItem.getProductId());
                transaction.setPayload(purchaseItem.getDeveloperPayload());
                transaction.setPurchaseData(purchaseItem.getPurchaseData());
                transaction.setPurchaseId(purchaseItem.getPurchaseId());

                if (callback != null) {
                    callback.onRequestPaymentCompleted(transaction);
                }
            }

            @Override
            public void onFailed(Constants.ErrorCode errorCode) {
                ToyLog.d("Promo Vendor purchase failure.");

                transaction.setError(Error.createError(errorCode));
                // A user cancel maps to Canceled and every other vendor error to Failed; the error
                // is set in both cases.
                if (errorCode == Constants.ErrorCode.BillingVendorPurchaseUserCancel) {
                    transaction.setState(Transaction.State.Canceled);
                } else {
                    transaction.setState(Transaction.State.Failed);
                }

                if (callback != null) {
                    callback.onRequestPaymentCompleted(transaction);
                }
            }
        });
    }
}
