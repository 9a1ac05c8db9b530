package com.callalin.platform.store.billing.vendor.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.callalin.platform.store.billing.Constants;

import java.util.List;

/**
 * A store vendor (Google Play "gps", OneStore "one", Samsung "sgs") as the billing flow uses it.
 * A null error code in a callback means success.
 */
public interface VendorInterface {

    interface IABInitCallback {
        void onSuccess();

        void onFailedToRequest(int errorCode, String errorMessage);
    }

    interface IABPurchasableProductCallback {
        void onResult(ProductInterface product, Constants.ErrorCode errorCode);
    }

    interface IABPurchaseCallback {
        void onSuccess(PurchaseInterface purchase);

        void onFailed(Constants.ErrorCode errorCode);
    }

    interface IABConsumeCallback {
        void onSuccess();

        void onFailed(Constants.ErrorCode errorCode);
    }

    interface IABProductDetailsCallback {
        void onResult(List<ProductInterface> products, Constants.ErrorCode errorCode);
    }

    /** Never fails: on error the list is empty. */
    interface IABQueryInventoryCallback {
        void onResult(List<PurchaseInterface> purchases);
    }

    void initializeIAB(Context context, String publicKey, IABInitCallback callback);

    void checkPurchasableProduct(String productId, IABPurchasableProductCallback callback);

    void purchaseProduct(Activity activity, String productId, String payload, String obfuscatedAccountId, IABPurchaseCallback callback);

    void consumeProduct(String productId, String purchaseId, IABConsumeCallback callback);

    void requestProductDetails(List<String> productIds, IABProductDetailsCallback callback);

    void queryInventory(IABQueryInventoryCallback callback);

    boolean isReadyVendor();

    boolean isNotReadyVendor();

    boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    String getStoreType();

    void dispose();

    /** @return the stamp id in the base64 JSON payload that the stamp server issued, or null */
    String getStampIdFromDeveloperPayload(String developerPayload);
}
