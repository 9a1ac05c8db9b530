/*
 * Presents one SkuDetails entry through ProductInterface by passing each getter straight to the
 * wrapped object. BillingGoogleManager creates these for product lookups, and no value is cached
 * or converted.
 */
package com.callalin.platform.store.vendor;

import com.callalin.platform.store.billing.vendor.interfaces.ProductInterface;
import com.callalin.platform.store.vendor.util.SkuDetails;

import org.json.JSONObject;

public class GoogleStoreProductDetails implements ProductInterface {

    /**
     * Set once by the constructor; no getter checks it for null.
     */
    private SkuDetails skuDetails;


    public GoogleStoreProductDetails(SkuDetails sku) {
        this.skuDetails = sku;
    }

    @Override
    public String getProductId() {
        return skuDetails.getSku();
    }

    @Override
    public String getType() {
        return skuDetails.getType();
    }

    @Override
    public String getPrice() {
        return skuDetails.getPrice();
    }

    @Override
    public long getPriceAmountMicros() {
        return skuDetails.getPriceAmountMicros();
    }

    @Override
    public String getPriceCurrencyCode() {
        return skuDetails.getPriceCurrencyCode();
    }

    @Override
    public String getTitle() {
        return skuDetails.getTitle();
    }

    @Override
    public String getDescription() {
        return skuDetails.getDescription();
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public JSONObject toJson()  {
        return skuDetails.toJson();
    }

}
