package com.callalin.platform.store.billing.vendor.interfaces;

import org.json.JSONObject;

/**
 * A product as the vendor's store lists it.
 */
public interface ProductInterface {
    String getProductId();

    String getType();

    String getPrice();

    long getPriceAmountMicros();

    String getPriceCurrencyCode();

    String getTitle();

    String getDescription();

    JSONObject toJson();
}
