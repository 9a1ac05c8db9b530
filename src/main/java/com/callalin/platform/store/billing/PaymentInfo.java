/*
 * Holds the details of a purchase request coming into the app: the product id, user, item and
 * character ids, two JSON objects for meta data and service payload, and a serverless flag. Only
 * the product id is taken by the constructor. Every setter returns the same instance so calls can
 * be chained, and toString prints all fields on one line for logging.
 */
package com.callalin.platform.store.billing;

import org.json.JSONObject;

/**
 * 앱으로 들어온 구매 요청 정보.
 */
public class PaymentInfo {

    /**
     * Stays null, like the other reference fields, until its setter is called; isServerless
     * defaults to false.
     */
    private String userId;
    private JSONObject meta;
    private JSONObject servicePayload;
    private String productId;
    private String itemId;
    private String characterId;
    private boolean isServerless;

    public PaymentInfo(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public String getUserId() {
        return userId;
    }

    public JSONObject getMeta() {
        return meta;
    }

    public JSONObject getServicePayload() {
        return servicePayload;
    }

    public String getItemId() {
        return itemId;
    }

    public String getCharacterId() {
        return characterId;
    }

    public boolean isServerless() {
        return isServerless;
    }

    public PaymentInfo setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public PaymentInfo setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public PaymentInfo setMeta(JSONObject meta) {
        this.meta = meta;
        return this;
    }

    public PaymentInfo setServicePayload(JSONObject servicePayload) {
        this.servicePayload = servicePayload;
        return this;
    }

    public PaymentInfo setItemId(String itemId) {
        this.itemId = itemId;
        return this;
    }

    public PaymentInfo setCharacterId(String characterId) {
        this.characterId = characterId;
        return this;
    }

    public PaymentInfo setIsServerless(boolean isServerless) {
        this.isServerless = isServerless;
        return this;
    }

    /**
     * A null field prints as the text null, and the JSON objects print through their own toString.
     */
    @Override
    public String toString() {
        return "productId:" + productId
                + ", userId:" + userId
                + ", meta:" + meta
                + ", servicePayload:" + servicePayload
                + ", itemId:" + itemId
                + ", characterId:" + characterId
                + ", isServerless:" + isServerless;
    }
}
