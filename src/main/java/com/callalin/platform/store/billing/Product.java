/*
 * Describes a store product, either copied from a vendor's ProductInterface or built as a
 * placeholder with no vendor data. Only the constructor that receives a non-null ProductInterface
 * marks the product valid and keeps the detail object, which getOriginalProductDetailJson later
 * turns into JSON. The other constructors leave valid false and the detail null.
 */
package com.callalin.platform.store.billing;

import com.callalin.platform.store.billing.vendor.interfaces.ProductInterface;

import org.json.JSONObject;

/**
 * 구매 중인 상품정보 및 vendor 별 상품 정보 객체.
 * 참고 :ProductInterface
 */

public class Product {

    private String type;
    private String productId;
    private String localizedTitle;
    private String localizedDescription;
    private String localizedPrice;
    private String priceCurrencyCode;
    private ProductInterface productDetail = null;
    private long priceAmountMicros;
    private boolean valid;

    /**
     * Sets every string to an empty string, so the getters return "" rather than null; the price
     * stays 0.
     */
    public Product() {
        productDetail = null;
        type = "";
        localizedDescription = "";
        localizedPrice = "";
        localizedTitle = "";
        priceCurrencyCode = "";
        productId = "";
        this.valid = false;
    }

    /**
     * Only the product id is set; type, title, description, price and currency stay null.
     */
    public Product(String productId) {
        this.productId = productId;
        this.valid = false;
        this.priceAmountMicros = 0;
    }

    public Product(ProductInterface detail) {
        // A null detail gives an invalid product whose strings, product id included, are all null,
        // unlike the no-argument constructor.
        if (detail != null) {
            this.productDetail = detail;
            this.type = detail.getType();
            this.localizedDescription = detail.getDescription();
            this.localizedPrice = detail.getPrice();
            this.localizedTitle = detail.getTitle();
            this.priceAmountMicros = detail.getPriceAmountMicros();
            this.priceCurrencyCode = detail.getPriceCurrencyCode();
            this.productId = detail.getProductId();
            this.valid = true;
        } else{
            this.valid = false;
            this.priceAmountMicros = 0;
        }

    }

    public String getType() {
        return type;
    }

    public String getLocalizedDescription() {
        return localizedDescription;
    }

    public String getLocalizedPrice() {
        return localizedPrice;
    }

    public String getLocalizedTitle() {
        return localizedTitle;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getProductId() {
        return productId;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Returns null for any product not built from a non-null ProductInterface.
     */
    public JSONObject getOriginalProductDetailJson() {
        return (productDetail == null) ? null : productDetail.toJson();
    }

    @Override
    public String toString() {
        return "valid : "+valid+" ,productId : " + productId + " ,localizedDescription : " + localizedDescription + " ,localizedPrice : " + localizedPrice + " ,localizedTitle : " + localizedTitle + " ,priceAmountMicros :" + priceAmountMicros + " ,priceCurrencyCode : " + priceCurrencyCode ;
    }
}
