/*
 * Holds the details of one product purchase, filled in through chainable setters, and turns them
 * together with a user id into the platform's PaymentInfo. Each setter returns this, so an
 * instance can be built in one expression. No field is checked, so any field left unset is passed
 * on as null, or as false for isServerless.
 */
package kr.co.callalin.npaccount.billing;

import com.callalin.platform.store.billing.PaymentInfo;

import org.json.JSONObject;

public class NXPPaymentInfo {
    /**
     * 결제 구매 정보
     */
    private String productId;
    private JSONObject meta;
    private JSONObject servicePayload;
    private String itemId;
    private String characterId;
    private boolean isServerless;

    /**
     * Only productId is required up front, and setProductId can replace it later.
     */
    public NXPPaymentInfo(String productId) {
        this.productId = productId;
    }

    public NXPPaymentInfo setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public NXPPaymentInfo setMeta(JSONObject meta) {
        this.meta = meta;
        return this;
    }

    public NXPPaymentInfo setServicePayload(JSONObject servicePayload) {
        this.servicePayload = servicePayload;
        return this;
    }

    public NXPPaymentInfo setItemId(String itemId) {
        this.itemId = itemId;
        return this;
    }

    public NXPPaymentInfo setCharacterId(String characterId) {
        this.characterId = characterId;
        return this;
    }

    public NXPPaymentInfo setIsServerless(boolean isServerless) {
        this.isServerless = isServerless;
        return this;
    }

    public String getProductId() {
        return productId;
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

    public boolean isServerless() {
        return isServerless;
    }

    public String getCharacterId() {
        return characterId;
    }

    /**
     * Builds a new PaymentInfo from the field values at the moment of the call. The user id is
     * given only here and is not stored in this object.
     */
    public PaymentInfo createPaymentInfo(String userId) {
        return new PaymentInfo(productId)
                .setUserId(userId)
                .setMeta(meta)
                .setServicePayload(servicePayload)
                .setItemId(itemId)
                .setCharacterId(characterId)
                .setIsServerless(isServerless);
    }

    @Override
    public String toString() {
        // Unset fields print as the text null. The two JSON objects print through
        // JSONObject.toString.
        return "productId:" + productId + ", meta:" + meta + ", servicePayload:" + servicePayload + ", itemId:" + itemId + ", characterId:" + characterId + ", isServerless:" + isServerless;
    }
}
