package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the in-app billing service of the device's store app (Google Play), which no package
 * registry serves. It keeps the store's catalog and the account's purchases in memory. A purchase starts
 * on the store's buy screen unpaid and stays unpaid unless the caller's own {@link #setPaid()} pays it;
 * only a paid purchase is owned, listed by getPurchases and consumable. Signatures are the HMAC-SHA256 of
 * the purchase data under a key that the store makes for this process; {@link #verify} checks one, as the
 * stamp server checks a receipt with the store's key.
 */
public class InAppBillingService extends IInAppBillingService.Stub {
    public static final String ACTION_BIND = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String STORE_PACKAGE = "com.android.vending";

    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ITEM_UNAVAILABLE = 4;
    private static final int RESULT_ITEM_ALREADY_OWNED = 7;
    private static final int RESULT_ITEM_NOT_OWNED = 8;
    private static final int PURCHASE_STATE_PURCHASED = 0;
    private static final int PURCHASE_STATE_PENDING = 4;

    private static final SecretKeySpec SIGNING_KEY = new SecretKeySpec(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8), "HmacSHA256");

    private final Context context;
    private final Map<String, JSONObject> products = new LinkedHashMap<>();
    private final Map<String, JSONObject> owned = new LinkedHashMap<>();
    private JSONObject buying;

    public InAppBillingService(Context context) {
        this.context = context;
    }

    /** Lists an in-app product in the store's catalog; its price is shown in US format
     * with the currency's own decimals. */
    public synchronized void addProduct(String sku, String title, String description, long priceMicros, String currencyCode) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        Currency currency = Currency.getInstance(currencyCode);
        format.setCurrency(currency);
        format.setMinimumFractionDigits(currency.getDefaultFractionDigits());
        format.setMaximumFractionDigits(currency.getDefaultFractionDigits());
        products.put(sku, json("productId", sku, "type", "inapp", "price", format.format(priceMicros / 1000000.0),
                "price_amount_micros", priceMicros, "price_currency_code", currencyCode, "title", title, "description", description));
    }

    /** The user pays the purchase on the buy screen. */
    public synchronized void setPaid() {
        put(buying, "purchaseState", PURCHASE_STATE_PURCHASED);
    }

    /** The buy screen closes: the answer carries the purchase as it stands, paid or not. */
    public synchronized Intent closeBuyScreen() {
        JSONObject purchase = buying;
        buying = null;
        if (purchase.optInt("purchaseState") == PURCHASE_STATE_PURCHASED) {
            owned.put(purchase.optString("productId"), purchase);
        }
        String data = purchase.toString();
        return new Intent().putExtra("RESPONSE_CODE", RESULT_OK)
                .putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", sign(data));
    }

    /** The user leaves the buy screen without buying. */
    public synchronized Intent cancelBuyScreen() {
        buying = null;
        return new Intent().putExtra("RESPONSE_CODE", RESULT_USER_CANCELED);
    }

    public synchronized boolean isBuyScreenShown() {
        return buying != null;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (products.containsKey(sku)) {
                details.add(products.get(sku).toString());
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public synchronized Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
            String developerPayload, Bundle extraParams) {
        Bundle answer = new Bundle();
        if (!products.containsKey(sku)) {
            answer.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
            return answer;
        }
        if (owned.containsKey(sku)) {
            answer.putInt("RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED);
            return answer;
        }
        String token = UUID.randomUUID().toString();
        buying = json("orderId", "GPA." + token, "packageName", packageName, "productId", sku,
                "purchaseTime", System.currentTimeMillis(), "purchaseState", PURCHASE_STATE_PENDING,
                "developerPayload", developerPayload, "purchaseToken", token);
        Intent buyScreen = new Intent("com.android.vending.billing.PURCHASE").setPackage(STORE_PACKAGE).putExtra("purchaseToken", token);
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buyScreen, PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (JSONObject purchase : owned.values()) {
            data.add(purchase.toString());
            signatures.add(sign(purchase.toString()));
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (JSONObject purchase : owned.values()) {
            if (purchase.optString("purchaseToken").equals(purchaseToken)) {
                owned.remove(purchase.optString("productId"));
                return RESULT_OK;
            }
        }
        return RESULT_ITEM_NOT_OWNED;
    }

    /** A JSON object of the key, value pairs (the stamp server stand-in builds its answers with it too). */
    public static JSONObject json(Object... keyValues) {
        return put(new JSONObject(), keyValues);
    }

    private static JSONObject put(JSONObject object, Object... keyValues) {
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                object.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object;
    }

    /** Whether the store signed this purchase data with this signature. */
    public static boolean verify(String data, String signature) {
        return sign(data).equals(signature);
    }

    private static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(SIGNING_KEY);
            return Base64.encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
