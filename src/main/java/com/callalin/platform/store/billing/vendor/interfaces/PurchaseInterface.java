package com.callalin.platform.store.billing.vendor.interfaces;

/**
 * A purchase made at the vendor's store.
 */
public interface PurchaseInterface {
    String getProductId();

    String getDeveloperPayload();

    /** @return the purchase as the stamp server verifies it (base64 JSON with "product_id") */
    String getPurchaseData();

    /** @return the key the vendor consumes the purchase by */
    String getPurchaseId();

    Object getOriginPurchaseObject();
}
