/*
 * Holds the data of one purchase as it moves through the billing flow: ids from the app, the
 * vendor and the server, JSON objects for meta, service payload and stamp parameters, an Error and
 * a State. Each setState call records the state's number in a history list that toString prints.
 * Setters are package-private and return the same instance. Code in this package can therefore
 * build a transaction in one chained expression and update it as steps succeed or fail.
 */
package com.callalin.platform.store.billing;

import com.callalin.platform.store.billing.vendor.interfaces.ProductInterface;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 거래 관련된 정보 들.
 * Processor 로 임의의 앱에서의 구매 시작 시 전달 transaction
 */

public class Transaction {

    /**
     * The transition history stores these assigned numbers, not the enum ordinals.
     */
    public enum State {
        Initialized(0),
        PromotionInitialized(2),
        RecoverInitialized(3),
        VendorChecked(5),
        Issued(10),
        VendorPurchased(15),
        Purchased(20),
        VendorPreConsumed(29),
        Consumed(30),
        VendorPostConsumed(31),
        PaymentCompleted(35),
        Verified(40),
        Finished(50),
        Canceled(93),
        Failed(99);

        private final int value;

        private State(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private State state = State.Initialized;
    private String productId;
    private String stampId;
    private String stampToken;
    private JSONObject meta;
    private JSONObject servicePayload;
    private String userId;
    private String payload;
    private JSONObject stampParameters;
    private String encryptedUserId;
    private String purchaseId;
    private String purchaseData;
    private ProductInterface product;
    private Error error;

    /**
     * Created on the first setState call and only appended to, so it lists every state the
     * transaction has held, in order and with repeats.
     */
    private ArrayList<Integer> stateTransitions;

    /**
     * Runs the JSON setters with null so meta, service payload and stamp parameters start as empty
     * objects, then records the initial state. For example, new Transaction(State.VendorPurchased)
     * starts with history [15], and a later setState(State.Purchased) makes it [15, 20].
     */
    Transaction(State state) {
        this.state = state;
        setMeta(null);
        setServicePayload(null);
        setStampParameters(null);
        setState(state);
    }

    public State getState() {
        return state;
    }

    public String getProductId() {
        return productId;
    }

    public String getStampId() {
        return stampId;
    }

    public String getStampToken() {
        return stampToken;
    }

    public String getUserId() {
        return userId;
    }

    public JSONObject getMeta() {
        return meta;
    }

    public String getPurchaseData(){
        return purchaseData;
    }

    /**
     * The JSON setters replace null with an empty object, so this returns at least the text of an
     * empty JSON object.
     */
    public String getServicePayloadString() {
        return servicePayload.toString();
    }

    public JSONObject getServicePayload() {
        return servicePayload;
    }

    public ProductInterface getProduct() {
        return product;
    }

    public Error getError() {
        return error;
    }

    public String getPayload() {
        return payload;
    }

    public JSONObject getStampParameters() {
        return stampParameters;
    }

    public String getEncryptedUserId() {
        return encryptedUserId;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    /**
     * Setting the same state twice adds its number twice; no transition between states is refused.
     */
    Transaction setState(State state) {
        this.state = state;

        if (stateTransitions == null) {
            stateTransitions = new ArrayList<Integer>();
        }
        stateTransitions.add(state.getValue());

        return this;
    }

    Transaction setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    Transaction setStampId(String stampId) {
        this.stampId = stampId;
        return this;
    }

    Transaction setStampToken(String stampToken) {
        this.stampToken = stampToken;
        return this;
    }

    Transaction setPurchaseData(String purchase) { this.purchaseData = purchase; return this; }

    Transaction setProduct(ProductInterface product) {
        this.product = product;
        return this;
    }

    /**
     * Wraps the code with Error.createError; the overload below stores a ready-made Error as it
     * is.
     */
    Transaction setError(Constants.ErrorCode error) {
        this.error = Error.createError(error);
        return this;
    }

    Transaction setError(Error error) {
        this.error = error;
        return this;
    }

    Transaction setPayload(String payload) {
        this.payload = payload;
        return this;
    }

    Transaction setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * A null argument is replaced by a new empty JSONObject, which keeps getMeta from returning
     * null; the service payload and stamp parameter setters follow the same rule.
     */
    Transaction setMeta(JSONObject meta) {
        this.meta = meta;
        if (this.meta == null) {
            this.meta = new JSONObject();
        }
        return this;
    }

    Transaction setServicePayload(JSONObject servicePayload) {
        this.servicePayload = servicePayload;
        if (this.servicePayload == null) {
            this.servicePayload = new JSONObject();
        }
        return this;
    }

    Transaction setStampParameters(JSONObject stampParameters) {
        this.stampParameters = stampParameters;
        if (this.stampParameters == null) {
            this.stampParameters = new JSONObject();
        }
        return this;
    }

    Transaction setEncryptedUserId(String encryptedUserId) {
        this.encryptedUserId = encryptedUserId;
        return this;
    }

    Transaction setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
        return this;
    }

    /**
     * Leaves out encryptedUserId, purchaseId, purchaseData and product.
     */
    @Override
    public String toString() {
        return "{"
                + "state:" + state
                + ", productId:" + productId
                + ", stampId:" + stampId
                + ", stampToken:" + stampToken
                + ", meta:" + meta
                + ", servicePayload:" + servicePayload
                + ", userId:" + userId
                + ", payload:" + payload
                + ", stampParameters:" + stampParameters
                + ", error:" + error
                + ", stateTransitionInfo:" + stateTransitions
                + "}";
    }
}
